/*
 * Caches office-workflow data in one local SQLite database: pending affairs, the user's own
 * affairs, their progress and step lists, workflow definitions, notices with attachments, and
 * saved login rows. Every table except t_userInfo tags its rows with the owning userId. initialize
 * must run before anything else, because every static method works through the shared instance and
 * appContext. Write paths other than clearTable, and some reads, first take the application-wide
 * ready flag from OAApp, sleeping 100 ms between tries, then run one statement or transaction,
 * close the database and release the flag. Rows are written by insertAffairRow, insertProgress and
 * insertSteps and read back by the positional readers readPendingAffair, readMyAffair and
 * readNotice, so each select's column order must match its reader.
 */
package com.c35.mtd.oa.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.AffairFilter;
import com.c35.mtd.oa.entity.AffairFlowInfo;
import com.c35.mtd.oa.entity.AffairProgress;
import com.c35.mtd.oa.entity.AffairStep;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.entity.Attachment2;
import com.c35.mtd.oa.entity.KeyValue;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.entity.UpdatableItem;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.CryptoHelper;
import com.c35.mtd.oa.util.CrashLogger;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FieldComparator;
import com.c35.mtd.oa.util.MailAddress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AffairDatabaseHelper extends BaseDbHelper {

	/**
	 * Context stored by initialize and used for the user-name lookup, resource access, the OAApp
	 * cast and the service start in onUpgrade; every static method reads it.
	 */
	private static Context appContext;

	/**
	 * Shared helper built once by initialize and used by every static method to open the database.
	 * Most methods dereference it directly, so calling them before initialize throws a
	 * NullPointerException. Only countPendingAffairs, queryAllPendingAffairs and queryNotices
	 * check it first, and removePendingAffairForUser creates it on demand.
	 */
	public static AffairDatabaseHelper instance;

	/**
	 * Opens the store under a fixed database name handed to BaseDbHelper; the static API always
	 * goes through the instance created in initialize.
	 */
	public AffairDatabaseHelper(Context context) {
		super(context, "35pendingAffair");
	}


	// The status codes each table stores for the search's state index (processing, end, suspended,
	// terminated); a pending row is running with 1 or 3 and has no code for the last two.
	private static final String[] MY_STATES = { "0", "2", "3", "1" }, PENDING_STATES = { "1,3", "0", "", "" };

	// Builds the where clause of an affair search; the trailing "and" is cut off.
	private static String buildPendingFilter(String keyword, String searchField, String startDate, String endDate,
			String category, int status,String userName, String[] states) {
		// The condition keeps this starting value unless at least one clause is appended; with no
		// clause it falls through to " 1=1", so callers can always wrap it as "where 1=1 and
		// (...)".
		String condition = "";
		StringBuffer sb = new StringBuffer("");
		// source parses the filter's yyyyMMdd dates, and target renders them as yyyy-MM-dd
		// HH:mm:ss text, because creatorDate is compared as a string in that form.
		SimpleDateFormat source = new SimpleDateFormat("yyyyMMdd", Locale
				.getDefault());
		SimpleDateFormat target = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale
						.getDefault());
		keyword = (keyword == null ? "" : keyword.trim());
		// The first entry of the departments array is the catch-all label; a category equal to it,
		// like a null category, adds no workFlowCtgName clause.
		String[] strs = appContext.getResources().getStringArray(
				R.array.departments);
		String all = "";
		if (strs != null)
			all = strs[0];
		// Escaping runs before the keyword is spliced in, and every like clause below declares '/'
		// as its escape character to pair with DateUtil.escapeLike.
		keyword = DateUtil.escapeLike(keyword);
		try {
			if (!"".equals(keyword)) {
				// searchField selects the column to match; "all" ORs remark, name, number and
				// creatorName together, and an unknown field adds nothing. Example: keyword abc
				// with field name appends " name like'%abc%' escape '/' and".
				if ("name".equals(searchField)) {
					sb.append(" name like'%" + keyword + "%' escape '/' and");
				} else if ("number".equals(searchField)) {
					sb.append(" number like'%" + keyword + "%' escape '/' and");
				} else if ("creatorName".equals(searchField)) {
					// Rows whose creatorName holds the fixed literal in this clause also match
					// when the caller's userName contains the keyword. Such rows are then found by
					// the user's own name rather than by the stored literal.
					sb.append(" (creatorName like'%" + keyword + "%' escape '/' or (creatorName='我' and '"+userName+"' like '%" + keyword
							+ "%' escape '/' )) and");
				} else if ("remark".equals(searchField)) {
					sb.append(" remark like'%" + keyword + "%' escape '/' and");
				} else if ("all".equals(searchField)) {
					sb.append(" (remark like'%" + keyword
							+ "%' escape '/' or name like'%" + keyword
							+ "%' escape '/' or number like'%" + keyword
							+ "%' escape '/' or creatorName like'%" + keyword
							+ "%' escape '/' or (creatorName='我' and '"+userName+"' like '%" + keyword
							+ "%' escape '/' )) and");
				}
			}

			if (category != null && !all.equals(category)) {
				sb.append(" workFlowCtgName='" + DateUtil.escapeSql(category) + "' and");
			}

			// status is an index into the states array, not a stored code. For example, status 1
			// yields "status in (0)" with PENDING_STATES and "status in (2)" with MY_STATES, and
			// -1 skips the clause. An index above 3 throws ArrayIndexOutOfBoundsException, which
			// the ParseException catch does not handle.
			if (status != -1) {
				sb.append(" status in (" + states[status] + ") and");
			}
			if (startDate != null) {
				// A start date becomes midnight of that day, so the >= comparison includes the
				// whole first day.
				String startDateTo = target.format(source.parse(startDate))
						.toString();
				sb.append(" creatorDate >= '" + startDateTo + "' and");
			}
			if (endDate != null) {
				Date date = source.parse(endDate);
				// The end date is pushed to 23:59:59 of the same day, so the <= comparison
				// includes every row created that day rather than stopping at midnight.
				date.setHours(23);
				date.setMinutes(59);
				date.setSeconds(59);
				String endDateTo = target.format(date).toString();
				sb.append(" creatorDate <= '" + endDateTo + "' and");
			}
		} catch (ParseException e) {
			// A malformed date stops the building here. Clauses appended before it (keyword,
			// category, status and, if only the end date fails, the start date) are kept and still
			// filter.
			e.printStackTrace();
		}
		int index = -1;
		// Every appended clause ends in " and", so the last occurrence is always the trailing
		// connector. Cutting there turns " name like'%abc%' escape '/' and status in (1,3) and"
		// into " name like'%abc%' escape '/' and status in (1,3) ".
		index = sb.lastIndexOf("and");
		if (index != -1) {
			condition = sb.substring(0, index);
		}
		if (condition.equals("")) {
			condition = " 1=1";
		}
		return condition;
	}


	/**
	 * Appends one t_step row per AffairStep on the caller's open database, inside the caller's
	 * transaction if one is open. It deletes nothing, so updateAffairNode clears old steps before
	 * calling it. A null userName falls back to the logged-in user. Values pass through
	 * String.valueOf, so a null field is stored as the text null.
	 */
	private static void insertSteps(List steps, long affairId,
			SQLiteDatabase db, String userName) {
		if (userName == null){
			userName = OAApp.getUserName(appContext);
		}
		int size = steps.size();
		for (int i = 0; i < size; i++) {
			AffairStep step = (AffairStep) steps.get(i);
			db.execSQL("insert into t_step(id,name,actor,affairId,userId) values(?,?,?,?,?)",
					new Object[] { String.valueOf(step.stepId),
							String.valueOf(step.stepName),
							String.valueOf(step.actor),
							String.valueOf(affairId),
							String.valueOf(userName) });
		}

	}

	/**
	 * Builds a comma-separated run of count question marks for the long insert statements; for
	 * example, 3 gives ?,?,?. The counts used in insertAffairRow must add up to the length of its
	 * bindArgs array.
	 */
	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	

	/**
	 * Inserts each element of flows into the named table; each element must be a ContentValues or
	 * the cast throws. A null or empty list inserts nothing.
	 */
	private static void insertAffairFlows(String table, List flows, SQLiteDatabase db) {
		if (flows != null && flows.size() > 0) {
			for (int i = 0; i < flows.size(); i++) {
				db.insert(table, "", (ContentValues) flows.get(i));
			}
		}
	}

	/**
	 * Writes one t_progress row per AffairProgress through a single compiled statement, binding
	 * positions 1 to 15 in the order of the column list. A null actorName is stored as a fixed
	 * placeholder text, and a null actorAccount or taskInstanceId is stored as an empty string.
	 * The other string fields go through bindString, which throws IllegalArgumentException on
	 * null, and the caller's catch then handles it.
	 */
	private static void insertProgress(List progressList, long affairId,
			SQLiteDatabase db, String userName) {
		if (userName == null){
			userName = OAApp.getUserName(appContext);
		}
		int size = progressList.size();
		String sql = "insert into t_progress(id,sortNo,nodeName,actorName,actorAccount,startDate,state,duration,affairId,taskInstanceId,multiActor,processingCount,processedCount,userId,durationInMillis) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		for (int i = 0; i < size; i++) {
			AffairProgress progress = (AffairProgress) progressList.get(i);
			// Clears the previous row's values before the next row is bound, so each insert
			// carries only the current progress entry.
			stat.clearBindings();
			stat.bindLong(1, progress.id);
			stat.bindLong(2, progress.sortNo);
			stat.bindString(3, progress.nodeName);
			stat.bindString(4, progress.actorName == null ? "多人" : progress.actorName);
			stat.bindString(5, progress.actorAccount == null ? "" : progress.actorAccount);
			stat.bindString(6, progress.startDate);
			stat.bindString(7, progress.state);
			stat.bindString(8, progress.duration);
			stat.bindLong(9, affairId);
			stat.bindString(10, progress.taskInstanceId == null ? "" : progress.taskInstanceId);
			stat.bindString(11, progress.multiActor);
			stat.bindString(12, progress.processingCount);
			stat.bindString(13, progress.processedCount);
			stat.bindString(14, userName);
			stat.bindLong(15, progress.durationInMillis);
			stat.executeInsert();
		}
		stat.close();

	}

	

	

	/**
	 * Rewrites the two key-field memo columns of one pending affair for the logged-in user. Both
	 * values are escaped with DateUtil.escapeSql because they are spliced into the SQL text. The
	 * result is true only when execSQL finished without an exception; it is false when the
	 * database was reported locked, was closed, or the statement failed.
	 */
	public static boolean updateKeyFields(long affairId, String f1, String f2) {
		String userName = OAApp.getUserName(appContext);
		String sql = "update t_pendingAffair set keyFieldMemo1 = '"
			+ DateUtil.escapeSql(f1)
			+ "',keyFieldMemo2 = '"
			+ DateUtil.escapeSql(f2)
			+ "' where id = " + affairId + " and userId='"+userName+"'";
		// The database is opened before waiting for the flag and closed in the finally block after
		// the single statement, so every call reopens it.
		SQLiteDatabase sqliteDatabase = instance.getWritableDatabase();
		// Serves as a mutable holder so the result set inside the retry loop can be returned after
		// it.
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		// Spin until the application-wide database flag can be taken.
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			// Taking the flag means swapping it from false to true, which only one thread at a
			// time can do. A thread that loses sleeps 100 ms and tries again, with no limit on the
			// number of attempts.
			if (app.getReady().compareAndSet(false, true)) {
				// If SQLite reports the database locked by this or another thread, the statement
				// is skipped, the flag is released and the method returns its default instead of
				// waiting again.
				if (!sqliteDatabase.isDbLockedByCurrentThread()
						&& !sqliteDatabase.isDbLockedByOtherThreads()) {
					if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
						try {
							sqliteDatabase.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception localException) {
						} finally {
							if (sqliteDatabase != null)
								sqliteDatabase.close();
						}
					}
				}
				// Releasing the flag sits outside the try, so other threads can take it even when
				// the statement threw and the exception was caught.
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					// An interrupt is printed and the loop continues, so interrupting the thread
					// does not end the wait.
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}


	

	
	
	/**
	 * Deletes one affair row for the user: flag 0 targets t_pendingAffair and any other flag
	 * targets t_myAffair. The id is compared as quoted text. It runs on the caller's database
	 * without taking the ready flag, so callers must already hold it.
	 */
	private static void deleteAffairRow(long affairId, int flag,
			SQLiteDatabase db, String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		if (flag == 0) {
			db.execSQL("delete from t_pendingAffair where id='" + affairId
					+ "' and userId='"+userName+"'");
		} else {
			db.execSQL("delete from t_myAffair where id='" + affairId
					+ "' and userId='"+userName+"'");
		}
	}


	/**
	 * Creates the shared helper only on the first call, but replaces appContext on every call, so
	 * the most recent context is the one all static methods use.
	 */
	public static void initialize(Context context) {
		if (instance == null) {
			instance = new AffairDatabaseHelper(context);
		}
		appContext = context;
	}




	/**
	 * Creates the eight cache tables when they are absent. t_userInfo has id as its primary key,
	 * which lets saveUser's replace-on-conflict overwrite an account row; the other tables have no
	 * key or unique constraint, so repeated inserts add duplicate rows.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Readers fetch these columns by position in their own select lists, not in table order,
		// so adding a column here needs no change to readPendingAffair unless the select changes
		// too.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_pendingAffair (id varchar(20),number varchar(20),name varchar(50),level integer,node varchar(20),nodeId varchar(20),status integer,creatorName varchar(20),creatorDate varchar(20),remark varchar(50),taskType_Entrust varchar(10),taskType_Transact varchar(10),taskType integer,forewarntimes integer,workFlowCtgId varchar(20),receiverTime varchar(20),recallFlag varchar(1),backFlag varchar(1),refuseFlag varchar(1),taskInstanceId varchar(20),requiredFieldsFlag varchar(1),attachCount varchar(20),accountName varchar(20),subscrType varchar(20),steps varchar(200),duration varchar(20),uploadFlag varchar(20),mustUploadAttach varchar(20),maxFileSize varchar(20),parentWorkFlowCtgName varchar(20),workFlowCtgName varchar(20),actorFlag varchar(10),version varchar(20),specialMemo varchar(20),keyFieldMemo1 varchar(60),keyFieldMemo2 varchar(60),nodeStartDate varchar(20),isShow varchar(20),isRead varchar(20),multiActorFlag varchar(1),notAgreeFlag varchar(1),diffAgreeFlag varchar(1),processInstanceId varchar(20) ,requiredStartRemark varchar(20),allowSpecialRemark varchar(20),updateTime varchar(20),deleteFlag varchar(1),haltFlag varchar(1),titleStatus varchar(20),sysTag varchar(1),timeOut varchar(40),userId varchar(40),addrName varchar(200),addrLoc varchar(200) )");
db.execSQL("CREATE TABLE IF NOT EXISTS t_myAffair (id varchar(20),number varchar(20),name varchar(50),level integer,node varchar(20),nodeId varchar(20),status integer,creatorName varchar(20),creatorDate varchar(20),remark varchar(50),taskType_Entrust varchar(10),taskType_Transact varchar(10),taskType integer,workFlowCtgId varchar(20),creatorTime varchar(20),recallFlag varchar(1),agreeFlag varchar(1),backFlag varchar(1),refuseFlag varchar(1),taskInstanceId varchar(20),processId varchar(20),entrustFlag varchar(1),actorFlag varchar(1),accountName varchar(20),subscrType varchar(20),steps varchar(200),attachCount varchar(20),forewarntimes varchar(20),uploadFlag varchar(20),mustUploadAttach varchar(20),maxFileSize varchar(20),workFlowCtgName varchar(20),parentWorkFlowCtgName varchar(20),requiredFieldsFlag varchar(10),version varchar(20),duration varchar(20),specialMemo varchar(20),keyFieldMemo1 varchar(60),keyFieldMemo2 varchar(60),nodeStartDate varchar(20),isShow varchar(20),multiActorFlag varchar(1),notAgreeFlag varchar(1),diffAgreeFlag varchar(1),bakTwo varchar(20),updateTime varchar(20),sysTag varchar(1),timeOut varchar(40),userId varchar(40),addrName varchar(200),addrLoc varchar(200) )");
		// Progress rows link to an affair through affairId plus userId; queryProgressList joins on
		// both to pick up the matching my-affair status.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_progress(id varchar(20),sortNo varchar(20),nodeName varchar(20),actorName varchar(20),actorAccount varchar(20), startDate varchar(20), state varchar(20), duration varchar(20) ,affairId varchar(20),taskInstanceId varchar(20),multiActor varchar(1),processingCount varchar(1),processedCount varchar(1),isShow varchar(20),bakTwo varchar(20),userId varchar(40),durationInMillis varchar(20))");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_step(id varchar(20),name varchar(20),actor varchar(20),affairId varchar(20),isShow varchar(20),bakTwo varchar(20),userId varchar(40))");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_userInfo("
				+ "name varchar(20),password varchar(20),domain varchar(20),userName varchar(20),isCurrent varchar(2), id varchar(20) PRIMARY KEY "
			    + ") ");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_affair_flow( f_id varchar(20), f_name varchar(20),f_category varchar(20) ,f_sort integer, f_isnormal varchar(20),userId varchar(40) ) ");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_notices(noticeID VARCHAR(20), noticeName VARCHAR(60),noticeContent VARCHAR(1000),noticeType VARCHAR(20),creatorName VARCHAR(20),createDate VARCHAR(20),endDate VARCHAR(20),attachFlag VARCHAR(2),attachCount VARCHAR(10),picCount VARCHAR(10),isRead VARCHAR(2),isShow VARCHAR(2),userId varchar(40),isPicShow VARCHAR(2))");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_notices_attach(noticeID VARCHAR(20), attachID VARCHAR(20),alias VARCHAR(50),attachName VARCHAR(20),attachType VARCHAR(10),attachSize VARCHAR(20),attachURL VARCHAR(100),updateDate VARCHAR(20),userId varchar(40)) ");
	}

	/**
	 * Drops all eight tables and rebuilds them, discarding every cached row for every user. It
	 * then sets AppConfig.firstStart to 1 and starts OAService with a refresh intent covering all
	 * sources for the logged-in user, so the cache is refilled from the service. It needs
	 * appContext to be set for the user lookup and the service start.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS t_pendingAffair");
		db.execSQL("DROP TABLE IF EXISTS t_myAffair");
		db.execSQL("DROP TABLE IF EXISTS t_progress");
		db.execSQL("DROP TABLE IF EXISTS t_step");
		db.execSQL("DROP TABLE IF EXISTS t_userInfo");
		db.execSQL("DROP TABLE IF EXISTS t_affair_flow");
		db.execSQL("DROP TABLE IF EXISTS t_notices");
		db.execSQL("DROP TABLE IF EXISTS t_notices_attach");
		onCreate(db);
		AppConfig.firstStart = 1;
		Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
		intent.putExtra("FROM_SOURCE",
				"FROM_SOURCE_ALL");
		intent.putExtra("FRESH_TYPE", "frist");
		intent.putExtra("USER_ID", OAApp.getUserName(appContext));
		intent.setClass(appContext, OAService.class);
		appContext.startService(intent);
	}

	@Override
	public final synchronized boolean shouldReset() {
		return true;
	}

	/**
	 * Counts for the logged-in user by passing a null user to countAffairsByTypeForUser.
	 */
	public static synchronized int countAffairsByType(int type) {
		return countAffairsByTypeForUser(type, null);
	}

	/**
	 * Type 0 counts pending affairs, 1 the user's own affairs and 2 notices. It fetches the
	 * matching ids and takes the cursor's row count rather than running count(*). It does not take
	 * the ready flag, and it returns 0 when the database is closed or the query throws.
	 */
	public static synchronized int countAffairsByTypeForUser(int type, String userId) {
		int count = 0;
		Cursor cursor = null;
		String userName = userId;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getReadableDatabase();
		String sql = "";
		if (type == 0)
			sql = "select id from t_pendingAffair where userId='" + userName
					+ "'";
		else if (type == 1)
			sql = "select id from t_myAffair where userId='" + userName + "'";
		else if (type == 2)
			sql = "select noticeID from t_notices where userId='" + userName
					+ "'";
		// A closed database gives 0 without running the query.
		if (db == null || !db.isOpen()) {
			return count;
		}
		try {
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return count;
	}

	/**
	 * userIds is spliced as-is into an in(...) list, so callers pass ids that are already quoted
	 * and comma-separated, such as 'a','b'. A null value counts only the logged-in user, quoted
	 * here. The result is 0 when instance is null, the database is closed or the query fails.
	 */
	public static synchronized int countPendingAffairs(String userIds) {
		Cursor cursor = null;
		int count = 0;
		if (userIds == null) {
			userIds = "'" + OAApp.getUserName(appContext) + "'";
		}
		if (instance != null) {
			SQLiteDatabase db = instance.getReadableDatabase();
			String sql = "select count(*) from t_pendingAffair where userId in (" + userIds + ")";
			if (db != null && db.isOpen()) {
				try {
					cursor = db.rawQuery(sql, null);
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
				}
			}
		}
		return count;
	}

	/**
	 * Counts rows of any table owned by one user, binding the id as a selection argument instead
	 * of splicing it into the SQL.
	 */
	public static int countRowsForUser(String table, String userId) {
		return countRows(table, "userId = ? ", new String[] { userId });
	}

	/**
	 * Runs a count(1) query with the given selection under the ready flag. The aggregate yields a
	 * single row, and the loop keeps its value. The result stays 0 when the database was reported
	 * locked or the query threw.
	 */
	private static synchronized int countRows(String table, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		SQLiteDatabase db = instance.getWritableDatabase();
		boolean done = false;
		int count = 0;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					try {
						cursor = db.query(table, new String[] { "count(1)" },
								selection, selectionArgs, null, null, null);
						while (cursor.moveToNext()) {
							count = cursor.getInt(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
						}
						if (db != null) {
							db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}

	/**
	 * Counts pending affairs per account in one grouped query. Each MailAddress.address is quoted
	 * and the trailing comma trimmed: accounts a and b give " where userId in ('a','b')". A null
	 * or empty list drops the where, so every user is counted.
	 */
	public static Map countPendingByUser(List accounts) {
		String where = "";
		String ids = "";
		if (accounts != null && accounts.size() > 0) {
			for (int i = 0; i < accounts.size(); i++) {
				ids = ids + "'" + ((MailAddress) accounts.get(i)).address + "',";
			}
			where = " where userId in (" + ids.substring(0, ids.length() - 1) + ")";
		}
		// Keys are user ids and values are counts read as strings. Users with no pending rows are
		// absent rather than mapped to zero, and a logged exception leaves whatever was read so
		// far.
		Map counts = new HashMap();
		SQLiteDatabase db = instance.getWritableDatabase();
		Cursor cursor = null;
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							cursor = db.rawQuery("select userid as u ,count(1) as c from t_pendingAffair"
									+ where + " group by userId", null);
							while (cursor.moveToNext()) {
								counts.put(cursor.getString(cursor.getColumnIndex("u")),
										cursor.getString(cursor.getColumnIndex("c")));
							}
						} catch (Exception e) {
							CrashLogger.logException("OADatabaseHelper", e);
						} finally {
							if (cursor != null) {
								cursor.close();
							}
							if (db != null) {
								db.close();
							}
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return counts;
	}

	/**
	 * Stores one account row. The fields are mapped crosswise: name gets account, isCurrent gets
	 * nickname, userName gets remark, and the primary key id gets address. Saving the same address
	 * again replaces the earlier row through CONFLICT_REPLACE.
	 */
	public static synchronized void saveUser(MailAddress user) {
		ContentValues values = new ContentValues();
		String userName = user.remark;
		String inputPwd = user.password;
		String mailDomain = user.domain;
		String serverAuthFlag = user.nickname;
		String accountName = user.account;
		String serverAuthDomain = user.address;
		values.put("name", accountName);
		values.put("password", inputPwd);
		values.put("domain", mailDomain);
		values.put("isCurrent", serverAuthFlag);
		values.put("userName", userName);
		values.put("id", serverAuthDomain);
		boolean done = false;
		SQLiteDatabase database = instance.getWritableDatabase();
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!database.isDbLockedByCurrentThread()
						&& !database.isDbLockedByOtherThreads()) {
					try {
						// The columns listed in UserDbHelper.encryptedColumns are encrypted before
						// the insert. This happens inside the try, so an encryption failure is
						// printed and nothing is written.
						values = CryptoHelper.encryptValues(values,
								UserDbHelper.encryptedColumns);
						database.insertWithOnConflict("t_userInfo", "", values,
								SQLiteDatabase.CONFLICT_REPLACE);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null) {
							database.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized boolean supportsBatchUpdate() {
		return false;
	}

	/**
	 * Inserts one notice row for the user, starting with isRead, isShow and isPicShow set to '0'.
	 * A null notice is ignored. Nothing checks for an existing noticeID, so saving the same notice
	 * twice leaves two rows.
	 */
	public static synchronized void saveNotice(Notice2 notice, String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		if (notice != null) {
			SQLiteDatabase db = instance.getWritableDatabase();
			int flag = 0;
			while (flag == 0) {
				OAApp app = (OAApp) appContext.getApplicationContext();
				if (app.getReady().compareAndSet(false, true)) {
					if (!db.isDbLockedByCurrentThread()
							&& !db.isDbLockedByOtherThreads()) {
						try {
							if (userName == null)
								userName = OAApp.getUserName(appContext);
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							String sql = "insert into t_notices(noticeID,noticeName,noticeContent,"
									+ "noticeType,creatorName,createDate,endDate,attachFlag,attachCount,picCount,isRead,isShow,userId,isPicShow) "
									+ "values(?,?,?,?,?,?,?,?,?,?,'0','0',?,'0')";
							// attachFlag is derived from attachCount: "0" stays "0" and any other
							// count, such as "3", becomes "1". A null attachCount throws inside
							// the try, and the empty catch drops the notice with no sign to the
							// caller.
							Object[] bindArgs = new Object[] {
									String.valueOf(notice.noticeId),
									String.valueOf(notice.noticeName),
									String.valueOf(notice.noticeContent),
									String.valueOf(notice.noticeType),
									String.valueOf(notice.creatorName),
									String.valueOf(notice.createDate),
									String.valueOf(notice.endDate),
									(notice.attachCount.equals("0") ? "0" : "1"),
									String.valueOf(notice.attachCount),
									String.valueOf(notice.picCount),
									String.valueOf(userName) };
							db.execSQL(sql, bindArgs);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
					app.getReady().compareAndSet(true, false);
					flag = 1;
				} else {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Inserts one t_notices_attach row per Attachment2, tagged with the notice id and user. No
	 * transaction wraps the loop, so a failure on the fourth element keeps the first three rows
	 * and silently skips the rest.
	 */
	public static synchronized void saveNoticeAttachments(
			List attachments, long noticeId, String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		int flag = 0;
		while (flag == 0) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							if (userName == null)
								userName = OAApp.getUserName(appContext);
							int size = attachments.size();
							int i = 0;
							while (i < size) {
								Attachment2 attachment = (Attachment2) attachments
										.get(i);
								// The statement names noticeId while the table declares noticeID;
								// SQLite matches column names case-insensitively, so both refer to
								// the same column.
								String sql = "insert into t_notices_attach(attachID,alias,attachName,attachType,attachSize,attachURL,updateDate,noticeId,userId) values(?,?,?,?,?,?,?,?,?)";
								Object[] bindArgs = new Object[] {
										String.valueOf(attachment.attachId), attachment.alias,
										attachment.attachName, attachment.attachType,
										attachment.attachSize, attachment.attachUrl,
										attachment.updateDate, Long.valueOf(noticeId), userName };
								db.execSQL(sql, bindArgs);
								i++;
							}
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				flag = 1;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes straight to saveMyAffair, which always inserts with flag 0, so the row lands in
	 * t_pendingAffair.
	 */
	public static synchronized void savePendingAffair(TaskItem item) {
		saveMyAffair(item);
	}

	/**
	 * Replaces a set of workflow definitions for the user in one transaction: it deletes rows
	 * whose f_id is in ids, a comma list spliced as-is such as "12,15", then inserts the
	 * ContentValues in list. If any step throws, setTransactionSuccessful is never reached and
	 * endTransaction rolls back both the delete and the inserts.
	 */
	public static synchronized void replaceAffairFlows(String ids,
			List list, String userName) {
		SQLiteDatabase sqliteDatabase = instance.getWritableDatabase();
		int flag = 0;
		while (flag == 0) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!sqliteDatabase.isDbLockedByCurrentThread()
						&& !sqliteDatabase.isDbLockedByOtherThreads()) {
					try {
						sqliteDatabase.beginTransaction();
						StringBuffer sb = null;
						if (userName == null)
							userName = OAApp.getUserName(appContext);
						sb = new StringBuffer("delete from t_affair_flow");
						sb.append(" where f_id in (" + ids + ") and userId='"
								+ userName + "'");
						sqliteDatabase.execSQL(sb.toString());
						insertAffairFlows("t_affair_flow", list,
								sqliteDatabase);
						sqliteDatabase.setTransactionSuccessful();
					} catch (Exception e) {
						CrashLogger.logException("OADatabaseHelper", e);
					} finally {
						// endTransaction has to run before close, so the transaction is committed
						// or rolled back while the connection is still open.
						sqliteDatabase.endTransaction();
						sqliteDatabase.close();
					}
				}
				app.getReady().compareAndSet(true, false);
				flag = 1;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inserts one affair for the logged-in user into t_pendingAffair under the ready flag.
	 * Exceptions are swallowed and the method returns nothing, so a failed insert is invisible to
	 * the caller. A null item does nothing. Through insertAffairRow it also overwrites
	 * item.receiverTime with the current time.
	 */
	private static synchronized void saveMyAffair(TaskItem item) {
		String userName = OAApp.getUserName(appContext);
		if (item != null) {
			SQLiteDatabase db = instance.getWritableDatabase();
			int flag = 0;
			while (flag == 0) {
				OAApp app = (OAApp) appContext.getApplicationContext();
				if (app.getReady().compareAndSet(false, true)) {
					if (!db.isDbLockedByCurrentThread()
							&& !db.isDbLockedByOtherThreads()) {
						try {
							insertAffairRow(item, 0, db, userName);
						} catch (Exception e) {
						} finally {
							if (db != null) {
								db.close();
							}
						}
					}
					app.getReady().compareAndSet(true, false);
					flag = 1;
				} else {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Deletes one pending affair and its cached detail file, named userName/id.xml; for example,
	 * user u and id 42 give "u/42.xml". If instance is null it is first created from the stored
	 * appContext. The result is true only when both calls returned without an exception.
	 */
	public static synchronized boolean removePendingAffairForUser(
			long taskInstanceId, String userName) {
		if (instance == null) {
			initialize(appContext);
		}
		SQLiteDatabase db = instance.getWritableDatabase();
		if (userName == null) {
			userName = OAApp.getUserName(appContext);
		}
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							deleteAffairRow(taskInstanceId, 0, db, userName);
							DateUtil
									.deleteFile(userName + "/"
											+ taskInstanceId + ".xml");
							atomicBoolean.set(true);
						} catch (Exception localException) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Removes the user's workflow definitions whose f_id is not in ids, a comma list such as "3,8"
	 * that keeps 3 and 8. A null or empty ids returns before opening the database, so an empty
	 * list never clears every flow.
	 */
	public static synchronized void deleteFlowsNotIn(String ids, String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		if ((ids == null) || (ids.equals("")))
			return;
		SQLiteDatabase db = instance.getWritableDatabase();
		StringBuffer sb = null;
		sb = new StringBuffer("delete from  t_affair_flow");
		sb.append(" where f_id not in (" + ids + ") and userId='" + userName
				+ "'");
		int flag = 0;
		while (flag == 0) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					try {
						db.execSQL(sb.toString());
					} catch (Exception e) {
						CrashLogger.logException("OADatabaseHelper", e);
					} finally {
						if (db != null)
							db.close();
					}
				}
				app.getReady().compareAndSet(true, false);
				flag = 1;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keeps only the pending affairs listed in ar for the user, deletes the rest along with their
	 * userName/id.xml files, and returns the removed ids as "id_del," pieces. Example: ar holding
	 * 5 and 7 with local rows 5 and 9 deletes 9 and returns "9_del,".
	 */
	public static synchronized String deleteAffairsNotIn(ArrayList ar,
			String userName) {
		Cursor cursor = null;
		boolean done = false;

		if (userName == null) {
			userName = OAApp.getUserName(appContext);
		}
		SQLiteDatabase db = instance.getWritableDatabase();
		StringBuffer deletedAffairs = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		if (ar.size() > 0) {
			Iterator it = ar.iterator();
			while (it.hasNext()) {
				// Elements of ar must be UpdatableItem; each id is quoted, giving
				// ",'5',',7'"-style text whose leading comma is dropped below.
				long id = ((UpdatableItem) it.next()).id;
				sb2.append(",'" + id + "'");
			}
		} else {
			// With an empty list the in(...) holds only 'null', so every pending row of the user
			// whose id is not that text is deleted.
			sb2.append(",'null'");
		}
		String ids = sb2.substring(1);
		String deleteSqlString = "delete from t_pendingAffair where id not in ("
				+ ids + ") and userId='" + userName + "'";
		String selectSqlString = "select id from t_pendingAffair where id not in ("
				+ ids + ") and userId='" + userName + "'";
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							// The ids are selected before the delete runs, so the file names and
							// the returned string come from rows that still exist.
							cursor = db.rawQuery(selectSqlString, null);
							while (cursor.moveToNext()) {
								Long id = cursor.getLong(0);
								DateUtil.deleteFile(userName + "/" + id
										+ ".xml");
								deletedAffairs.append(id).append("_del,");
							}
							db.execSQL(deleteSqlString);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
							if (db != null) {
								db.close();
							}
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return deletedAffairs.toString();
	}

	/**
	 * Appends steps through saveStepsLocked without removing earlier rows for the affair.
	 */
	public static synchronized void saveSteps(List steps, long affairId) {
		saveStepsLocked(steps, affairId);
	}

	/**
	 * Appends progress rows through saveProgressLocked without removing earlier rows for the
	 * affair.
	 */
	public static synchronized void saveProgress(List progressList,
			long affairId) {
		saveProgressLocked(progressList, affairId);
	}

	/**
	 * Inserts a TaskItem into t_pendingAffair when flag is 0, or into t_myAffair otherwise, on the
	 * caller's database. It first stamps receiverTime with the current time, overwriting the
	 * caller's value. nodeStartDate then takes endTime, or that new time when endTime is null.
	 * remark, specialMemo and the two key-field memos are spliced in as escaped literals; every
	 * other column is bound.
	 */
	private static void insertAffairRow(TaskItem affairInfo, int flag,
			SQLiteDatabase db, String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SimpleDateFormat simpledateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String deadlineValue = simpledateformat.format(new Date());
		affairInfo.receiverTime = deadlineValue;
		if (flag == 0) {
			// Placeholder layout is 9 + 22 + 1 + 15 = 47, which matches the 47 bindArgs below.
			// Several columns store differently named fields: taskType_Entrust gets isPending(),
			// forewarntimes gets priority, taskInstanceId gets queryKey, attachCount gets url,
			// accountName gets urgency, titleStatus gets remarkOne, sysTag gets countFlag, and
			// addrName and addrLoc get extraFour and extraFive. readPendingAffair reverses this
			// mapping.
			String sql = "insert into t_pendingAffair(id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,forewarntimes,receiverTime,recallFlag,backFlag,refuseFlag,taskInstanceId,requiredFieldsFlag,attachCount,accountName,subscrType,steps,duration,uploadFlag,mustUploadAttach,maxFileSize,parentWorkFlowCtgName,workFlowCtgName,actorFlag,version,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,isRead,multiActorFlag,notAgreeFlag,diffAgreeFlag,processInstanceId,requiredStartRemark,allowSpecialRemark,userId,updateTime,deleteFlag,haltFlag,titleStatus,sysTag,timeout,addrName,addrLoc) values("
					+ placeholders(9)
					+ ",'"
					+ DateUtil.escapeSql(affairInfo.key)
					+ "',"
					+ placeholders(22)
					+ ",'"
					+ (affairInfo.specialMemo == null ? "" : DateUtil
							.escapeSql(affairInfo.specialMemo))
					+ "','"
					+ (affairInfo.extraTwo == null ? "" : DateUtil
							.escapeSql(affairInfo.extraTwo))
					+ "','"
					+ (affairInfo.extraThree == null ? "" : DateUtil
							.escapeSql(affairInfo.extraThree))
					+ "',?,'0','0',"
					+ placeholders(15)
					+ ")";
			// The order must follow the column list exactly. Null flag fields such as notAgreeFlag
			// default to "0", a null mustUploadAttach becomes 0, and other nulls become the text
			// null through String.valueOf.
			Object[] bindArgs = new Object[] {
					String.valueOf(affairInfo.taskId),
					String.valueOf(affairInfo.number),
					String.valueOf(affairInfo.creator),
					affairInfo.state,
					String.valueOf(affairInfo.groupName),
					String.valueOf(affairInfo.nodeId),
					affairInfo.status,
					String.valueOf(affairInfo.extra),
					String.valueOf(affairInfo.subject),
					String.valueOf(affairInfo.isPending()),
					String.valueOf(affairInfo.isStarted()),
					affairInfo.taskType,
					affairInfo.priority,
					String.valueOf(affairInfo.receiverTime),
					String.valueOf(affairInfo.recallFlag),
					String.valueOf(affairInfo.backFlag),
					String.valueOf(affairInfo.refuseFlag),
					String.valueOf(affairInfo.queryKey),
					String.valueOf(affairInfo.requiredFieldsFlag),
					String.valueOf(affairInfo.url),
					String.valueOf(affairInfo.urgency),
					String.valueOf(affairInfo.subscrType),
					String.valueOf(affairInfo.steps),
					String.valueOf(affairInfo.duration),
					String.valueOf(affairInfo.uploadFlag),
					String.valueOf(affairInfo.mustUploadAttach == null ? 0 : affairInfo.mustUploadAttach),
					String.valueOf(affairInfo.maxFileSize),
					String.valueOf(affairInfo.parentWorkFlowCtgName),
					String.valueOf(affairInfo.workFlowCtgName),
					String.valueOf(affairInfo.actorFlag),
					String.valueOf(affairInfo.version),
					String.valueOf(affairInfo.endTime == null ? affairInfo.receiverTime : affairInfo.endTime),
					String.valueOf(affairInfo.tagOne == null ? "0" : affairInfo.tagOne),
					String.valueOf(affairInfo.notAgreeFlag == null ? "0" : affairInfo.notAgreeFlag),
					String.valueOf(affairInfo.diffAgreeFlag == null ? "0" : affairInfo.diffAgreeFlag),
					String.valueOf(affairInfo.processInstanceId == null ? "0" : affairInfo.processInstanceId),
					String.valueOf(affairInfo.requiredStartRemark == null ? "0" : affairInfo.requiredStartRemark),
					String.valueOf(affairInfo.allowSpecialRemark == null ? "0" : affairInfo.allowSpecialRemark),
					String.valueOf(userName),
					String.valueOf(affairInfo.updateTime),
					String.valueOf(affairInfo.deleteFlag),
					String.valueOf(affairInfo.haltFlag),
					String.valueOf(affairInfo.remarkOne),
					String.valueOf(affairInfo.countFlag),
					String.valueOf(affairInfo.dueDate),
					String.valueOf(affairInfo.extraFour),
					String.valueOf(affairInfo.extraFive) };
			db.execSQL(sql, bindArgs);
		} else {
			// Placeholder layout is 9 + 25 + 1 + 9 = 44, which matches the 44 bindArgs below. In
			// this table creatorTime receives receiverTime, attachCount receives url,
			// forewarntimes receives priority, and isShow is fixed at 0. readMyAffair reads them
			// back into the same fields.
			String sql = "insert into t_myAffair(id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,creatorTime,recallFlag,agreeFlag,backFlag,refuseFlag,taskInstanceId,processId,entrustFlag,actorFlag,accountName,subscrType,steps,attachCount,forewarntimes "
					+ ",uploadFlag "
					+ ",mustUploadAttach"
					+ ",maxFileSize "
					+ ",workFlowCtgName "
					+ ",parentWorkFlowCtgName"
					+ ",requiredFieldsFlag"
					+ ",version "
					+ ",duration"
					+ ",specialMemo"
					+ ",keyFieldMemo1"
					+ ",keyFieldMemo2"
					+ ",nodeStartDate"
					+ ",isShow"
					+ ",multiActorFlag"
					+ ",notAgreeFlag"
					+ ",diffAgreeFlag"
					+ ",userId"
					+ ",updateTime"
					+ ",sysTag"
					+ ",timeOut"
					+ ",addrName,addrLoc"
					+ ") values("
					+ placeholders(9)
					+ ",'"
					+ DateUtil.escapeSql(affairInfo.key)
					+ "',"
					+ placeholders(25)
					+ ",'"
					+ (affairInfo.specialMemo == null ? "" : DateUtil
							.escapeSql(affairInfo.specialMemo))
					+ "','"
					+ (affairInfo.extraTwo == null ? "" : DateUtil
							.escapeSql(affairInfo.extraTwo))
					+ "','"
					+ (affairInfo.extraThree == null ? "" : DateUtil
							.escapeSql(affairInfo.extraThree))
					+ "',?,0,"
					+ placeholders(9)
					+ ")";
			Object[] bindArgs = new Object[] {
					String.valueOf(affairInfo.taskId),
					String.valueOf(affairInfo.number),
					String.valueOf(affairInfo.creator),
					affairInfo.state,
					String.valueOf(affairInfo.groupName),
					String.valueOf(affairInfo.nodeId),
					affairInfo.status,
					String.valueOf(affairInfo.extra),
					String.valueOf(affairInfo.subject),
					String.valueOf(affairInfo.isPending()),
					String.valueOf(affairInfo.isStarted()),
					String.valueOf(affairInfo.taskType),
					String.valueOf(affairInfo.receiverTime),
					String.valueOf(affairInfo.recallFlag),
					String.valueOf(affairInfo.agreeFlag),
					String.valueOf(affairInfo.backFlag),
					String.valueOf(affairInfo.refuseFlag),
					String.valueOf(affairInfo.queryKey),
					String.valueOf(affairInfo.processId),
					String.valueOf(affairInfo.entrustFlag),
					String.valueOf(affairInfo.actorFlag),
					String.valueOf(affairInfo.urgency),
					String.valueOf(affairInfo.subscrType),
					String.valueOf(affairInfo.steps),
					String.valueOf(affairInfo.url),
					String.valueOf(affairInfo.priority),
					String.valueOf(affairInfo.uploadFlag),
					String.valueOf(affairInfo.mustUploadAttach == null ? 0 : affairInfo.mustUploadAttach),
					String.valueOf(affairInfo.maxFileSize),
					String.valueOf(affairInfo.workFlowCtgName),
					String.valueOf(affairInfo.parentWorkFlowCtgName),
					String.valueOf(affairInfo.requiredFieldsFlag),
					String.valueOf(affairInfo.version),
					String.valueOf(affairInfo.duration),
					String.valueOf(affairInfo.endTime == null ? affairInfo.receiverTime : affairInfo.endTime),
					String.valueOf(affairInfo.tagOne == null ? "0" : affairInfo.tagOne),
					String.valueOf(affairInfo.notAgreeFlag == null ? "0" : affairInfo.notAgreeFlag),
					String.valueOf(affairInfo.diffAgreeFlag == null ? "0" : affairInfo.diffAgreeFlag),
					String.valueOf(userName),
					String.valueOf(affairInfo.updateTime),
					String.valueOf(affairInfo.countFlag),
					String.valueOf(affairInfo.dueDate),
					String.valueOf(affairInfo.extraFour),
					String.valueOf(affairInfo.extraFive) };
			db.execSQL(sql, bindArgs);
		}
	}

	/**
	 * Deletes one row of t_myAffair for the logged-in user through deleteMyAffairRow; progress and
	 * step rows are left in place.
	 */
	public static synchronized boolean deleteMyAffair(long affairId) {
		return deleteMyAffairRow(affairId);
	}

	/**
	 * Replaces one cached affair in full within a single transaction: it deletes the affair row,
	 * its progress and its steps, then inserts the fresh ones. Flag 0 uses the pending table,
	 * keyed by task.queryKey parsed as a long; any other flag uses t_myAffair, keyed by
	 * task.taskId. A non-numeric queryKey throws NumberFormatException, which is caught, and the
	 * method returns false with nothing changed.
	 */
	public static synchronized boolean updateAffairNode(
			AffairDetails affairDetails, int flag, String userName) {
		if (userName == null) {
			userName = OAApp.getUserName(appContext);
		}
		long start, end;
		start = System.currentTimeMillis();
		SQLiteDatabase db = instance.getWritableDatabase();
		end = System.currentTimeMillis();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							// The transaction starts only after the flag is taken. All six steps
							// commit together, so a failure in insertProgress, for example, leaves
							// the old row, progress and steps untouched.
							db.beginTransaction();
							long taskInstanceId = 0;
							if (flag == 0) {
								taskInstanceId = Long
										.parseLong(affairDetails.task.queryKey);
							} else {
								taskInstanceId = affairDetails.task.taskId;
							}
							start = System.currentTimeMillis();
							deleteAffairRow(taskInstanceId, flag, db, userName);
							end = System.currentTimeMillis();
							start = System.currentTimeMillis();
							db.execSQL("delete from t_progress where affairId='" + taskInstanceId
									+ "' and userId='" + userName + "'");
							end = System.currentTimeMillis();
							start = System.currentTimeMillis();
							insertProgress(affairDetails.progress, taskInstanceId, db,
									userName);
							end = System.currentTimeMillis();
							start = System.currentTimeMillis();
							db.execSQL("delete from t_step where affairId='" + taskInstanceId
									+ "' and userId='" + userName + "'");
							end = System.currentTimeMillis();
							start = System.currentTimeMillis();
							insertSteps(affairDetails.steps, taskInstanceId, db,
									userName);
							end = System.currentTimeMillis();
							start = System.currentTimeMillis();
							// The affair row is inserted last; through insertAffairRow this also
							// overwrites affairDetails.task.receiverTime with the current time.
							insertAffairRow(affairDetails.task, flag, db, userName);
							end = System.currentTimeMillis();
							db.setTransactionSuccessful();
							atomicBoolean.set(true);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (db != null) {
								// endTransaction commits only when setTransactionSuccessful ran;
								// otherwise it rolls back. The connection is closed afterwards.
								db.endTransaction();
								db.close();
							}
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Updates only the node column, through updateNodeName; flag 0 targets the pending table and
	 * any other flag targets t_myAffair.
	 */
	public static synchronized boolean updateAffairNode(AffairEntity entity, int flag) {
		return updateNodeName(entity, flag);
	}

	/**
	 * Applies a generic ContentValues update to any table under the ready flag. The number of
	 * affected rows is ignored, so true means the statement ran, even if the where clause matched
	 * no row.
	 */
	public static synchronized boolean updateRows(String table,
			ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.update(table, values, whereClause, whereArgs);
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Marks listed affairs as shown through markAffairsShownByType.
	 */
	public static synchronized boolean markAffairsShown(int pendingType,
			StringBuffer ids) {
		return markAffairsShownByType(pendingType, ids);
	}

	/**
	 * Sets isRead to 1 on one pending affair of the logged-in user. It is not synchronized on the
	 * class, but it still waits for the same ready flag as the synchronized methods.
	 */
	public static boolean markPendingRead(long taskInstanceId) {
		String sql = "update t_pendingAffair set isRead=1 where id = "
				+ taskInstanceId + " and userId='" + OAApp.getUserName(appContext) + "'";
		SQLiteDatabase sqliteDatabase = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!sqliteDatabase.isDbLockedByCurrentThread()
						&& !sqliteDatabase.isDbLockedByOtherThreads()) {
					if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
						try {
							sqliteDatabase.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception localException) {
						} finally {
							if (sqliteDatabase != null)
								sqliteDatabase.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Adds one to forewarntimes of a t_myAffair row through updateForewarnCount.
	 */
	public static synchronized boolean increaseForewarnTimes(long taskInstanceId) {
		return updateForewarnCount(taskInstanceId);
	}

	/**
	 * Overwrites forewarntimes of the user's pending affair with the given text. The row is
	 * matched by the taskInstanceId column, not id, so the caller passes the value stored from the
	 * item's queryKey.
	 */
	public static synchronized boolean updateForewarnTimes(long taskInstanceId,
			String times, String userName) {
		if (userName == null) {
			userName = OAApp.getUserName(appContext);
		}
		SQLiteDatabase db = instance.getWritableDatabase();
		String sql = "update t_pendingAffair set forewarntimes='" + times
				+ "' where taskInstanceId='" + taskInstanceId
				+ "' and userId='" + userName + "';";
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Reads processInstanceId of one pending affair as a long, or returns 0 when no row exists,
	 * the database is closed or the query fails. userName is not defaulted, so a null matches the
	 * text null. The finally block runs after the in-try return value is taken, so the database is
	 * closed on the found path as well.
	 */
	public static synchronized long getProcessInstanceId(long taskInstanceId,
			String userName) {
		Cursor cursor = null;
		SQLiteDatabase db = instance.getWritableDatabase();
		String sqlString = "select processInstanceId from t_pendingAffair where id='"
				+ taskInstanceId + "' and userId='" + userName + "'";
		if (db == null || !db.isOpen()) {
			return 0L;
		}
		try {
			cursor = db.rawQuery(sqlString, null);
			if (cursor.moveToNext())
				return cursor.getLong(0);
		} catch (Exception exception) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return 0L;
	}

	/**
	 * Reads t_pendingAffair, not t_myAffair, matching on the taskInstanceId column and mapping
	 * with readPendingAffair. With no match it returns a blank TaskItem; with several matches the
	 * last row wins, because each one overwrites the same object.
	 */
	public static synchronized TaskItem findMyAffair(long taskInstanceId,
			String userName) {
		Cursor cursor = null;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getReadableDatabase();
		TaskItem affairInfo;
		affairInfo = new TaskItem();
		String sql = "select id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,forewarntimes,workFlowCtgId,receiverTime,recallFlag,backFlag,refuseFlag,taskInstanceId,requiredFieldsFlag,attachCount,accountName,subscrType,steps,duration,uploadFlag,mustUploadAttach,maxFileSize,parentWorkFlowCtgName,workFlowCtgName,actorFlag,version,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,isRead,multiActorFlag,notAgreeFlag,diffAgreeFlag,processInstanceId,requiredStartRemark,allowSpecialRemark,userId,updateTime,deleteFlag,haltFlag,titleStatus,sysTag,timeOut,addrName,addrLoc from t_pendingAffair where taskInstanceId='"
				+ taskInstanceId + "' and userId='" + userName + "'";
		if (db == null || !db.isOpen()) {
			return affairInfo;
		}
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				affairInfo = readPendingAffair(affairInfo, cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return affairInfo;
	}

	/**
	 * Maps a row by position from the select lists in queryMyAffairList and queryMyAffair. Column
	 * 1 fills both number as text and rank as an int, and column 13 fills both creatorTime and
	 * title. The flags become true only for the text "true", which is how String.valueOf stored
	 * the booleans.
	 */
	private static TaskItem readMyAffair(TaskItem affairInfo, Cursor cursor) {
		String tmp = null;
		affairInfo.taskId = cursor.getLong(0);
		affairInfo.number = cursor.getString(1);
		affairInfo.rank = cursor.getInt(1);
		affairInfo.creator = cursor.getString(2);
		affairInfo.state = cursor.getInt(3);
		affairInfo.groupName = cursor.getString(4);
		affairInfo.status = cursor.getInt(5);
		affairInfo.extra = cursor.getString(6);
		affairInfo.subject = cursor.getString(7);
		tmp = cursor.getString(8).replaceAll("<br>", "\n");
		// remark has each <br> replaced by a newline; an empty result is replaced by a fixed
		// placeholder text.
		affairInfo.key = (tmp == null || "".equals(tmp) ? "无" : tmp);
		if ("true".equals(cursor.getString(9).trim())) {
			affairInfo.taskTypeEntrust = true;
		} else {
			affairInfo.taskTypeEntrust = false;
		}
		if ("true".equals(cursor.getString(10).trim())) {
			affairInfo.taskTypeTransact = true;
		} else {
			affairInfo.taskTypeTransact = false;
		}
		affairInfo.taskType = cursor.getInt(11);
		affairInfo.workFlowCtgId = cursor.getString(12);
		affairInfo.creatorTime = cursor.getString(13);
		affairInfo.title = cursor.getString(13);
		affairInfo.recallFlag = cursor.getString(14);
		affairInfo.agreeFlag = cursor.getString(15);
		affairInfo.backFlag = cursor.getString(16);
		affairInfo.refuseFlag = cursor.getString(17);
		affairInfo.queryKey = cursor.getString(18);
		affairInfo.processId = cursor.getString(19);
		affairInfo.entrustFlag = cursor.getString(20);
		affairInfo.actorFlag = cursor.getString(21);
		affairInfo.urgency = cursor.getString(22);
		affairInfo.subscrType = cursor.getString(23);
		affairInfo.steps = cursor.getString(24);
		affairInfo.url = cursor.getString(25);
		affairInfo.priority = cursor.getInt(26);
		affairInfo.uploadFlag = cursor.getString(27);
		affairInfo.mustUploadAttach = cursor.getString(28);
		affairInfo.maxFileSize = cursor.getString(29);
		affairInfo.workFlowCtgName = cursor.getString(30);
		affairInfo.parentWorkFlowCtgName = cursor.getString(31);
		affairInfo.requiredFieldsFlag = cursor.getString(32);
		affairInfo.version = cursor.getString(33);
		affairInfo.duration = cursor.getString(34);
		affairInfo.nodeId = cursor.getString(35);
		affairInfo.specialMemo = cursor.getString(36);
		affairInfo.extraTwo = cursor.getString(37);
		affairInfo.extraThree = cursor.getString(38);
		affairInfo.endTime = cursor.getString(39);
		affairInfo.isShow = cursor.getInt(40);
		affairInfo.tagOne = cursor.getString(41);
		affairInfo.notAgreeFlag = cursor.getString(42);
		affairInfo.diffAgreeFlag = cursor.getString(43);
		affairInfo.countFlag = cursor.getString(44);
		affairInfo.userId = cursor.getString(45);
		affairInfo.dueDate = cursor.getString(46);
		affairInfo.extraFour = cursor.getString(47);
		affairInfo.extraFive = cursor.getString(cursor.getColumnIndex("addrLoc"));
		affairInfo.affairType = 1;
		// pageIndex is the inverse of MY_STATES: status 0 maps to 0, 2 to 1, 3 to 2 and 1 to 3.
		// This gives the search index whose stored code equals the row's status. Any other status
		// leaves pageIndex at its default.
		switch (affairInfo.status) {
		case 0:
			affairInfo.pageIndex = 0;
			break;
		case 1:
			affairInfo.pageIndex = 3;
			break;
		case 2:
			affairInfo.pageIndex = 1;
			break;
		case 3:
			affairInfo.pageIndex = 2;
			break;
		default:
			break;
		}
		return affairInfo;
	}

	/**
	 * Searches the user's own affairs through queryMyAffairList.
	 */
	public static synchronized List queryMyAffairs(int category,
			boolean isSearch, String accountName, AffairFilter filter,
			String userName) {
		return queryMyAffairList(category, isSearch, accountName, filter,
				userName);
	}

	/**
	 * Searches pending affairs; isShow is passed through as the category argument, and -1 drops
	 * the isShow filter.
	 */
	public static synchronized ArrayList getPendingAffairs(AffairFilter filter,
			int isShow, String userName) {
		return queryPendingList(filter, isShow, userName);
	}

	/**
	 * Lists pending affairs matching the filter under the ready flag. Rows are scoped to the
	 * logged-in user, while the userName argument feeds only the creator-name match inside the
	 * filter. Results are ordered by creatorDate descending, then level ascending, then
	 * forewarntimes descending. filter must not be null.
	 */
	private static synchronized ArrayList queryPendingList(AffairFilter filter,
			int category, String userName) {
		String name = OAApp.getUserName(appContext);
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = instance.getReadableDatabase();
		} catch (Exception localException) {
		}
		String condition = buildPendingFilter(filter.keyword,
				filter.searchField, filter.startDate, filter.endDate,
				filter.category, filter.status, userName, PENDING_STATES);
		// The filter text goes inside parentheses, so an OR within it, as in the all-fields
		// search, cannot escape the isShow and userId restrictions.
		String sql = "select id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,forewarntimes,workFlowCtgId,receiverTime,recallFlag,backFlag,refuseFlag,taskInstanceId,requiredFieldsFlag,attachCount,accountName,subscrType,steps,duration,uploadFlag,mustUploadAttach,maxFileSize,parentWorkFlowCtgName,workFlowCtgName,actorFlag,version,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,isRead,multiActorFlag,notAgreeFlag,diffAgreeFlag,processInstanceId,requiredStartRemark,allowSpecialRemark,userId,updateTime,deleteFlag,haltFlag,titleStatus,sysTag,timeOut,addrName,addrLoc from t_pendingAffair where 1=1 and ("
				+ condition
				+ ") and isShow="
				+ category
				+ " and userId='"
				+ name
				+ "' order by  creatorDate desc ,level asc,forewarntimes desc ";
		// A category of -1 rebuilds the query without the isShow clause, so shown and unshown rows
		// are both returned.
		if (category == -1) {
			sql = "select id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,forewarntimes,workFlowCtgId,receiverTime,recallFlag,backFlag,refuseFlag,taskInstanceId,requiredFieldsFlag,attachCount,accountName,subscrType,steps,duration,uploadFlag,mustUploadAttach,maxFileSize,parentWorkFlowCtgName,workFlowCtgName,actorFlag,version,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,isRead,multiActorFlag,notAgreeFlag,diffAgreeFlag,processInstanceId,requiredStartRemark,allowSpecialRemark,userId,updateTime,deleteFlag,haltFlag,titleStatus,sysTag,timeOut,addrName,addrLoc from t_pendingAffair where 1=1 and ("
					+ condition
					+ ") and userId='"
					+ name
					+ "' order by  creatorDate desc ,level asc,forewarntimes desc ";
		}
		ArrayList pendingAffairs = new ArrayList();
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!database.isDbLockedByCurrentThread()
						&& !database.isDbLockedByOtherThreads()) {
					if (database != null && database.isOpen()) {
						try {
							cursor = database.rawQuery(sql, null);
							while (cursor.moveToNext()) {
								TaskItem pa = new TaskItem();
								pa = readPendingAffair(pa, cursor);
								pendingAffairs.add(pa);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
							if (database != null) {
								database.close();
							}
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return pendingAffairs;
	}

	private static synchronized List queryMyAffairList(int category,
			boolean isSearch, String accountName, AffairFilter filter,
			String userName) {
		String uname = OAApp.getUserName(appContext);
		String order = " order by  creatorDate desc ";
		SQLiteDatabase db = instance.getReadableDatabase();
		String condition = buildPendingFilter(filter.keyword,
				filter.searchField, filter.startDate, filter.endDate,
				filter.category, filter.status, userName, MY_STATES);
		// This column order is what readMyAffair's positional indices expect; for example, status
		// sits at index 5 here because t_myAffair's select omits nodeId at that point and lists it
		// later at index 35.
		String sql = "select id,number,name,level,node,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,workFlowCtgId,creatorTime,recallFlag,agreeFlag,backFlag,refuseFlag,taskInstanceId,processId,entrustFlag,actorFlag,accountName,subscrType,steps,attachCount,forewarntimes"
				+ ",uploadFlag"
				+ ",mustUploadAttach"
				+ ",maxFileSize"
				+ ",workFlowCtgName"
				+ ",parentWorkFlowCtgName"
				+ ",requiredFieldsFlag"
				+ ",version"
				+ ",duration"
				+ ",nodeId"
				+ ",specialMemo"
				+ ",keyFieldMemo1"
				+ ",keyFieldMemo2"
				+ ",nodeStartDate"
				+ ",isShow"
				+ ",multiActorFlag"
				+ ",notAgreeFlag"
				+ ",diffAgreeFlag"
				+ ",sysTag "
				+ ",userId "
				+ ",timeOut,addrName,addrLoc from t_myAffair where 1=1 and ("
				+ condition
				+ ") and isShow='"
				+ category
				+ "' and userId='"
				+ uname
				+ "'";
		// A search also requires accountName to equal the given name case-insensitively, and every
		// returned item is marked fromSearch.
		if (isSearch)
			sql = sql + " and accountName COLLATE NOCASE = '" + accountName
					+ "' ";
		sql = sql + order;
		Cursor cursor = null;
		List items = new ArrayList();
		if (db == null || !db.isOpen()) {
			return items;
		}
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				TaskItem item = new TaskItem();
				item = readMyAffair(item, cursor);
				if (isSearch)
					item.fromSearch = true;
				items.add(item);
			}
		} catch (Exception e) {
			CrashLogger.logException("queryMyAffair", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return items;
	}

	/**
	 * Lists workflow definitions through queryFlowsFiltered.
	 */
	public static synchronized List queryAffairFlows(ContentValues values) {
		return queryFlowsFiltered(values);
	}

	/**
	 * Filters the user's workflow definitions by the optional keys f_isnormal, f_category and
	 * f_name in values; a null values returns every flow of the user. The name filter is a like
	 * match escaped with DateUtil.escapeLike.
	 */
	private static synchronized List queryFlowsFiltered(ContentValues values) {
		Cursor cursor = null;
		String userName = OAApp.getUserName(appContext);
		List<AffairFlowInfo> flows = new ArrayList<AffairFlowInfo>();
		String order = "";
		SQLiteDatabase db = instance.getWritableDatabase();
		try {
			StringBuffer sb = new StringBuffer(
					"select f_id, f_name, f_category, f_sort, f_isnormal from ");
			sb.append("t_affair_flow");
			sb.append(" where 1=1");
			sb.append(" and userId ='" + userName + "'");
			if (values != null) {
				String isNormal = values.getAsString("f_isnormal");
				if (isNormal != null && !isNormal.equals("")) {
					sb.append(" and f_isnormal = '" + isNormal + "'");
					// Only f_isnormal equal to "true" orders in SQL by f_sort; every other case
					// leaves order empty and sorts in memory below.
					if (isNormal.equals("true")) {
						order = " order by f_sort asc";
					}
				}
				String category = values.getAsString("f_category");
				if (category != null && !category.equals("")) {
					sb.append(" and f_category = '" + category + "'");
				}
				String name = values.getAsString("f_name");
				if (name != null && !name.equals("")) {
					sb.append(" and f_name like '%"
							+ DateUtil.escapeLike(name) + "%' escape '/' ");
				}
			}
			sb.append(order);
			cursor = db.rawQuery(sb.toString(), null);
			while (cursor.moveToNext()) {
				AffairFlowInfo flow = new AffairFlowInfo();
				flow.id = cursor.getLong(cursor.getColumnIndex("f_id"));
				flow.name = cursor.getString(cursor.getColumnIndex("f_name"));
				flow.category = cursor.getString(cursor
						.getColumnIndex("f_category"));
				flow.sort = cursor.getLong(cursor.getColumnIndex("f_sort"));
				flow.isNormal = AffairFlowInfo.getIsNormal(cursor
						.getString(cursor.getColumnIndex("f_isnormal")));
				flows.add(flow);
			}
			// Without an SQL order, the list is sorted in memory by the name field in ascending
			// order through FieldComparator.
			if (order.equals("")) {
				Collections.sort(flows, new FieldComparator("name",
						FieldComparator.MODE_FIELD, FieldComparator.ORDER_ASC));
			}
			return flows;
		} catch (Exception e) {
			CrashLogger.logException("OADatabaseHelper", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Reached only after an exception has been logged, so callers receive null rather than an
		// empty list and must handle it.
		return null;
	}

	public static synchronized ArrayList getPendingAffairs() {
		return queryAllPendingAffairs();
	}

	/**
	 * Lists every pending affair of the logged-in user under the ready flag, with the same
	 * ordering as the filtered search. It returns an empty list when instance is null.
	 */
	private static synchronized ArrayList queryAllPendingAffairs() {
		Cursor cursor = null;
		String name = OAApp.getUserName(appContext);
		if (instance == null) {
			return new ArrayList();
		}
		SQLiteDatabase database = instance.getWritableDatabase();
		String sql = "select id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,forewarntimes,workFlowCtgId,receiverTime,recallFlag,backFlag,refuseFlag,taskInstanceId,requiredFieldsFlag,attachCount,accountName,subscrType,steps,duration,uploadFlag,mustUploadAttach,maxFileSize,parentWorkFlowCtgName,workFlowCtgName,actorFlag,version,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,isRead,multiActorFlag,notAgreeFlag,diffAgreeFlag,processInstanceId,requiredStartRemark,allowSpecialRemark,userId,updateTime,deleteFlag,haltFlag,titleStatus,sysTag,timeOut,addrName,addrLoc from t_pendingAffair where userId='"
				+ name + "' order by  creatorDate desc ,level asc,forewarntimes desc ";
		ArrayList pendingAffairs = new ArrayList();
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!database.isDbLockedByCurrentThread()
						&& !database.isDbLockedByOtherThreads()) {
					if (database != null && database.isOpen()) {
						try {
							cursor = database.rawQuery(sql, null);
							while (cursor.moveToNext()) {

								TaskItem pa = new TaskItem();
								pa = readPendingAffair(pa, cursor);
								pendingAffairs.add(pa);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
							if (database != null) {
								database.close();
							}
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return pendingAffairs;
	}

	public static synchronized String getLastActorName(long taskInstanceId) {
		return queryLastActorName(taskInstanceId);
	}

	/**
	 * Returns the actor of the user's progress row with the highest id for the affair, using LIMIT
	 * 1, or an empty string when there is no row or the actor is null.
	 */
	private static synchronized String queryLastActorName(long taskInstanceId) {
		String name = OAApp.getUserName(appContext);
		Cursor cursor = null;
		SQLiteDatabase database = instance.getReadableDatabase();
		String sql = "select t_progress.actorName from t_progress where t_progress.affairId="
				+ taskInstanceId
				+ " and t_progress.userId='"
				+ name
				+ "' order by t_progress.id desc  LIMIT 1 ";
		String actorName = "";
		if (database != null && database.isOpen()) {
			try {
				cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					actorName = cursor.getString(0) == null ? "" : cursor
							.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
		}
		return actorName;
	}

	public static synchronized TaskItem findPendingAffair(long taskInstanceId) {
		return findPendingAffairForUser(taskInstanceId, null);
	}

	/**
	 * Reads one pending affair by its id column, unlike findMyAffair, which matches
	 * taskInstanceId. With no match it returns a blank TaskItem. It is not synchronized and does
	 * not take the ready flag.
	 */
	public static TaskItem findPendingAffairForUser(long taskInstanceId,
			String userName) {
		Cursor cursor = null;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getReadableDatabase();
		String sql = "select id,number,name,level,node,nodeId,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,forewarntimes,workFlowCtgId,receiverTime,recallFlag,backFlag,refuseFlag,taskInstanceId,requiredFieldsFlag,attachCount,accountName,subscrType,steps,duration,uploadFlag,mustUploadAttach,maxFileSize,parentWorkFlowCtgName,workFlowCtgName,actorFlag,version,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,isRead,multiActorFlag,notAgreeFlag,diffAgreeFlag,processInstanceId,requiredStartRemark,allowSpecialRemark,userId,updateTime,deleteFlag,haltFlag,titleStatus,sysTag,timeOut,addrName,addrLoc from t_pendingAffair where id='"
				+ taskInstanceId + "' and userId='" + userName + "'";
		TaskItem affairInfo = new TaskItem();
		if (db == null || !db.isOpen()) {
			return affairInfo;
		}
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				affairInfo = readPendingAffair(affairInfo, cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return affairInfo;
	}

	/**
	 * Maps a row by position from the pending select list (indices 0 to 51) plus addrName and
	 * addrLoc by name. It reverses insertAffairRow's mapping: priority from forewarntimes, title
	 * from receiverTime, url from attachCount, urgency from accountName. affairType 0 marks the
	 * item as pending, versus 1 from readMyAffair.
	 */
	private static TaskItem readPendingAffair(TaskItem affairInfo, Cursor cursor) {
		String tmp = null;
		affairInfo.taskId = cursor.getLong(0);
		affairInfo.number = cursor.getString(1);
		affairInfo.creator = cursor.getString(2);
		affairInfo.state = cursor.getInt(3);
		affairInfo.groupName = cursor.getString(4);
		affairInfo.nodeId = cursor.getString(5);
		affairInfo.status = cursor.getInt(6);
		affairInfo.extra = cursor.getString(7);
		affairInfo.subject = cursor.getString(8);
		// Newline and empty handling here matches readMyAffair: each <br> becomes a newline, and
		// an empty remark becomes the fixed placeholder text.
		tmp = cursor.getString(9).replaceAll("<br>", "\n");
		affairInfo.key = (tmp == null || "".equals(tmp) ? "无" : tmp);
		if ("true".equals(cursor.getString(10).trim())) {
			affairInfo.taskTypeEntrust = true;
		} else {
			affairInfo.taskTypeEntrust = false;
		}
		if ("true".equals(cursor.getString(11).trim())) {
			affairInfo.taskTypeTransact = true;
		} else {
			affairInfo.taskTypeTransact = false;
		}
		affairInfo.taskType = cursor.getInt(12);
		affairInfo.priority = cursor.getInt(13);
		affairInfo.workFlowCtgId = cursor.getString(14);
		affairInfo.title = cursor.getString(15);
		affairInfo.recallFlag = cursor.getString(16);
		affairInfo.backFlag = cursor.getString(17);
		affairInfo.refuseFlag = cursor.getString(18);
		affairInfo.queryKey = cursor.getString(19);
		affairInfo.requiredFieldsFlag = cursor.getString(20);
		affairInfo.url = cursor.getString(21);
		affairInfo.urgency = cursor.getString(22);
		affairInfo.subscrType = cursor.getString(23);
		affairInfo.steps = cursor.getString(24);
		affairInfo.duration = cursor.getString(25);
		affairInfo.uploadFlag = cursor.getString(26);
		affairInfo.mustUploadAttach = cursor.getString(27);
		affairInfo.maxFileSize = cursor.getString(28);
		affairInfo.parentWorkFlowCtgName = cursor.getString(29);
		affairInfo.workFlowCtgName = cursor.getString(30);
		affairInfo.actorFlag = cursor.getString(31);
		affairInfo.version = cursor.getString(32);
		affairInfo.specialMemo = cursor.getString(33);
		affairInfo.extraTwo = cursor.getString(34);
		affairInfo.extraThree = cursor.getString(35);
		affairInfo.endTime = cursor.getString(36);
		affairInfo.isShow = cursor.getInt(37);
		affairInfo.isRead = cursor.getInt(38);
		affairInfo.tagOne = cursor.getString(39);
		affairInfo.notAgreeFlag = cursor.getString(40);
		affairInfo.diffAgreeFlag = cursor.getString(41);
		affairInfo.processInstanceId = cursor.getString(42);
		affairInfo.requiredStartRemark = cursor.getString(43);
		affairInfo.allowSpecialRemark = cursor.getString(44);
		affairInfo.userId = cursor.getString(45);
		affairInfo.updateTime = cursor.getString(46);
		affairInfo.deleteFlag = cursor.getString(47);
		affairInfo.haltFlag = cursor.getString(48);
		affairInfo.remarkOne = cursor.getString(49);
		affairInfo.countFlag = cursor.getString(50);
		affairInfo.dueDate = cursor.getString(51);
		affairInfo.extraFour = cursor.getString(cursor.getColumnIndex("addrName"));
		affairInfo.extraFive = cursor.getString(cursor.getColumnIndex("addrLoc"));
		affairInfo.affairType = 0;
		return affairInfo;
	}

	/**
	 * Appends steps for the logged-in user under the ready flag. Earlier rows for the affair are
	 * not removed, and failures are swallowed.
	 */
	private static synchronized void saveStepsLocked(List steps, long affairId) {
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							insertSteps(steps, affairId, db, name);
						} catch (Exception localException) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends progress rows for the logged-in user under the ready flag. Nothing is deleted first,
	 * so calling it twice with the same list doubles the rows.
	 */
	private static synchronized void saveProgressLocked(List progressList,
			long affairId) {
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase database = instance.getWritableDatabase();
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!database.isDbLockedByCurrentThread()
						&& !database.isDbLockedByOtherThreads()) {
					if (database != null && database.isOpen()) {
						try {
							insertProgress(progressList, affairId, database,
									name);
						} catch (Exception localException) {
						} finally {
							if (database != null)
								database.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static synchronized boolean markAffairsShownByType(int pendingType,
			StringBuffer ids) {
		String name = OAApp.getUserName(appContext);
		String sql = "";
		// The list appends "id," per row, so the last comma is cut off.
		if (ids.length() > 0 && ids.charAt(ids.length() - 1) == ',')
			ids = new StringBuffer(ids.substring(0, ids.length() - 1));
		// pendingType 0 updates t_pendingAffair and any other value updates t_myAffair. The
		// trimmed list, such as "4,5" from "4,5,", is spliced into in(...) as-is.
		if (pendingType == 0)
			sql = "update t_pendingAffair set isShow=1 where id in (" + ids
					+ ") and userId='" + name + "'";
		else
			sql = "update t_myAffair set isShow=1 where id in (" + ids
					+ ") and userId='" + name + "'";
		SQLiteDatabase db = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception localException) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Counts the user's flows with f_isnormal equal to "true" using bound arguments, and returns 0
	 * after logging any exception.
	 */
	public static synchronized Integer countNormalFlows() {
		Integer integer = Integer.valueOf(0);
		Cursor cursor = null;
		SQLiteDatabase db = instance.getWritableDatabase();
		try {
			String s = "select count(f_id) as c from t_affair_flow where f_isnormal = ? and userId = ?";
			cursor = db.rawQuery(s, new String[] { "true", OAApp.getUserName(appContext) });
			while (cursor.moveToNext()) {
				integer = Integer.valueOf(cursor
						.getInt(cursor.getColumnIndex("c")));
			}
			return integer;
		} catch (Exception e) {
			CrashLogger.logException("OADatabaseHelper", e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	public static synchronized List getWorkFlowCategories(int type) {
		return queryWorkFlowCategories(type);
	}

	/**
	 * Lists the distinct workFlowCtgName values of the user's pending (type 0) or own (type 1)
	 * affairs. Each value fills both name and value of a KeyValue, and a NULL category yields one
	 * entry holding null.
	 */
	private static synchronized List queryWorkFlowCategories(int type) {
		Cursor cursor = null;
		String name = OAApp.getUserName(appContext);
		List categories = new ArrayList();
		SQLiteDatabase db = instance.getReadableDatabase();
		String sql = "";
		if (type == 0)
			sql = "select distinct(workFlowCtgName) from t_pendingAffair where userId='" + name + "'";
		else if (type == 1)
			sql = "select distinct(workFlowCtgName) from t_myAffair where userId='" + name + "'";
		if (db != null && db.isOpen()) {
			try {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					KeyValue category = new KeyValue();
					category.name = cursor.getString(0);
					category.value = cursor.getString(0);
					categories.add(category);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return categories;
	}

	/**
	 * Removes every cached row of one user across all eight tables in one transaction. t_userInfo
	 * is matched by id and the other tables by userId. It opens the database through openDatabase,
	 * and the result is true only when the transaction was marked successful.
	 */
	public static synchronized boolean deleteUserData(String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.openDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.beginTransaction();
							db.execSQL("delete from t_pendingAffair where userId='" + userName + "'");
							db.execSQL("delete from t_myAffair where userId='" + userName + "'");
							db.execSQL("delete from t_progress where userId='" + userName + "'");
							db.execSQL("delete from t_step where userId='" + userName + "'");
							db.execSQL("delete from t_userInfo where id = '" + userName + "'");
							db.execSQL("delete from t_notices where userId='" + userName + "'");
							db.execSQL("delete from t_notices_attach where userId='" + userName + "'");
							db.execSQL("delete from t_affair_flow where userId='" + userName + "'");
							db.setTransactionSuccessful();
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null) {
								db.endTransaction();
								db.close();
							}
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	public static synchronized boolean clearRecallFlag(long taskInstanceId) {
		return updateRecallFlag(taskInstanceId);
	}

	/**
	 * Returns the newest and oldest updateTime of the user's own affairs as [max, min]. These are
	 * compared as text. With no rows the aggregate still yields one row of nulls, which become
	 * empty strings.
	 */
	public static synchronized String[] getUpdateTimeRange(String userName) {
		Cursor cursor = null;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		String[] updateTimes = new String[2];
		updateTimes[0] = "";
		updateTimes[1] = "";
		SQLiteDatabase db = instance.getReadableDatabase();
		try {
			cursor = db
					.rawQuery(
							"select max(updateTime),min(updateTime) from t_myAffair where userId='"
									+ userName + "'", null);
			while (cursor.moveToNext()) {
				updateTimes[0] = cursor.getString(0) == null ? "" : cursor
						.getString(0);
				updateTimes[1] = cursor.getString(1) == null ? "" : cursor
						.getString(1);
			}
		} catch (Exception e) {
			CrashLogger.logException("OADatabaseHelper", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return updateTimes;
	}

	/**
	 * Returns the newest updateTime among the user's pending affairs, or an empty string when
	 * there is none.
	 */
	public static synchronized String getLatestUpdateTime(String userName) {
		Cursor cursor = null;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		String updateTime = "";
		SQLiteDatabase db = instance.getReadableDatabase();
		try {
			cursor = db.rawQuery(
					"select max(updateTime) from t_pendingAffair where userId='"
							+ userName + "'", null);
			while (cursor.moveToNext()) {
				updateTime = cursor.getString(0) == null ? "" : cursor
						.getString(0);
			}
		} catch (Exception e) {
			CrashLogger.logException("OADatabaseHelper", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return updateTime;
	}

	/**
	 * Clears the action flags of a my-affair through resetMyAffairFlags.
	 */
	public static synchronized boolean resetRecallFlags(long taskInstanceId) {
		return resetMyAffairFlags(taskInstanceId);
	}

	/**
	 * Sets recallFlag, agreeFlag, backFlag, refuseFlag and entrustFlag to '0' on one t_myAffair
	 * row of the logged-in user.
	 */
	private static synchronized boolean resetMyAffairFlags(long taskInstanceId) {
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		String sql = "update t_myAffair set recallFlag='0',agreeFlag='0',backFlag='0',refuseFlag='0',entrustFlag='0' where id='"
				+ taskInstanceId + "' and userId='" + name + "';";
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Deletes only the t_notices row; that notice's rows in t_notices_attach stay in place.
	 */
	public static synchronized boolean deleteNotice(long noticeId, String userName) {
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL("delete from t_notices where noticeID='" + noticeId
									+ "' and userId='" + userName + "'");
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Deletes one t_myAffair row with flag 1 through deleteAffairRow while holding the ready flag,
	 * which deleteAffairRow itself does not take.
	 */
	private static synchronized boolean deleteMyAffairRow(long taskInstanceId) {
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							deleteAffairRow(taskInstanceId, 1, db, name);
							atomicBoolean.set(true);
						} catch (Exception localException) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * The increment happens inside the UPDATE, so reading and writing the counter is one
	 * statement. SQLite converts the stored text to a number for the addition.
	 */
	private static synchronized boolean updateForewarnCount(long taskInstanceId) {
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		String sql = "update t_myAffair set forewarntimes=forewarntimes + 1 where id='"
				+ taskInstanceId + "' and userId='" + name + "'";
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Sets the node name on one affair row, pending when flag is 0 and t_myAffair otherwise, using
	 * bound arguments. A null entity returns false before the database is opened.
	 */
	private static synchronized boolean updateNodeName(AffairEntity entity, int flag) {
		boolean ret = false;
		String userName = OAApp.getUserName(appContext);
		if (entity == null) {
			return ret;
		}
		SQLiteDatabase db = instance.getWritableDatabase();
		String sql = "";
		if (flag == 0) {
			sql = "update t_pendingAffair set node=? where id=? and userId=?;";
		} else {
			sql = "update t_myAffair set node=? where id=? and userId=?;";
		}
		Object[] bindArgs = new Object[] { String.valueOf(entity.nodeName),
				String.valueOf(entity.id), String.valueOf(userName) };
		AtomicBoolean updated = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL(sql, bindArgs);
							updated.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		ret = updated.get();
		return ret;
	}

	/**
	 * Same node update as updateNodeName with flag 1, but keyed by a plain id. It is not
	 * synchronized and relies on the ready flag for ordering.
	 */
	public static boolean updateMyAffairNode(long id, String node) {
		String sql = "update t_myAffair set node=? where id=? and userId=?";
		Object[] bindArgs = new Object[] { String.valueOf(node),
				String.valueOf(id), String.valueOf(OAApp.getUserName(appContext)) };
		SQLiteDatabase db = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!db.isDbLockedByCurrentThread()
						&& !db.isDbLockedByOtherThreads()) {
					if (db != null && db.isOpen()) {
						try {
							db.execSQL(sql, bindArgs);
							atomicBoolean.set(true);
						} catch (Exception e) {
						} finally {
							if (db != null)
								db.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Clears only recallFlag on one t_myAffair row of the logged-in user; resetMyAffairFlags
	 * clears it together with four other flags.
	 */
	private static synchronized boolean updateRecallFlag(long taskInstanceId) {
		String sql = "update t_myAffair set recallFlag=0 where id = "
				+ taskInstanceId + " and userId='" + OAApp.getUserName(appContext) + "'";
		SQLiteDatabase sqliteDatabase = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while (!done) {
			OAApp app = (OAApp) appContext.getApplicationContext();
			if (app.getReady().compareAndSet(false, true)) {
				if (!sqliteDatabase.isDbLockedByCurrentThread()
						&& !sqliteDatabase.isDbLockedByOtherThreads()) {
					if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
						try {
							sqliteDatabase.execSQL(sql);
							atomicBoolean.set(true);
						} catch (Exception localException) {
						} finally {
							if (sqliteDatabase != null)
								sqliteDatabase.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}

	/**
	 * Empties a whole table for every user. It neither takes the ready flag nor filters by userId,
	 * and tableName is spliced directly into the statement. It returns false when the database is
	 * closed or the delete throws.
	 */
	public static synchronized boolean clearTable(String tableName) {
		SQLiteDatabase db = instance.openDatabase();
		String sql = "delete from " + tableName;
		if (db == null || !db.isOpen()) {
			return false;
		}
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null)
				db.close();
		}
		return true;
	}

	public static synchronized ArrayList getNoticeList(int isShow){
		return queryNotices(isShow);
	}
	
	/**
	 * Lists the user's notices, newest first. isShow -1 means no isShow filter, and the "where
	 * 1=1" branch lets the userId clause be appended with "and" in both cases. It returns an empty
	 * list when instance is null.
	 */
	private static synchronized ArrayList queryNotices(int isShow){
		Cursor cursor = null;
		SQLiteDatabase database = null;
		String name = OAApp.getUserName(appContext);
		String sql;
		if(instance != null){
			database = instance.getReadableDatabase();
			sql = "select noticeID,noticeName,noticeContent,noticeType,creatorName,createDate,"
				+ "endDate,attachFlag,attachCount,picCount,isRead,isShow,userId,isPicShow from t_notices";

			if(isShow != -1)
				sql = sql + " where isShow=" + isShow;
			else
				sql = sql + " where 1=1";

			sql += " and userId='" + name + "' order by  createDate desc";

		}else{
			return new ArrayList();
		}

        ArrayList returnNotices = new ArrayList();

		if(database == null || !database.isOpen()) {
			return returnNotices;
		}

		try {
			cursor = database.rawQuery(sql, null);

			while(cursor.moveToNext()){
				Notice2 notice = new Notice2();
				notice = readNotice(notice, cursor);
				returnNotices.add(notice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}

		return returnNotices;
	}

	/**
	 * Lists every notice of one user, defaulting to the logged-in user, without the ready flag.
	 */
	public static synchronized ArrayList getNotices(String userName) {
		Cursor cursor = null;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase database = instance.getReadableDatabase();
		String sql = "select noticeID,noticeName,noticeContent,noticeType,creatorName,createDate,endDate,attachFlag,attachCount,picCount,isRead,isShow,userId,isPicShow from t_notices where userId='"
				+ userName + "' order by  createDate desc";
		ArrayList notices = new ArrayList();
		if (database != null && database.isOpen()) {
			try {
				cursor = database.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					notices.add(readNotice(new Notice2(), cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			}
		}
		return notices;
	}
	
	public static synchronized boolean markNoticesShown(StringBuffer stringbuffer)
    {
        return updateNoticesShown(stringbuffer);
    }
	
	/**
	 * Sets isShow to 1 on each listed notice of the logged-in user, where the ids are matched
	 * against noticeID.
	 */
	private static synchronized boolean updateNoticesShown(StringBuffer ids)
	{
		String userName = OAApp.getUserName(appContext);
		// The list appends "id," per row, so the last comma is cut off.
		if (ids.length() > 0 && ids.charAt(ids.length() - 1) == ',')
			ids = new StringBuffer(ids.substring(0, ids.length() - 1));
		String sql = "update t_notices set isShow=1 where noticeID in (" + ids + ") and userId='" + userName + "'";
		SQLiteDatabase database = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while(!done){
			OAApp app = (OAApp)appContext.getApplicationContext();
			if(app.getReady().compareAndSet(false, true)){
				if(
						!database.isDbLockedByCurrentThread()
						&& !database.isDbLockedByOtherThreads()
						){
					if(database != null && database.isOpen()){
						try {
							database.execSQL(sql);
							atomicBoolean.set(true);
						}catch(Exception e){
						}finally{
							if(database != null) database.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			}else{
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}
	
	/**
	 * Maps a notice row by position from the shared t_notices select list used in three queries.
	 * The url is built from ServerApi's server address, taken from OAApp's own static context,
	 * plus the notice page path and the id.
	 */
	private static Notice2 readNotice(Notice2 notice, Cursor cursor) {
		notice.noticeId = cursor.getLong(0);
		notice.noticeName = cursor.getString(1);
		notice.noticeContent = cursor.getString(2);
		notice.noticeType = cursor.getString(3);
		notice.creatorName = cursor.getString(4);
		notice.createDate = cursor.getString(5);
		notice.endDate = cursor.getString(6);
		// The attach flag is derived from the attachment count column.
		if ("0".equals(cursor.getString(8).trim())) {
			notice.attachFlag = "0";
		} else {
			notice.attachFlag = "1";
		}
		notice.attachCount = cursor.getString(8);
		notice.picCount = cursor.getString(9);
		notice.isRead = cursor.getInt(10);
		notice.isShow = cursor.getInt(11);
		notice.userId = cursor.getString(12);
		notice.isPicShow = cursor.getString(13);
		notice.url = ServerApi.getServerUrl(OAApp.appContext) + "oa/notice/page?noticeId=" + notice.noticeId;
		return notice;
	}
	
	public static synchronized ArrayList getNoticeAttachments(long noticeId) {
		return queryNoticeAttachments(noticeId);
	}
	
	/**
	 * Reads the attachments of one notice into Attachment objects: attachID becomes id, alias
	 * becomes fileAsName and updateDate is read as a long. Exceptions are swallowed, so a failure
	 * returns whatever was read before it.
	 */
	private static synchronized ArrayList queryNoticeAttachments(long noticeId){
		Cursor cursor = null;
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase database = instance.getReadableDatabase();

		String sql = "select noticeID,attachID,alias,attachName,attachType,attachSize,attachURL,updateDate,userId from t_notices_attach where noticeID='" + noticeId + "' and userId='"+name+"'";
		ArrayList notices = new ArrayList();

		if(database == null || !database.isOpen()) {
			return notices;
		}

		try {
			cursor = database.rawQuery(sql, null);
			while(cursor.moveToNext()){
				Attachment att = new Attachment();
				att.id = cursor.getLong(1);
				att.fileAsName = cursor.getString(2);
				att.fileName = cursor.getString(3);
				att.attachType = cursor.getString(4);
				att.size = cursor.getLong(5);
				att.updateDate = cursor.getLong(7);
				att.userId = cursor.getString(8);
				notices.add(att);
			}
		} catch (Exception e) {
			
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}

		return notices;
	}
	
	public static synchronized Notice2 getNotice(long noticeId) {
		return queryNoticeById(noticeId);
	}
	
	/**
	 * Returns the user's notice with that id, or a blank Notice2 when none matches.
	 */
	private static synchronized Notice2 queryNoticeById(long noticeId) {
		String name = OAApp.getUserName(appContext);
		Cursor cursor = null;
		SQLiteDatabase database = instance.getReadableDatabase();
		String sql = "select noticeID,noticeName,noticeContent,noticeType,creatorName,createDate,endDate,attachFlag,attachCount,picCount,isRead,isShow,userId,isPicShow from t_notices where noticeID='" + noticeId + "' and userId='"+name+"'";
		Notice2 n = new Notice2();
		if (database == null || !database.isOpen()) {
			return n;
		}
		try {
			cursor = database.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				n = readNotice(n, cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return n;
	}
	
	public static synchronized boolean markNoticePicShown(long id) {
		return updateNoticePicShown(id);
	}
	
	/**
	 * Sets isPicShow to 1 for one notice of the logged-in user under the ready flag.
	 */
	private static synchronized boolean updateNoticePicShown(long id){
		String sql = "update t_notices set isPicShow=1 where noticeID = '"+id+"' and userId='"+OAApp.getUserName(appContext)+"'";
		SQLiteDatabase sqliteDatabase = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while(!done){
			OAApp app = (OAApp)appContext.getApplicationContext();
			if(app.getReady().compareAndSet(false, true)){
				if(
						!sqliteDatabase.isDbLockedByCurrentThread()
						&& !sqliteDatabase.isDbLockedByOtherThreads()
						){
					if(sqliteDatabase != null && sqliteDatabase.isOpen()){
						try {
							sqliteDatabase.execSQL(sql);
							atomicBoolean.set(true);
						}catch(Exception e){
						}finally{
							if(sqliteDatabase != null) sqliteDatabase.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			}else{
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}
	
	public static synchronized boolean markNoticeRead(long id) {
		return updateNoticeRead(id);
	}
	
	/**
	 * Sets isRead to 1 for one notice of the logged-in user under the ready flag.
	 */
	private static synchronized boolean updateNoticeRead(long id){
		String sql = "update t_notices set isRead=1 where noticeID = '"+id+"' and userId='"+OAApp.getUserName(appContext)+"'";
		SQLiteDatabase sqliteDatabase = instance.getWritableDatabase();
		AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		boolean done = false;
		while(!done){
			OAApp app = (OAApp)appContext.getApplicationContext();
			if(app.getReady().compareAndSet(false, true)){
				if(
						!sqliteDatabase.isDbLockedByCurrentThread()
						&& !sqliteDatabase.isDbLockedByOtherThreads()
						){
					if(sqliteDatabase != null && sqliteDatabase.isOpen()){
						try {
							sqliteDatabase.execSQL(sql);
							atomicBoolean.set(true);
						}catch(Exception e){
						}finally{
							if(sqliteDatabase != null) sqliteDatabase.close();
						}
					}
				}
				app.getReady().compareAndSet(true, false);
				done = true;
			}else{
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return atomicBoolean.get();
	}
	
	/**
	 * Returns a copy of ar without the items whose id is already stored as a pending affair of the
	 * user; the argument list is left unchanged.
	 */
	public static synchronized ArrayList excludeLocalAffairs(ArrayList ar,
			String userName) {
		Cursor cursor = null;
		if (userName == null)
			userName = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getWritableDatabase();
		ArrayList filteredAffairs = new ArrayList();
		filteredAffairs.addAll(ar);
		String f = "select id from t_pendingAffair where userId='" + userName
				+ "'";

		if (db == null || !db.isOpen()) {
			return filteredAffairs;
		}
		try {
			cursor = db.rawQuery(f, null);
			// One probe object is reused for every stored id. ArrayList.remove drops the first
			// element that equals the probe, so which entries are removed depends on
			// UpdatableItem.equals.
			UpdatableItem pa = new UpdatableItem();
			while (cursor.moveToNext()) {
				pa.id = cursor.getLong(0);
				filteredAffairs.remove(pa);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return filteredAffairs;
	}

	public static synchronized boolean removePendingAffair(long affairId) {
		return removePendingAffairForUser(affairId, null);
	}

	public static synchronized TaskItem getMyAffair(long id) {
		return queryMyAffair(id);
	}

	/**
	 * Reads one of the user's own affairs by id through readMyAffair, or returns a blank TaskItem
	 * when there is no match.
	 */
	private static synchronized TaskItem queryMyAffair(long id) {
		Cursor cursor = null;
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase db = instance.getReadableDatabase();
		String sql = "select id,number,name,level,node,status,creatorName,creatorDate,remark,taskType_Entrust,taskType_Transact,taskType,workFlowCtgId,creatorTime,recallFlag,agreeFlag,backFlag,refuseFlag,taskInstanceId,processId,entrustFlag,actorFlag,accountName,subscrType,steps,attachCount,forewarntimes,uploadFlag,mustUploadAttach,maxFileSize,workFlowCtgName,parentWorkFlowCtgName,requiredFieldsFlag,version,duration,nodeId,specialMemo,keyFieldMemo1,keyFieldMemo2,nodeStartDate,isShow,multiActorFlag,notAgreeFlag,diffAgreeFlag,sysTag ,userId ,timeOut,addrName,addrLoc from t_myAffair where id="
				+ id + " and userId='" + name + "'";
		TaskItem affairInfo = new TaskItem();
		if (db == null || !db.isOpen()) {
			return affairInfo;
		}
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				affairInfo = readMyAffair(affairInfo, cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return affairInfo;
	}

	public static synchronized ArrayList getProgressList(long affairId) {
		return queryProgressList(affairId);
	}

	/**
	 * Lists an affair's progress rows in ascending id order. The left join adds the matching
	 * my-affair status, or 0 through ifnull when the affair exists only as pending.
	 */
	private static synchronized ArrayList queryProgressList(long affairId) {
		Cursor cursor = null;
		String name = OAApp.getUserName(appContext);
		SQLiteDatabase database = instance.getReadableDatabase();
		String sql = "select t_progress.id,t_progress.sortNo,t_progress.nodeName,t_progress.actorName,t_progress.actorAccount,t_progress.startDate,t_progress.state,t_progress.duration,t_progress.affairId , t_progress.taskInstanceId,t_progress.multiActor,t_progress.processingCount,t_progress.processedCount,t_progress.userId,ifnull(t_myAffair.[status],0),t_progress.durationInMillis from t_progress left join t_myAffair on t_progress.affairId=t_myAffair.[id] and t_progress.userId=t_myAffair.userId where t_progress.affairId="
				+ affairId + " and t_progress.userId='" + name + "'  order by t_progress.id asc";
		ArrayList progressList = new ArrayList();
		if (database != null && database.isOpen()) {
			try {
				cursor = database.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					AffairProgress progress = new AffairProgress();
					progress.id = cursor.getLong(0);
					// sortNo is renumbered from the cursor position instead of taken from the
					// stored column, so the third row returned gets 3.
					progress.sortNo = cursor.getPosition() + 1;
					progress.nodeName = cursor.getString(2);
					progress.actorName = cursor.getString(3);
					progress.actorAccount = cursor.getString(4);
					progress.startDate = cursor.getString(5);
					progress.state = cursor.getString(6);
					progress.duration = cursor.getString(7);
					progress.affairId = cursor.getString(8);
					progress.taskInstanceId = cursor.getString(9);
					progress.multiActor = cursor.getString(10);
					progress.processingCount = cursor.getString(11);
					progress.processedCount = cursor.getString(12);
					progress.affairStatus = cursor.getString(14);
					progress.durationInMillis = cursor.getLong(15);
					progressList.add(progress);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
		}
		return progressList;
	}

	/**
	 * Lists the stored steps of one affair for the logged-in user, mapping id, name and actor. It
	 * is not synchronized and does not take the ready flag.
	 */
	public static ArrayList getSteps(long affairId) {
		Cursor cursor = null;
		String name = OAApp.getUserName(appContext);
		ArrayList steps = new ArrayList();
		SQLiteDatabase db = instance.getReadableDatabase();
		String sql = "select id,name,actor,affairId from  t_step where affairId = '" + affairId
				+ "' and userId='" + name + "'";
		if (db != null && db.isOpen()) {
			try {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					AffairStep step = new AffairStep();
					step.stepId = cursor.getLong(0);
					step.stepName = cursor.getString(1);
					step.actor = cursor.getString(2);
					steps.add(step);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return steps;
	}
}
