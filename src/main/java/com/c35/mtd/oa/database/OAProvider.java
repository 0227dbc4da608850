/*
 * Exposes the stored user accounts through ContentProvider calls and hands all the work to the
 * UserDbHelper singleton built from the provider's context. delete clears every user whatever the
 * URI or selection, and insert copies ContentValues keys into a MailAddress and saves it. update
 * marks the row with the given id as current. query returns an export cursor when the URI equals
 * AppConfig.oaGetUserUri and the current-user cursor for any other URI. getType, insert, delete
 * and update return null or 0 rather than data.
 */
package com.c35.mtd.oa.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.CryptoHelper;
import com.c35.mtd.oa.util.MailAddress;

public class OAProvider extends ContentProvider
{
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		UserDbHelper.getInstance(getContext()).clearUsers();
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		MailAddress user = new MailAddress();
		// Each key is a t_userInfo column name, and saveUser writes each MailAddress field back to
		// that same column, so the keys map straight onto the table.
		user.address = values.getAsString("id");
		user.account = values.getAsString("name");
		user.password = values.getAsString("password");
		user.domain = values.getAsString("domain");
		user.remark = values.getAsString("userName");
		user.nickname = values.getAsString("isCurrent");

		UserDbHelper.getInstance(getContext()).saveUser(user);
		return null;
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		// 判断uri是用来获得当前用户还是所有用户
		if (AppConfig.oaGetUserUri.equals(uri))
		{
			Cursor source = UserDbHelper.getInstance(getContext()).getUserCursor();
			// 将字段名与邮箱客户端一致
			return convertToUserCursor(source);
		}
		else
		{
			return UserDbHelper.getInstance(getContext()).getCurrentUserCursor();
		}

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		UserDbHelper.getInstance(getContext()).setCurrentUser(values.getAsString("id"));
		return 0;
	}

	/**
	 * Builds a two-column MatrixCursor: user_name takes the source id, and password is passed
	 * through CryptoHelper.encrypt. Rows keep the source order, which getUserCursor sorts with the
	 * current user first. An exception stops the copy and returns the rows added so far, and the
	 * source cursor is closed in every case.
	 */
	static private Cursor convertToUserCursor(Cursor cursor)
	{
		String[] exportColumns = new String[] { "user_name", "password" };
		MatrixCursor exportCursor = new MatrixCursor(exportColumns);
		try
		{
			while (cursor.moveToNext())
			{
				Object[] values = new Object[exportColumns.length];
				for (int i = 0; i < exportColumns.length; i++)
				{
					if (i == 0)
					{
						values[i] = cursor.getString(cursor.getColumnIndex("id"));
					}
					else
					{
						values[i] = CryptoHelper.encrypt(cursor.getString(cursor
								.getColumnIndex("password")));
					}

				}
				exportCursor.addRow(values);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			cursor.close();
		}
		return exportCursor;
	}

}
