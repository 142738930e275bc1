/*
 * Reads and writes recent-account rows through whichever MEDBHelper each call passes in; the
 * instance itself keeps no state.
 */
package cn.qualemex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.sdk.model.MEUser;

import java.util.ArrayList;

/**
 * 最近登录帐号的读写（account 表，只存列表用到的名字与 token），最近加入的在前
 */
public class MEDBManagerAccount {
	/** 每个方法都会再传入 helper */
	public MEDBManagerAccount(MEDBHelper helper) {
	}

	public void add(MEDBHelper helper, String pwd, MEUser user) {
		ContentValues values = new ContentValues();
		// Only uname and token are stored, so every other MEUser field is lost on the round trip.
		values.put("uname", user.uName);
		values.put("token", user.token);
		helper.getWritableDatabase().insert(MEDBHelper.TABLE_ACCOUNT, null, values);
	}

	public void delete(MEDBHelper helper, String uName) {
		// Deletes every row whose uname matches uName exactly; if no row matches, nothing is
		// deleted.
		helper.getWritableDatabase().delete(MEDBHelper.TABLE_ACCOUNT, "uname = ?", new String[] { uName });
	}

	public ArrayList<MEUser> queryUserEntityList(MEDBHelper helper) {
		ArrayList<MEUser> list = new ArrayList<MEUser>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(MEDBHelper.TABLE_ACCOUNT, null, null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				// Each row becomes a fresh MEUser with only uName and token set. uid stays "", so
				// isValid() returns false for these entries.
				MEUser user = new MEUser();
				user.uName = c.getString(c.getColumnIndexOrThrow("uname"));
				user.token = c.getString(c.getColumnIndexOrThrow("token"));
				list.add(user);
			}
		} finally {
			// The cursor is closed even if getColumnIndexOrThrow throws for a missing column.
			c.close();
		}
		return list;
	}
}
