/*
 * Keeps mail accounts in the t_userInfo table through a singleton SQLiteOpenHelper; the database
 * file has the same name as the table. Public methods map between MailAddress fields and columns,
 * and the password column goes through CryptoHelper on every write and read. Each statement runs
 * inside a *Locked method that claims the app-wide flag from OAApp.getReady(). If the database is
 * not locked by any thread, the method runs the statement, closes the database and releases the
 * flag; if the flag is taken it sleeps 100 ms and retries. getInstance must first be called with a
 * non-null context so that appContext is set.
 */
package com.c35.mtd.oa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.CrashLogger;
import com.c35.mtd.oa.util.CryptoHelper;
import com.c35.mtd.oa.util.MailAddress;

import java.util.ArrayList;
import java.util.List;

public final class UserDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "t_userInfo";
	private static final String TABLE_NAME = "t_userInfo";
	/**
	 * Any change to this number makes onUpgrade drop the table and rebuild it, so every stored
	 * account is lost.
	 */
	private static final int DATABASE_VERSION = 6;// 版本号 ,升级的时候改为+1
	private static UserDbHelper instance = null;
	private static Context appContext;

	/**
	 * The names listed here are passed to CryptoHelper.encryptValues on write and
	 * CryptoHelper.decryptCursor on read.
	 */
	public static final String[] encryptedColumns = { "password" };

	/**
	 * id is the primary key, and isCurrent holds the strings "1" or "0", as written by
	 * setCurrentUser.
	 */
	private static final String SQL_CREATE_T_USERINFO = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ "("
			+ "name varchar(20),"
			+ "password varchar(20),"
			+ "domain varchar(20),"
			+ "userName varchar(20),"
			+ "isCurrent varchar(2), "

			+ "id varchar(20) PRIMARY KEY ,"
			+ "orderBy varchar(20)"
			+ ") ";
	private static final String SQL_DELETE_T_USERINFO = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;

	/**
	 * 构造函数的第二个参数name是数据库的名字.
	 */
	private UserDbHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// A fresh database reports version 0, so any leftover table is dropped before the CREATE
		// runs.
		if (db.getVersion() == 0) {
			db.execSQL(SQL_DELETE_T_USERINFO);
		}

		db.execSQL(SQL_CREATE_T_USERINFO);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The upgrade does not migrate anything: the old table is dropped and rebuilt empty.
		db.execSQL(SQL_DELETE_T_USERINFO);
		onCreate(db);
	}

	private synchronized Cursor queryLocked(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		Cursor result = null;
		boolean done = false;
		// The database is fetched once, before the wait loop, and every retry reuses that handle.
		SQLiteDatabase db = this.getReadableDatabase();
		while (!done) {
			OAApp app = ((OAApp) appContext.getApplicationContext());
			// The flag is shared by all four *Locked methods, so only one read or write runs at a
			// time across threads, even on other monitors.
			boolean ready = app.getReady().compareAndSet(false, true); // 防止多线程重复执行
			if (ready) {
				// If the database is locked, the statement is skipped but the loop still ends, so
				// result stays null.
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					try {
						result = db.query(TABLE_NAME, columns, selection,
								selectionArgs, null, null, orderBy);
						result = CryptoHelper.decryptCursor(result,
								encryptedColumns);
					} catch (Exception ex) {
						CrashLogger.logException("UserDbHelper", ex);
					} finally {
						if (db != null) {
							db.close();
						}
					}
				}
				// The flag is released on every path once it has been claimed, including the
				// skipped case, so other waiters can continue.
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				// Waiting threads poll every 100 ms with no limit and print any interrupt rather
				// than stop.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static synchronized UserDbHelper getInstance(Context context) {
		// Only the first non-null context creates the instance; later calls ignore their context,
		// and a null context before that returns null.
		if (instance == null && context != null) {
			instance = new UserDbHelper(context, DATABASE_NAME);
			appContext = context;
		}
		return instance;
	}

	/**
	 * Builds one MailAddress for each matching row, so a query that finds nothing returns an empty
	 * list.
	 */
	private List queryUsers(String selection, String[] selectionArgs) {
		List users = new ArrayList();
		Cursor cursor = queryLocked(null, selection, selectionArgs, null);
		try {
			while (cursor.moveToNext()) {
				MailAddress user = new MailAddress();
				user.address = cursor.getString(cursor.getColumnIndex("id"));
				user.account = cursor.getString(cursor.getColumnIndex("name"));
				user.password = cursor.getString(cursor
						.getColumnIndex("password"));
				user.domain = cursor.getString(cursor.getColumnIndex("domain"));
				user.remark = cursor
						.getString(cursor.getColumnIndex("userName"));
				user.nickname = cursor.getString(cursor
						.getColumnIndex("isCurrent"));
				// label is read from orderBy, which saveUser fills with the time of saving.
				user.label = cursor.getString(cursor.getColumnIndex("orderBy"));

				users.add(user);
			}

		} catch (Exception e) {
			CrashLogger.logException("UserDbHelper", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return users;
	}

	private synchronized void updateLocked(String name, ContentValues values,
			String selection, String[] selectionArgs) {
		boolean done = false;
		SQLiteDatabase db = this.getWritableDatabase();
		while (!done) {
			OAApp app = ((OAApp) appContext.getApplicationContext());
			boolean ready = app.getReady().compareAndSet(false, true); // 防止多线程重复执行
			if (ready) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					try {
						db.update(name, values, selection, selectionArgs);
					} catch (Exception ex) {
						CrashLogger.logException("UserDbHelper", ex);
					} finally {
						if (db != null) {
							db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized void insertLocked(String name, String nullColumnHack,
			ContentValues values) {
		boolean done = false;
		SQLiteDatabase db = this.getWritableDatabase();
		while (!done) {
			OAApp app = ((OAApp) appContext.getApplicationContext());
			boolean ready = app.getReady().compareAndSet(false, true); // 防止多线程重复执行
			if (ready) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					try {
						db.insertWithOnConflict(name, nullColumnHack, values,
								SQLiteDatabase.CONFLICT_REPLACE);
					} catch (Exception ex) {
						CrashLogger.logException("UserDbHelper", ex);
					} finally {
						if (db != null) {
							db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized void deleteLocked(String name, String selection,
			String[] selectionArgs) {
		boolean done = false;
		SQLiteDatabase db = this.getWritableDatabase();
		while (!done) {
			OAApp app = ((OAApp) appContext.getApplicationContext());
			boolean ready = app.getReady().compareAndSet(false, true); // 防止多线程重复执行
			if (ready) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					try {
						db.delete(name, selection, selectionArgs);
					} catch (Exception ex) {
						CrashLogger.logException("UserDbHelper", ex);
					} finally {
						if (db != null) {
							db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final synchronized void clearUsers() {
		deleteLocked(TABLE_NAME, null, null);
	}

	public final synchronized void saveUser(MailAddress user) {
		// Every save stamps the current date-time into label, and this value is stored as orderBy.
		user.label = CommonUtils.getCurrentDateTime();
		ContentValues values = new ContentValues();

		values.put("id", user.address);
		values.put("name", user.account);
		values.put("password", user.password);
		values.put("domain", user.domain);
		values.put("userName", user.remark);
		values.put("isCurrent", user.nickname);
		values.put("orderBy", user.label);

		if (values.get("id") == null) {
			values.put("id", values.get("name")
					+ "@" + values.get("domain"));
		}

		// CONFLICT_REPLACE makes a save with an existing id overwrite that row instead of failing.
		insertLocked(TABLE_NAME, "", CryptoHelper.encryptValues(values,
				encryptedColumns));

	}

	/**
	 * 根据ID删除单个用户
	 */

	public final synchronized void deleteUser(String id) {
		// id is passed through CryptoHelper.encrypt only when encryptedColumns includes "id", so
		// the match uses the same form the row was stored in.
		if (encryptedColumns != null) {
			for (int i = 0; i < encryptedColumns.length; i++) {
				if (encryptedColumns[i].equals("id")) {
					id = CryptoHelper.encrypt(id);
				}
			}
		}
		deleteLocked(TABLE_NAME, "id" + "= ?",
				new String[] { id });
	}

	/**
	 * 获得用户列表
	 */
	public final List getAllUsers() {
		return queryUsers(null, null);
	}

	public final synchronized void setCurrentUser(String id) {
		if (encryptedColumns != null) {
			for (int i = 0; i < encryptedColumns.length; i++) {
				if (encryptedColumns[i].equals("id")) {
					id = CryptoHelper.encrypt(id);
				}
			}
		}
		ContentValues values = new ContentValues();
		// First every row is set to "0", then only the row matching id is set to "1"; if no row
		// matches, no user is current.
		values.put("isCurrent", "0");
		updateLocked(TABLE_NAME, values, null, null);

		String[] selectionArgs = { id };
		values.put("isCurrent", "1");
		updateLocked(TABLE_NAME, values, "id" + "  = ? ",
				selectionArgs);

	}

	public final Cursor getUserCursor() {
		String[] columns = new String[] { "id",
				"password" };
		// Sorting isCurrent in descending order puts the "1" row ahead of the "0" rows.
		return queryLocked(columns, null, null, " isCurrent desc");
	}

	public final synchronized MailAddress getUser(String id) {
		if (encryptedColumns != null) {
			for (int i = 0; i < encryptedColumns.length; i++) {
				if (encryptedColumns[i].equals("id")) {
					id = CryptoHelper.encrypt(id);
				}
			}
		}
		// COLLATE NOCASE makes the id match ignore letter case, and the first match is returned.
		List users = queryUsers("id"
				+ " COLLATE NOCASE = ? ", new String[] { id });
		if (users != null && users.size() > 0) {
			return (MailAddress) users.get(0);
		} else {
			return null;
		}
	}

	public final MailAddress getCurrentUser() {
		// If several rows are marked "1", only the first one returned is used.
		List users = queryUsers("isCurrent" + " = ? ",
				new String[] { "1" });
		if (users != null && users.size() > 0) {
			return (MailAddress) users.get(0);
		} else {
			return null;
		}
	}

	public final Cursor getCurrentUserCursor() {
		String selection = "isCurrent" + " = ? ";
		String[] selectionArgs = { "1" };
		// Returns all columns with the password already decrypted by queryLocked, and the caller
		// must close the cursor.
		Cursor cursor = queryLocked(null, selection, selectionArgs, null);
		return cursor;
	}
}
