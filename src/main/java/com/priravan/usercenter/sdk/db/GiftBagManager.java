/*
 * A process-wide singleton reads the gift bags a user has claimed from the local user_gift_bag
 * table into GiftbagInfo objects. The database is closed after each query.
 */
package com.priravan.usercenter.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priravan.usercenter.sdk.util.Logger;
import com.priravan.usercenter.sdk.item.GiftbagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取的礼包 DB manager
 *
 */
public class GiftBagManager {

	private List list = new ArrayList();
	private GiftBagDbHelper dbHelper;
	private static GiftBagManager instance = null;

	private GiftBagManager(Context context) {
		super();
		dbHelper = new GiftBagDbHelper(context);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. Later calls ignore their
	 * context and reuse the helper built from the first one.
	 */
	public synchronized static GiftBagManager getInstance(Context context) {
		if (instance == null) {
			instance = new GiftBagManager(context);
		}
		return instance;
	}

	/**
	 * 查询用户领取的礼包，查询后关闭数据库
	 */
	public List getGiftBags(String uid) {
		Logger.e("GIftBagTable", "uid" + uid);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		// A fresh list is built on each call, so callers never share results. When db is null, an
		// empty list is returned.
		List list = new ArrayList();
		if (null != db) {
			// The uid is bound as a query argument. Ordering by _id descending puts the most
			// recently inserted rows first.
			String sql = "select * from user_gift_bag where uid=? order by  _id desc";
			cursor = db.rawQuery(sql, new String[] { uid });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GiftbagInfo gb = new GiftbagInfo();
					gb.setGiftId(cursor.getLong(cursor.getColumnIndex("gift_id")));
					gb.setGiftName(cursor.getString(cursor.getColumnIndex("gift_name")));
					gb.setActivationKey(cursor.getString(cursor.getColumnIndex("gift_key")));
					gb.setGiftdetails(cursor.getString(cursor.getColumnIndex("gift_desc")));
					list.add(gb);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Closing the helper here means each call opens the database again through
			// getReadableDatabase.
			closeDatabase();
		}
		return list;
	}

	/**
	 * Safe to call repeatedly; it only closes the helper, which getGiftBags reopens on its next
	 * call.
	 */
	public void closeDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

}
