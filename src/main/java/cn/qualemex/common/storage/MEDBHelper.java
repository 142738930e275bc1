/*
 * Opens the SDK's SQLite file me_sdk.db through one shared helper and creates its account table
 * when the file is first created.
 */
package cn.qualemex.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 本地数据库；account 表保存最近登录的帐号（名字与 token）
 */
public class MEDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "me_sdk.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_ACCOUNT = "account";

	private static MEDBHelper sInstance;
	private final Context mContext;

	private MEDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	public static synchronized MEDBHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The helper is keyed to the application context and is rebuilt only when a different
		// application context arrives, so no activity is kept.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new MEDBHelper(app);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each row holds uname and token under an autoincrement _id.
		db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uname TEXT, token TEXT)");
	}

	/**
	 * Raising DB_VERSION makes SQLiteOpenHelper call this method, which as written leaves the
	 * tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
