/*
 * Answers queries on CONTENT_URI with the ids of pending affairs that belong to any stored user.
 * The affair database is opened lazily through AffairDatabaseHelper and cached in a field, with
 * access guarded by synchronized(this). The most recent result cursor is kept so that finalize can
 * close it together with the database. Every other ContentProvider operation does nothing and
 * returns 0 or null.
 */
package com.c35.mtd.oa.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.c35.mtd.oa.util.MailAddress;

import java.util.List;

public class OAaffairNumberProvider extends ContentProvider
{
	// 查询待办事宜的数据库
	private SQLiteDatabase database;
	// 光标
	private Cursor cursor;
	public static final Uri CONTENT_URI = Uri.parse("content://com.c35.mtd.oa.affairnumberprovider");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	protected void finalize() throws Throwable
	{
		if (database != null)
		{
			if (cursor != null)
			{
				cursor.close();
			}
			database.close();
		}
		super.finalize();
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		// The match is on the whole URI string, so a URI with an extra path or query returns null.
		if (uri.toString().equals(CONTENT_URI.toString()))
		{
			Context ct = getContext();
			// 查询数据库
			SQLiteDatabase db;
			synchronized (this)
			{
				// The database is reopened whenever it is missing or has been closed, and the
				// local db copy lets the query run outside the lock.
				if (database == null || !database.isOpen())
				{
					database = new AffairDatabaseHelper(getContext())
							.openDatabase();
				}
				db = database;
			}
			// 得到所有用户邮箱
			List<MailAddress> users = UserDbHelper.getInstance(ct)
					.getAllUsers();

			// 获得所有用户
			if (users != null && users.size() > 0)
			{
				// Builds one placeholder per user and binds each address in userIds; with three
				// users the loop gives "?,", "?,", "? ", which joins to "?,?,? ".
				String inUsers = "";
				String[] userIds = new String[users.size()];
				for (int i = 0; i < users.size(); i++)
				{
					// 用户ID通过占位符绑定
					userIds[i] = String.valueOf(users.get(i).address);
					if (users.size() == i + 1)
					{
						inUsers += "? ";

					}
					else
					{
						inUsers += "?,";
					}
				}
				// Newest creatorDate comes first, ties go to the lowest level, then the highest
				// forewarntimes.
				String sql = "select id from t_pendingAffair where userId in ("
						+ inUsers + ") order by  creatorDate desc ,level asc,forewarntimes desc ";

				if (db != null && db.isOpen())
				{
					Cursor result = db.rawQuery(sql, userIds);
					synchronized (this)
					{
						// Each query replaces the stored cursor, so finalize closes only the
						// latest one.
						cursor = result;
					}
					return result;
				}
				else
				{
					return null;
				}
			}
			else
			{
				// With no stored users no SQL is run and the caller gets null.
				return null;
			}

		}

		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs)
	{
		return 0;

	}
}
