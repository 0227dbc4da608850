package com.c35.mtd.oa.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.c35.mtd.oa.util.StorageUtil;

import java.io.File;

public abstract class BaseDbHelper {
	private final Context context;
	private final String name;// 数据库名
	private final int version;// 版本号
	public SQLiteDatabase database = null;
	private final SQLiteDatabase.CursorFactory factory; // 默认的cursor工厂类
	private boolean opening = false;

	public BaseDbHelper(Context context, String name) {
		this.context = context;
		this.name = name;
		this.factory = null;
		this.version = 35;

	}

	private static File getDatabaseFile(String name) {
		// 得到DB文件的名字
		String dbPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/35.com/35oa/"; // 根路径

		File dbFullPath = new File(dbPath);
		if (!dbFullPath.exists()) {
			if (!dbPath.endsWith(File.separator)) {
				dbPath = dbPath + File.separator;
			}
			dbFullPath.mkdirs();
		}

		return new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/35.com/35oa/" + name);
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables
	 * should happen.
	 *
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation
	 * should use this method to drop tables, add tables, or do anything else it
	 * needs to upgrade to the new schema version.
	 *
	 * @param db
	 *            The database.
	 */
	public abstract void onUpgrade(SQLiteDatabase db);

	public synchronized boolean shouldReset() {
		return false;
	}

	/**
	 * Create and/or open a database that will be used for reading and writing.
	 */
	public final synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && shouldReset()) {
			database = null;
		}
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database;
		}
		return openDatabase();
	}

	public final synchronized SQLiteDatabase openDatabase() {
		if (opening) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		SQLiteDatabase db = null;

		try {
			opening = true; // 标记数据库正在打开
			if (name == null) {
				db = SQLiteDatabase.create(null);
			} else if (StorageUtil.isSdCardMounted()) { // 读取SD卡
				db = SQLiteDatabase.openOrCreateDatabase(
						getDatabaseFile(name).getPath(), factory);
			} else { // 直接在程序目录下创建数据库
				db = context.openOrCreateDatabase(name, 0, factory);
			}

			int version = db.getVersion();
			if (version != this.version) { // 存储的和应用程序的版本一致 无需更新
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						int newVersion = this.version;
						onUpgrade(db);
					}
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction(); // 事务的好习惯
				}
			}
		} catch (Throwable e) {
			opening = false;
			if (db != null) {
				db.close();
			}
			throw e;
		}

		opening = false;
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
			}
		}

		database = db;
		return db;
	}

	public final synchronized SQLiteDatabase getReadableDatabase() {
		if (database != null && shouldReset()) {
			database = null;
		}

		if (database != null && database.isOpen()) {
			return database;
		}

		if (opening) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}

		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			if (name == null) {
				throw e;
			}
			Log.e("SQLiteOpenHelper", "Couldn't open " + name
					+ " for writing (will try read-only):", e);
		}

		SQLiteDatabase db = null;
		try {
			opening = true;
			final String path;
			if (StorageUtil.isSdCardMounted()) {
				path = getDatabaseFile(name).getPath();
				db = SQLiteDatabase.openDatabase(path, factory,
						SQLiteDatabase.OPEN_READONLY);
			} else {
				path = context.getDatabasePath(name).getPath();
				db = SQLiteDatabase.openDatabase(path, factory,
						SQLiteDatabase.OPEN_READONLY);
			}

			if (db.getVersion() != version) {
				throw new SQLiteException(
						"Can't upgrade read-only database from version "
								+ db.getVersion() + " to " + version + ": "
								+ path);
			}

			database = db;
			return database;
		} finally {
			opening = false;
			if (db != null && db != database) {
				db.close();
			}
		}
	}
}
