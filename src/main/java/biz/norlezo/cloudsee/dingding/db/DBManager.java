/*
 * Wraps one SQLite cache database: the constructor opens it writable at version 1, creating the
 * cache table on first use, and the other methods pass SQL or updates straight to that connection
 * until closeDBConnect closes it.
 */
package biz.norlezo.cloudsee.dingding.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import biz.norlezo.cloudsee.dingding.app.AppConfig;

/**
 * 缓存数据库 cache.db，表 t_cache(type, key, value, expire_date, user_key)
 */
public class DBManager {
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new SQLiteOpenHelper(context, AppConfig.DB_DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConfig.DB_TABLE_NAME
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, key TEXT, value TEXT,"
						+ " expire_date INTEGER, user_key TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// Opening happens in the constructor, so building a DBManager does disk work and runs
		// onCreate on a fresh install.
		db = helper.getWritableDatabase();
	}

	public void execData(String sql, Object[] bindArgs) {
		db.execSQL(sql, bindArgs);
	}

	public int Update(ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(AppConfig.DB_TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public void closeDBConnect() {
		helper.close();
	}
}
