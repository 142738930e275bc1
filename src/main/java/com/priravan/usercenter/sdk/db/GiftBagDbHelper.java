/*
 * The local database of claimed gift bags: table user_gift_bag, one row per gift a user claimed.
 */
package com.priravan.usercenter.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priravan.usercenter.sdk.item.GiftbagInfo;

public class GiftBagDbHelper extends SQLiteOpenHelper {

	public GiftBagDbHelper(Context context) {
		super(context, "azuc_gift.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user_gift_bag (_id integer primary key autoincrement, uid text, gift_id integer,"
				+ " gift_name text, gift_key text, gift_desc text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores a gift the user has just claimed. */
	public void insert(String uid, GiftbagInfo gift) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("gift_id", gift.getGiftId());
		values.put("gift_name", gift.getGiftName());
		values.put("gift_key", gift.getActivationKey());
		values.put("gift_desc", gift.getGiftdetails());
		SQLiteDatabase db = getWritableDatabase();
		db.insert("user_gift_bag", null, values);
		db.close();
	}
}
