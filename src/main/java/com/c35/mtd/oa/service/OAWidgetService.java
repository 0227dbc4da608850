/*
 * Keeps an in-memory list of pending affairs and renders up to three of them per page into every
 * OAWidget instance through RemoteViews. The list is loaded from AffairDatabaseHelper only when
 * OAApp reports an account. Widget buttons carry PendingIntents that start this same service with
 * an action string, and onStart dispatches on that string to reload, page, sort, reset or redraw.
 * The fields affairs, affairIds, pageOffset, pageIndex, pageCount and sortMode carry state between
 * those start requests, so the list must be loaded and affairIds built before refreshWidget binds
 * detail clicks against them. A MoveReceiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.c35.mtd.oa.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.activity.ContactActivity;
import com.c35.mtd.oa.activity.LoginActivity;
import com.c35.mtd.oa.activity.MainActivity;
import com.c35.mtd.oa.activity.WelcomeActivity;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.util.ContactPhotoLoader;
import com.c35.mtd.oa.util.AscendingByStateComparator;
import com.c35.mtd.oa.util.DescendingByTitleComparator;
import com.c35.mtd.oa.util.DescendingByPriorityComparator;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.StringUtil;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.widget.OAWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * onBind returns null, so this service is driven only by start requests from widget clicks and
 * broadcasts.
 */
public class OAWidgetService extends Service {

	/**
	 * Copies AppConfig.offlineMode; updateMovingFlag sets it just before each refreshWidget push.
	 */
	boolean moving;

	/**
	 * Held so that onDestroy unregisters the same instance that onCreate registered for START_MOVE
	 * and END_MOVE.
	 */
	MoveReceiver receiver;
	// 存储待办事宜对象
	private ArrayList affairs = new ArrayList();
	/**
	 * Task ids in list order, filled by refreshAffairIds; the whole array goes to the detail
	 * screen, so it is null until the first load that calls refreshAffairIds.
	 */
	private long[] affairIds;

	/**
	 * Index into affairs of the first item on the shown page; paging moves it in steps of three
	 * and every sort puts it back to 0.
	 */
	private int pageOffset = 0; // 总体偏移量，通过前翻页、后翻页变化
	/**
	 * Set in onStart from affairs.size(): one page per three items plus one for any remainder, and
	 * 1 for an empty list.
	 */
	private int pageCount = 0; // 页的总数
	/**
	 * Zero-based page number stepped by ACTION_PRE and ACTION_NEXT; ACTION_NEXT derives pageOffset
	 * from it.
	 */
	private int pageIndex = 0; // 基于总待办事宜和偏移量，当前所在页面
	/**
	 * Picks the comparator in sortAffairs: 1 ascending by state, 2 descending by title, 3
	 * descending by priority; any other value keeps the order as loaded.
	 */
	private int sortMode = 2; // 默认待办事宜列表排序方式：根据接收时间
	/**
	 * Value for which setVisibilityByValue hides a view; rows pass task.url through it for their
	 * attach icon.
	 */
	private String hiddenValue = "0";

	/**
	 * 格式化AffairTime
	 */
	private String formatAffairTime(String affairTime, String datePattern) {
		// Expects affairTime laid out as "yyyy-MM-dd HH:mm:ss": characters 0-4 are the year, 5-7
		// the month and 8-10 the day. A shorter string or non-digits there throw out of this
		// method, because only the later parse is guarded.
		int year = Integer.parseInt(affairTime.substring(0, 4));
		int month = Integer.parseInt(affairTime.substring(5, 7));
		int day = Integer.parseInt(affairTime.substring(8, 10));
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
		// The old Date constructor takes years since 1900 and a zero-based month, hence the two
		// offsets; the time is midnight, so only date fields of datePattern carry meaning.
		String formatDate = sdf.format(new Date(year - 1900, month - 1, day));

		Date date = new Date(year - 1900, month - 1, day);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String formatTime = null;
		// Parses the full string a second time to pull out HH:mm; if it does not match the pattern
		// the method returns null instead of a partial label.
		try {
			date = formatter.parse(affairTime);
			formatTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		} catch (Exception e) {
			return formatTime;
		}

		// 获取星期
		date = new Date(year - 1900, month - 1, day);
		int i;
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 yields
		// indexes 0 to 6 into arrayWeek.
		Calendar mycal = Calendar.getInstance();
		mycal.setTime(date);
		// 获取当前日期为星期几(星期几->i)
		i = mycal.get(Calendar.DAY_OF_WEEK) - 1;

		// The array order must follow Calendar's Sunday-first numbering for the index above to
		// pick the right entry.
		String[] arrayWeek = { getString(R.string.sun), getString(R.string.mon), getString(R.string.tue), getString(R.string.web), getString(R.string.thurs), getString(R.string.fri),
				getString(R.string.sat) };
		if (i < 0) {
			i = 0;
		}
		String week = arrayWeek[i];
		// The label joins the formatted date, the weekday string and the HH:mm time with single
		// spaces, for example a time part of "14:30".
		return formatDate + " " + week + " " + formatTime;
	}

	/**
	 * 构造被操作任务ID数组
	 */
	private void refreshAffairIds() {
		// Sized to affairs and filled in list order, so affairIds[i] is the id of affairs.get(i)
		// at call time; every element must be a TaskItem or the cast throws.
		affairIds = new long[affairs.size()];
		for (int i = 0; i < affairIds.length; i++) {
			TaskItem task = (TaskItem) affairs.get(i);
			affairIds[i] = task.taskId;
		}
	}

	/**
	 * Inflates a new oawidget RemoteViews holding just this one image change and sends it to every
	 * OAWidget instance; onStart uses it to dim a paging arrow. It is synchronized, like
	 * refreshWidget and resetWidget, so these pushes do not interleave on this service instance.
	 */
	private synchronized void updateImage(int srtResource, int picRes) {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		ComponentName name = new ComponentName(this, OAWidget.class);
		int[] appWidgetIds = manager.getAppWidgetIds(name);
		RemoteViews views;
		views = new RemoteViews(getPackageName(), R.layout.oawidget);
		views.setImageViewResource(srtResource, picRes);
		manager.updateAppWidget(appWidgetIds, views);
	}

	/**
	 * 刷新Widget
	 */
	private synchronized void refreshWidget(AppWidgetManager manager, ComponentName name) {
		// Builds one RemoteViews from scratch and pushes it to all widget instances; nothing is
		// sent when none are placed.
		int[] appWidgetIds = manager.getAppWidgetIds(name);
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			RemoteViews views;
			views = new RemoteViews(getPackageName(), R.layout.oawidget);
			// login_hint starts hidden; each branch below turns on only the views it needs.
			views.setViewVisibility(R.id.login_hint, View.GONE);

			// 保存的安全密码
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			// Both preferences are read on every redraw, so a change to them shows at the next
			// refresh.
			String safe_password = settings.getString("safe_password", "");
			boolean set_safe = settings.getBoolean("set_safe", false);

			// A set flag together with a non-empty stored "safe_password" blanks the count, the
			// user name and every affair row and shows only the safe_info prompt and the logo.
			if (set_safe && (!"".equals(safe_password))) {
				views.setViewVisibility(R.id.login_hint, View.VISIBLE);
				views.setViewVisibility(R.id.please_login, View.VISIBLE);
				views.setTextViewText(R.id.please_login, getResources().getString(R.string.safe_info));
				views.setTextViewText(R.id.pendingAffair_count_info_begin, "");
				views.setTextViewText(R.id.pendingAffair_count, "");
				views.setTextViewText(R.id.current_user, "");
				views.setViewVisibility(R.id.binding_login, View.GONE);

				views.setViewVisibility(R.id.first_pending_affair, View.GONE);
				views.setViewVisibility(R.id.second_pending_affair, View.GONE);
				views.setViewVisibility(R.id.third_pending_affair, View.GONE);

				views.setViewVisibility(R.id.first_horilizeline, View.GONE);
				views.setViewVisibility(R.id.second_horilizeline, View.GONE);

				views.setTextViewText(R.id.pendingAffair_count_info_end, "");

				views.setViewVisibility(R.id.pre_imageView, View.GONE);
				views.setViewVisibility(R.id.next_imageView, View.GONE);
				views.setViewVisibility(R.id.sort_imageView, View.GONE);

				views.setViewVisibility(R.id.no_pending_affair, View.GONE);
				views.setViewVisibility(R.id.oa_waterlogo, View.VISIBLE);

				// Tapping anywhere on this blanked widget goes to the activity chosen by
				// bindMainClick.
				bindMainClick(views, R.id.oawidget);
				updateMovingFlag();
				// 更新
				manager.updateAppWidget(appWidgetIds, views);
			} else {
				// 默认显示未登录提示
				views.setViewVisibility(R.id.login_hint, View.VISIBLE);
				// Starts from the not-logged-in look; the count > 0 branch and the no-affair
				// branch below then override parts of it.
				views.setTextViewText(R.id.please_login, getResources().getString(R.string.no_login));

				views.setViewVisibility(R.id.binding_login, View.VISIBLE);

				// 0xffff0000 is opaque red in ARGB.
				views.setTextColor(R.id.pendingAffair_count, 0xffff0000);

				views.setViewVisibility(R.id.pre_imageView, View.VISIBLE);
				views.setViewVisibility(R.id.next_imageView, View.VISIBLE);
				views.setViewVisibility(R.id.sort_imageView, View.VISIBLE);

				// The whole widget first gets an empty click; inner views bound later get their
				// own targets.
				bindEmptyClick(views, R.id.oawidget);

				// count is taken once here and decides which slot click bindings are made further
				// down.
				final int count = affairs.size();
				if (count > 0) {
					// With affairs present, the login and empty-list views are hidden whatever the
					// account state.
					views.setViewVisibility(R.id.login_hint, View.GONE);
					views.setViewVisibility(R.id.please_login, View.GONE);
					views.setViewVisibility(R.id.binding_login, View.GONE);
					views.setViewVisibility(R.id.no_pending_affair, View.GONE);
					views.setViewVisibility(R.id.oa_waterlogo, View.GONE);
					views.setTextColor(R.id.pendingAffair_count, 0xffff0000);

					if (set_safe && (!"".equals(safe_password))) {
						views.setViewVisibility(R.id.login_hint, View.VISIBLE);
						views.setViewVisibility(R.id.please_login, View.VISIBLE);
						views.setTextViewText(R.id.please_login, getResources().getString(R.string.safe_info));
						views.setTextViewText(R.id.pendingAffair_count_info_begin, "");
						views.setTextViewText(R.id.pendingAffair_count, "");
						views.setTextViewText(R.id.current_user, "");
						views.setViewVisibility(R.id.binding_login, View.GONE);
					}

					// 待办事宜存在
					if (affairs != null && affairs.size() != 0) {
						views.setTextViewText(R.id.pendingAffair_count_info_begin, getString(R.string.pendingAffair_count_info_begin));

						views.setTextViewText(R.id.pendingAffair_count_info_end, getString(R.string.pendingAffair_count_info_end));
						// The count shown is the whole list size, not the number on the current
						// page.
						views.setTextViewText(R.id.pendingAffair_count, "" + affairs.size());

						views.setTextColor(R.id.pendingAffair_count, 0xffff0000);
						views.setTextViewText(R.id.current_user, OAApp.getUserName(this));

						// 加载待办事宜
						int pendingCount = affairs.size();
						MailAddress account = OAApp.getAccount(getApplicationContext());
						// Rows are chosen by how many items remain from pageOffset: with 7 items
						// at offset 6 one remains, so only the first row is filled with
						// affairs.get(6); none remaining hides all three rows.
						if (pendingCount == 0 || (pendingCount - pageOffset) == 0) {
							setPendingSlots(views, 0, false);
						} else if (pendingCount == 1 || ((pendingCount - pageOffset) == 1)) {
							// 一件事宜
							setPendingSlots(views, 0, false);
							// All rows were just hidden, then setPendingSlots with count 1 shows
							// the first row only; the divider before the second row is hidden here
							// because setPendingSlots leaves dividers alone in that case.
							views.setViewVisibility(R.id.second_horilizeline, View.GONE);
							setPendingSlots(views, 1, true);

							// Each row shows extra as creator text, a from-line built by
							// setAffairText, a photo, the importance flag, the time formatted from
							// subject, key as the reason and attachment visibility from url.
							TaskItem task = (TaskItem) affairs.get(pageOffset);
							views.setTextViewText(R.id.first_affair_creator, task.extra);

							setAffairText(views, R.id.first_affair_from, task.status, task.creator + StringUtil.localizeAffairTag(this, task.remarkOne)
									+ StringUtil.systemAffairName(this, task.countFlag) + StringUtil.timeoutHint(this, task.dueDate, task.endTime), task.priority);

							// The contact photo is looked up by urgency, "@" and the account's
							// domain; when the loader returns null the layout's default image
							// stays.
							String authority = task.urgency + "@" + account.domain;
							Bitmap bitmap = ContactPhotoLoader.loadContactPhoto(authority, this);
							if (bitmap != null) {
								views.setImageViewBitmap(R.id.first_affair_imageView, bitmap);
							}

							setImportFlag(views, R.id.first_affair_importImageView, task.state);
							views.setTextViewText(R.id.first_affair_createtime, formatAffairTime(task.subject, getString(R.string.date_format)));
							views.setTextViewText(R.id.first_affair_reason, task.key);
							setVisibilityByValue(views, R.id.first_affair_attach, task.url);
						} else if (pendingCount == 2 || ((pendingCount - pageOffset) == 2)) {
							// 两件待办事宜
							setPendingSlots(views, 0, false);
							// After hiding all rows, count 2 shows the first two rows and the
							// first divider.
							setPendingSlots(views, 2, true);

							TaskItem task = (TaskItem) affairs.get(pageOffset);
							views.setTextViewText(R.id.first_affair_creator, task.extra);
							setAffairText(views, R.id.first_affair_from, task.status, task.creator + StringUtil.localizeAffairTag(this, task.remarkOne)
									+ StringUtil.systemAffairName(this, task.countFlag) + StringUtil.timeoutHint(this, task.dueDate, task.endTime), task.priority);

							String authority = task.urgency + "@" + account.domain;
							Bitmap bitmap = ContactPhotoLoader.loadContactPhoto(authority, this);
							if (bitmap != null) {
								views.setImageViewBitmap(R.id.first_affair_imageView, bitmap);
							}

							setImportFlag(views, R.id.first_affair_importImageView, task.state);
							views.setTextViewText(R.id.first_affair_createtime, formatAffairTime(task.subject, getString(R.string.date_format)));
							views.setTextViewText(R.id.first_affair_reason, task.key);
							setVisibilityByValue(views, R.id.first_affair_attach, task.url);

							TaskItem task2 = (TaskItem) affairs.get(pageOffset + 1);
							views.setTextViewText(R.id.second_affair_creator, task2.extra);
							setAffairText(views, R.id.second_affair_from, task2.status, task2.creator + StringUtil.localizeAffairTag(this, task2.remarkOne)
									+ StringUtil.systemAffairName(this, task2.countFlag) + StringUtil.timeoutHint(this, task2.dueDate, task2.endTime), task2.priority);

							String authority2 = task2.urgency + "@" + account.domain;
							Bitmap bitmap2 = ContactPhotoLoader.loadContactPhoto(authority2, this);
							if (bitmap2 != null) {
								views.setImageViewBitmap(R.id.second_affair_imageView, bitmap2);
							}

							setImportFlag(views, R.id.second_affair_importImageView, task2.state);
							views.setTextViewText(R.id.second_affair_createtime, formatAffairTime(task2.subject, getString(R.string.date_format)));
							views.setTextViewText(R.id.second_affair_reason, task2.key);
							setVisibilityByValue(views, R.id.second_affair_attach, task2.url);

						} else if (pendingCount == 3 || ((pendingCount - pageOffset) / 3 > 0) || (pendingCount - pageOffset) == 3) {
							// Reached whenever three or more items remain, for example 7 items at
							// offset 3 leave 4 and 4 / 3 = 1, so only items pageOffset to
							// pageOffset + 2 are drawn and the rest wait for the next page.
							setPendingSlots(views, 3, true);

							// 第一行
							TaskItem task = (TaskItem) affairs.get(pageOffset);
							views.setTextViewText(R.id.first_affair_creator, task.extra);
							setAffairText(views, R.id.first_affair_from, task.status, task.creator + StringUtil.localizeAffairTag(this, task.remarkOne)
									+ StringUtil.systemAffairName(this, task.countFlag) + StringUtil.timeoutHint(this, task.dueDate, task.endTime), task.priority);

							String authority = task.urgency + "@" + account.domain;
							Bitmap bitmap = ContactPhotoLoader.loadContactPhoto(authority, this);
							if (bitmap != null) {
								views.setImageViewBitmap(R.id.first_affair_imageView, bitmap);
							}

							setImportFlag(views, R.id.first_affair_importImageView, task.state);
							views.setTextViewText(R.id.first_affair_createtime, formatAffairTime(task.subject, getString(R.string.date_format)));
							views.setTextViewText(R.id.first_affair_reason, task.key);
							setVisibilityByValue(views, R.id.first_affair_attach, task.url);

							// 第二行
							task = (TaskItem) affairs.get(pageOffset + 1);
							views.setTextViewText(R.id.second_affair_creator, task.extra);

							authority = task.urgency + "@" + account.domain;
							bitmap = ContactPhotoLoader.loadContactPhoto(authority, this);
							if (bitmap != null) {
								views.setImageViewBitmap(R.id.second_affair_imageView, bitmap);
							}

							setAffairText(views, R.id.second_affair_from, task.status, task.creator + StringUtil.localizeAffairTag(this, task.remarkOne)
									+ StringUtil.systemAffairName(this, task.countFlag) + StringUtil.timeoutHint(this, task.dueDate, task.endTime), task.priority);

							setImportFlag(views, R.id.second_affair_importImageView, task.state);
							views.setTextViewText(R.id.second_affair_createtime, formatAffairTime(task.subject, getString(R.string.date_format)));
							views.setTextViewText(R.id.second_affair_reason, task.key);
							setVisibilityByValue(views, R.id.second_affair_attach, task.url);

							// 第三行
							task = (TaskItem) affairs.get(pageOffset + 2);
							views.setTextViewText(R.id.third_affair_creator, task.extra);

							authority = task.urgency + "@" + account.domain;
							bitmap = ContactPhotoLoader.loadContactPhoto(authority, this);
							if (bitmap != null) {
								views.setImageViewBitmap(R.id.third_affair_imageView, bitmap);
							}
							setAffairText(views, R.id.third_affair_from, task.status, task.creator + StringUtil.localizeAffairTag(this, task.remarkOne)
									+ StringUtil.systemAffairName(this, task.countFlag) + StringUtil.timeoutHint(this, task.dueDate, task.endTime), task.priority);

							setImportFlag(views, R.id.third_affair_importImageView, task.state);
							views.setTextViewText(R.id.third_affair_createtime, formatAffairTime(task.subject, getString(R.string.date_format)));
							views.setTextViewText(R.id.third_affair_reason, task.key);
							setVisibilityByValue(views, R.id.third_affair_attach, task.url);
						}
					}

					// 绑定联系人动作
					// 首页待办
					if (count == 3 || (count - pageOffset) >= 3) {
						// Click targets mirror the rows drawn above: photo taps open
						// ContactActivity and content taps open the detail screen, each tied to
						// the list index shown in that slot.
						bindContactClick(views, R.id.first_affair_imageView, pageOffset);
						bindContactClick(views, R.id.second_affair_imageView, pageOffset + 1);
						bindContactClick(views, R.id.third_affair_imageView, pageOffset + 2);

						// 待办事宜点击
						bindAffairDetailClick(views, R.id.first_pending_affair_content, pageOffset);
						bindAffairDetailClick(views, R.id.second_pending_affair_content, pageOffset + 1);
						bindAffairDetailClick(views, R.id.third_pending_affair_content, pageOffset + 2);
					}

					// 首页2条待办
					if (count == 2 || (count - pageOffset) == 2) {
						bindContactClick(views, R.id.first_affair_imageView, pageOffset);
						bindContactClick(views, R.id.second_affair_imageView, pageOffset + 1);

						// 第一个、第二个待办事宜
						bindAffairDetailClick(views, R.id.first_pending_affair_content, pageOffset);
						bindAffairDetailClick(views, R.id.second_pending_affair_content, pageOffset + 1);
					}

					// 首页一条待办
					if (count == 1 || (count - pageOffset) == 1) {
						bindContactClick(views, R.id.first_affair_imageView, pageOffset);
						// 第一个待办事宜
						bindAffairDetailClick(views, R.id.first_pending_affair_content, pageOffset);
					}

					// 绑定前翻页动作
					bindServiceAction(views, R.id.pre_imageView, "com.android.widget.ACTION_PRE");
					// 绑定后翻页动作
					bindServiceAction(views, R.id.next_imageView, "com.android.widget.ACTION_NEXT");
					// 绑定排序
					bindServiceAction(views, R.id.sort_imageView, "com.android.widget.SORTSHOW");

					// 排序面板及列表入口
					bindServiceAction(views, R.id.return_imageView, "com.android.widget.RETURNBACK");
					// The list icon opens MainActivity when an account exists, otherwise
					// LoginActivity.
					bindMainClick(views, R.id.pendingAffair_list_imageView);
					// The three sort buttons send actions that onStart maps to sortMode 1, 2 and
					// 3.
					bindServiceAction(views, R.id.import_imageView, "com.android.widget.IMPORTLEVEL_SORT");
					bindServiceAction(views, R.id.waittime_imageView, "com.android.widget.WAITTIME_SORT");
					bindServiceAction(views, R.id.reminders_imageView, "com.android.widget.REMINDER_SORT");

					if (pageOffset == 0) {
						// The back arrow is dimmed on the first page.
						views.setImageViewResource(R.id.pre_imageView, R.drawable.pre_image_dark);
					} else {
						views.setImageViewResource(R.id.pre_imageView, R.drawable.pre_image);
					}

					// The next arrow stays lit while more than three items lie past the offset, or
					// on the first page when there are several pages: with 7 items, offset 3 gives
					// 3 < 4 and stays lit, offset 6 gives 6 < 4 false and is dimmed.
					if ((pageOffset == 0 && (pageCount > 1)) || (pageOffset < (affairs.size() - 3))) {
						views.setImageViewResource(R.id.next_imageView, R.drawable.next_image);
					} else {
						views.setImageViewResource(R.id.next_imageView, R.drawable.next_image_dark);
					}

				} else {

					// 已有登录账号
					if (OAApp.getAccount(this) != null) {
						// Logged in with no affairs: the count field shows the user name in gray
						// instead of a number, and the no_pending_affair text and logo appear.
						views.setViewVisibility(R.id.no_pending_affair, View.VISIBLE);
						views.setViewVisibility(R.id.oa_waterlogo, View.VISIBLE);
						// 当前没有待办事宜
						views.setTextViewText(R.id.no_pending_affair, getResources().getString(R.string.no_pending_affair));
						// 无待办事宜
						views.setTextViewText(R.id.pendingAffair_count_info_begin, "");

						views.setViewVisibility(R.id.login_hint, View.GONE);
						bindMainClick(views, R.id.pendingAffair_list_imageView);

						views.setViewVisibility(R.id.pendingAffair_count, View.VISIBLE);
						views.setViewVisibility(R.id.current_user, View.VISIBLE);
						views.setTextViewText(R.id.pendingAffair_count, OAApp.getUserName(this));
						views.setTextColor(R.id.pendingAffair_count, Color.GRAY);
						views.setTextViewText(R.id.current_user, "");
					} else {
						// No account: the login prompt shows and both the hint and the list icon
						// lead to WelcomeActivity.
						views.setTextViewText(R.id.please_login, getResources().getString(R.string.no_login));
						views.setTextViewText(R.id.pendingAffair_count_info_begin, "");
						views.setViewVisibility(R.id.binding_login, View.VISIBLE);
						views.setViewVisibility(R.id.login_hint, View.VISIBLE);
						views.setViewVisibility(R.id.please_login, View.VISIBLE);

						views.setViewVisibility(R.id.no_pending_affair, View.GONE);
						views.setViewVisibility(R.id.oa_waterlogo, View.GONE);

						views.setViewVisibility(R.id.pendingAffair_count, View.GONE);
						views.setViewVisibility(R.id.current_user, View.GONE);
						bindWelcomeClick(views, R.id.login_hint);
						bindWelcomeClick(views, R.id.pendingAffair_list_imageView);
					}

					// Both empty-list paths hide every row and divider and dim both arrows, since
					// there is nothing to page.
					views.setViewVisibility(R.id.first_pending_affair, View.GONE);
					views.setViewVisibility(R.id.second_pending_affair, View.GONE);
					views.setViewVisibility(R.id.third_pending_affair, View.GONE);
					views.setViewVisibility(R.id.first_horilizeline, View.GONE);
					views.setViewVisibility(R.id.second_horilizeline, View.GONE);

					views.setTextViewText(R.id.pendingAffair_count_info_end, "");

					views.setImageViewResource(R.id.pre_imageView, R.drawable.pre_image_dark);
					views.setImageViewResource(R.id.next_imageView, R.drawable.next_image_dark);
				}
				// Refreshes the moving flag from AppConfig.offlineMode before the push.
				updateMovingFlag();
				// 更新
				manager.updateAppWidget(appWidgetIds, views);
			}
		}
	}

	/**
	 * 无账号绑定处理
	 */
	private void bindEmptyClick(RemoteViews views, int id) {
		// Wraps an Intent that names no component or action in an activity PendingIntent and sets
		// it as the view's click, replacing any earlier binding on that view.
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	/**
	 * 联系人处理
	 * 
	 * @param views
	 * @param id
	 * @param index
	 */
	private void bindContactClick(RemoteViews views, int id, int index) {
		// index must be a valid position in affairs, and task.extra and task.urgency must be
		// non-null because their hash codes are taken below.
		TaskItem task = (TaskItem) affairs.get(index);
		StringBuffer sb = new StringBuffer();
		sb.append(task.extra + "：" + task.creator);
		
		Intent intent = new Intent(this, ContactActivity.class);
		intent.putExtra("creatorName", task.extra);
		intent.putExtra("accountName", task.urgency);
		intent.putExtra("domain", OAApp.getUserDomain(this));
		intent.putExtra("affairName", task.creator);

		// The request code is the sum of the two hash codes, and int overflow just wraps. Taps for
		// different contacts thus usually get distinct PendingIntents, since PendingIntent
		// matching ignores extras and FLAG_UPDATE_CURRENT would otherwise let the last binding
		// overwrite the extras of the others.
		int hashcode = task.extra.hashCode();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (hashcode + task.urgency.hashCode()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	/**
	 * 根据给定的状态给待办事宜设置对应的显示属性和值
	 */
	private void setAffairText(RemoteViews views, int id, int status, String value, int priority) {
		// Status 2 appends the copy_send text; a priority above 0 colours the line red and
		// anything else black.
		if (status == 2) {
			views.setTextViewText(id, value + getString(R.string.copy_send));
		} else {
			views.setTextViewText(id, value);
		}

		if (priority > 0) {
			views.setTextColor(id, getResources().getColor(R.color.red));
		} else {
			views.setTextColor(id, getResources().getColor(R.color.black));
		}
	}

	/**
	 * 绑定服务动作
	 */
	private void bindServiceAction(RemoteViews views, int id, String name) {
		// The action string is what onStart dispatches on, and the explicit class sends it back to
		// this service. All bindings share request code 0 but stay separate PendingIntents because
		// Intent matching compares the action.
		Intent intent = new Intent(name);
		intent.setClass(this, OAWidgetService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	/**
	 * 设定待办事宜的显示
	 */
	private static void setPendingSlots(RemoteViews views, int count, boolean visible) {
		// Visible mode with count 3 shows all rows and both dividers, 2 shows two rows and the
		// first divider, 1 shows only the first row; other counts change nothing.
		if (visible) {
			// 显示
			switch (count) {
			case 3:
				views.setViewVisibility(R.id.first_pending_affair, View.VISIBLE);
				views.setViewVisibility(R.id.second_pending_affair, View.VISIBLE);
				views.setViewVisibility(R.id.third_pending_affair, View.VISIBLE);
				views.setViewVisibility(R.id.first_horilizeline, View.VISIBLE);
				views.setViewVisibility(R.id.second_horilizeline, View.VISIBLE);
				break;
			case 2:
				views.setViewVisibility(R.id.first_pending_affair, View.VISIBLE);
				views.setViewVisibility(R.id.second_pending_affair, View.VISIBLE);
				views.setViewVisibility(R.id.first_horilizeline, View.VISIBLE);
				break;
			case 1:
				views.setViewVisibility(R.id.first_pending_affair, View.VISIBLE);
				break;
			}
		} else {
			// 不显示的情形
			switch (count) {
			// Hiding with 0 clears all three rows and with 1 or 2 only some, and no case touches
			// the dividers, which is why refreshWidget hides with 0 before showing fewer than
			// three rows.
			case 0:
				views.setViewVisibility(R.id.first_pending_affair, View.GONE);
				views.setViewVisibility(R.id.second_pending_affair, View.GONE);
				views.setViewVisibility(R.id.third_pending_affair, View.GONE);
				break;
			case 1:
				views.setViewVisibility(R.id.first_pending_affair, View.GONE);
				views.setViewVisibility(R.id.second_pending_affair, View.GONE);
				break;
			case 2:
				views.setViewVisibility(R.id.third_pending_affair, View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * false swaps the normal button row for the sort panel and true swaps back; like updateImage,
	 * the push carries only this change on a fresh layout.
	 */
	private void setOperationPanel(boolean ifShow) {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		ComponentName name = new ComponentName(this, OAWidget.class);
		int[] appWidgetIds = manager.getAppWidgetIds(name);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.oawidget);
		if (!ifShow) {
			views.setViewVisibility(R.id.pending_affair_operation, View.GONE);
			views.setViewVisibility(R.id.pending_affair_sortopertion, View.VISIBLE);
		} else {
			views.setViewVisibility(R.id.pending_affair_operation, View.VISIBLE);
			views.setViewVisibility(R.id.pending_affair_sortopertion, View.GONE);
		}
		manager.updateAppWidget(appWidgetIds, views);
	}

	/**
	 * 刷新所有已添加的Widget
	 */
	final void refreshAllWidgets() {

		// Any exception while drawing, such as a malformed time string reaching formatAffairTime,
		// is printed and swallowed, so the widget keeps its previous content and onStart carries
		// on.
		try {
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			ComponentName name = new ComponentName(this, OAWidget.class);
			int[] appWidgetIds = manager.getAppWidgetIds(name);
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				refreshWidget(manager, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindMainClick(RemoteViews views, int id) {

		Intent intent;
		// The target depends on whether OAApp reports an account when the binding is made, not
		// when the widget is tapped.
		if (OAApp.getAccount(this) != null) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	private void bindAffairDetailClick(RemoteViews views, int id, int pos) {
		// pos must be a valid index; the detail intent carries the tapped task's id together with
		// the whole affairIds array.
		TaskItem task = (TaskItem) affairs.get(pos);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, AffairDetailActivity.createIntent(this, task.taskId, affairIds), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	private void setVisibilityByValue(RemoteViews views, int id, String value) {
		// Comparing from the constant side means a null value counts as different and leaves the
		// view visible.
		if (hiddenValue.equals(value)) {
			views.setViewVisibility(id, View.GONE);
		} else {
			views.setViewVisibility(id, View.VISIBLE);
		}
	}

	/**
	 * 清除自身数据并将Widget重置为未登录状态
	 */
	private synchronized void resetWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		ComponentName name = new ComponentName(this, OAWidget.class);
		int[] appWidgetIds = manager.getAppWidgetIds(name);

		// The list is emptied and offline mode cleared even when no widget is placed; affairIds
		// and the paging fields keep their values.
		affairs.clear();
		AppConfig.offlineMode = false;

		if (appWidgetIds != null && appWidgetIds.length > 0) {
			RemoteViews views = null;
			views = new RemoteViews(getPackageName(), R.layout.oawidget);
			views.setTextViewText(R.id.pendingAffair_count_info_begin, "");
			views.setViewVisibility(R.id.please_login, View.VISIBLE);
			views.setTextViewText(R.id.please_login, getResources().getString(R.string.no_login));

			views.setViewVisibility(R.id.login_hint, View.VISIBLE);

			views.setViewVisibility(R.id.binding_login, View.VISIBLE);
			views.setViewVisibility(R.id.no_pending_affair, View.GONE);
			views.setViewVisibility(R.id.oa_waterlogo, View.GONE);
			bindEmptyClick(views, R.id.oawidget);

			views.setTextViewText(R.id.pendingAffair_count, "");
			views.setTextViewText(R.id.current_user, "");

			views.setViewVisibility(R.id.first_pending_affair, View.GONE);
			views.setViewVisibility(R.id.second_pending_affair, View.GONE);
			views.setViewVisibility(R.id.third_pending_affair, View.GONE);
			views.setViewVisibility(R.id.first_horilizeline, View.GONE);
			views.setViewVisibility(R.id.second_horilizeline, View.GONE);

			views.setTextViewText(R.id.pendingAffair_count_info_end, "");

			views.setImageViewResource(R.id.pre_imageView, R.drawable.pre_image_dark);
			views.setImageViewResource(R.id.next_imageView, R.drawable.next_image_dark);

			// Hides the progress bar and shows the logo, the idle look.
			views.setViewVisibility(R.id.widgetProgressBar, View.GONE);
			views.setViewVisibility(R.id.oa_widget_logo, View.VISIBLE);

			// The list icon first gets the empty click and then the WelcomeActivity one; the later
			// setOnClickPendingIntent on the same view is the one that applies.
			bindEmptyClick(views, R.id.pendingAffair_list_imageView);
			bindEmptyClick(views, R.id.sort_imageView);
			bindWelcomeClick(views, R.id.login_hint);
			bindWelcomeClick(views, R.id.pendingAffair_list_imageView);

			manager.updateAppWidget(appWidgetIds, views);
		}
	}

	private void bindWelcomeClick(RemoteViews views, int id) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, WelcomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	/**
	 * 设置重要程度
	 */
	private static void setImportFlag(RemoteViews views, int id, int flag) {
		// Flag 1 shows the very_import image; any other value hides the view, so the first
		// visibility call only matters for flag 1.
		views.setViewVisibility(id, View.VISIBLE);

		if (flag == 1) {
			views.setImageViewResource(id, R.drawable.very_import);
		} else {
			views.setViewVisibility(id, View.GONE);
		}
	}

	private void updateMovingFlag() {
		// moving simply follows AppConfig.offlineMode.
		if (AppConfig.offlineMode) {
			moving = true;
		} else {
			moving = false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, leaving start requests as the only entry.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientation cases only break, so a configuration change has no effect beyond the
		// base class.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// affairs is replaced only when an account exists; otherwise it stays empty and affairIds
		// stays null until onStart handles UPDATE_OAWIDGET.
		this.affairs.clear();

		if (OAApp.getAccount(this) != null) {
			// The helper is initialized with the application context before the list is read;
			// affairIds is built before sorting, so here it follows the order the database
			// returned.
			AffairDatabaseHelper.initialize(getApplicationContext());
			this.affairs = AffairDatabaseHelper.getPendingAffairs();

			// 构造任务ID数组
			refreshAffairIds();

			// 对待办事宜进行排序
			sortAffairs();
		}

		// 注册Widget移动事件广播接收类
		IntentFilter filter = new IntentFilter();
		// The receiver is registered on every onCreate, so the unregister in onDestroy always has
		// a matching registration.
		filter.addAction("START_MOVE");
		filter.addAction("END_MOVE");
		receiver = new MoveReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void sortAffairs() {
		// Lists of size 0 or 1 are skipped since there is nothing to reorder; values of sortMode
		// other than 1 to 3 keep the loaded order.
		switch (this.sortMode) {
		case 1:
			if (affairs != null && affairs.size() > 1) {
				Collections.sort(affairs, new AscendingByStateComparator());
			}
			break;
		case 2:
			if (affairs != null && affairs.size() > 1) {
				Collections.sort(affairs, new DescendingByTitleComparator());
			}
			break;
		case 3:
			if (affairs != null && affairs.size() > 1) {
				Collections.sort(affairs, new DescendingByPriorityComparator());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// Returns at once when started with a null Intent.
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.android.widget.UPDATE_OAWIDGET".equals(action)) {
			// A reload replaces affairs from the database and re-sorts with the current sortMode,
			// and affairIds is rebuilt after the sort here. The action then also reaches the
			// UPDATE_OAWIDGET branch below, which clamps the page and redraws again.
			affairs.clear();
			AffairDatabaseHelper.initialize(getApplicationContext());
			if (OAApp.getAccount(this) != null) {
				this.affairs = AffairDatabaseHelper.getPendingAffairs();
				// 对待办事宜进行排序
				sortAffairs();
			}
			// 构造任务ID数组
			refreshAffairIds();
			refreshAllWidgets();
		}

		// Widget被删除时重置
		if ("com.android.widget.ACTION_DELETE_OAWIDGET".equals(action)) {
			// Deletion resets the widget to the login look and leaves the paging fields untouched.
			resetWidget();
		} else if ("com.android.widget.SAFE_CLEAR".equals(action)) {
			// SAFE_CLEAR only redraws from the current list and page, without reloading.
			refreshAllWidgets();
		} else {
			final int count = affairs.size();

			// Pages hold three items: 6 items give 2 pages, 7 give 3, and 0 gives 1, so an empty
			// list still counts as one page.
			if (count > 0 && (count % 3 == 0)) {
				pageCount = count / 3;
			} else {
				pageCount = count / 3 + 1;
			}

			if ("com.android.widget.ACTION_PRE".equals(action)) {
				// 前翻页操作
				pageIndex--;
				// Going back lowers pageIndex and pageOffset by one page each, never below 0; at
				// the start the back arrow is dimmed at once and the full redraw follows.
				if (pageIndex < 0) {
					pageIndex = 0;
				}
				pageOffset -= 3;
				if (pageOffset < 0) {
					pageOffset = 0;
				}
				if (pageOffset == 0) {
					updateImage(R.id.pre_imageView, R.drawable.pre_image_dark);
				}
				refreshAllWidgets();
				return;
			} else if ("com.android.widget.ACTION_NEXT".equals(action)) {
				// 后翻页操作
				pageIndex++;
				// Trace with 7 items and pageCount 3: from index 0 a step gives index 1 and offset
				// 3, then 2 and offset 6; at index 3, equal to pageCount, the offset stays (3 - 1)
				// * 3 = 6, and one more step is clamped back to 3, so the last page keeps showing
				// item 6 onward.
				if (pageIndex > pageCount) {
					pageIndex = pageCount;
					pageOffset = (pageIndex - 1) * 3;
				} else if (pageIndex == pageCount) {
					pageOffset = (pageIndex - 1) * 3;
				} else {
					pageOffset = pageIndex * 3;
				}

				if (pageIndex <= pageCount) {
					refreshAllWidgets();
				} else {
					updateImage(R.id.next_imageView, R.drawable.next_image_dark);
				}
				return;
			} else if ("com.android.widget.SORTSHOW".equals(action)) {

				// 排序面板显示
				if (affairs != null && affairs.size() != 0) {
					// The sort panel opens only when there is something to sort; this branch and
					// RETURNBACK do not return, so they fall through to the reset at the end and
					// the list goes back to its first page.
					setOperationPanel(false);
				}
			} else if ("com.android.widget.RETURNBACK".equals(action)) {
				// 排序返回
				setOperationPanel(true);
			} else if ("com.android.widget.IMPORTLEVEL_SORT".equals(action)) {
				// 按照紧急程度排序
				sortMode = 1;
				// Each sort action stores its mode so later reloads keep the order, swaps the
				// panel back, sorts in place and redraws from the first page; the reset at the end
				// then redraws once more.
				setOperationPanel(true);
				if (affairs != null && affairs.size() > 1) {
					Collections.sort(affairs, new AscendingByStateComparator());
				}
				// 改变偏移量页面数
				pageIndex = 0;
				pageOffset = 0;
				refreshAllWidgets();
			} else if ("com.android.widget.WAITTIME_SORT".equals(action)) {
				// 按照接收时间排序
				sortMode = 2;
				setOperationPanel(true);
				if (affairs != null && affairs.size() > 1) {
					Collections.sort(affairs, new DescendingByTitleComparator());
				}
				pageIndex = 0;
				pageOffset = 0;
				refreshAllWidgets();
			} else if ("com.android.widget.REMINDER_SORT".equals(action)) {
				// 按照催办次数进行排序
				sortMode = 3;
				if (affairs != null && affairs.size() > 1) {
					Collections.sort(affairs, new DescendingByPriorityComparator());
				}
				setOperationPanel(true);
				pageIndex = 0;
				pageOffset = 0;
				refreshAllWidgets();
			} else if ("com.android.widget.UPDATE_OAWIDGET".equals(action) || "com.android.widget.DELETE".equals(action)) {

				// 只有一页时置灰翻页按钮
				if (pageCount == 1) {
					// With a single page both arrows are dimmed at once, ahead of the full redraw.
					updateImage(R.id.pre_imageView, R.drawable.pre_image_dark);
					updateImage(R.id.next_imageView, R.drawable.next_image_dark);
				}

				// Keeps the page inside a shrunken list: with pageIndex 2 and a reload down to 5
				// items, pageCount is 2, so pageIndex becomes 1 and pageOffset 3, showing items 3
				// and 4.
				if (this.pageIndex >= pageCount) {
					this.pageIndex = pageCount - 1;
					this.pageOffset = this.pageIndex * 3;
				}
				refreshAllWidgets();
				return;
			} else {
				// Any other action dims both arrows when there is a single page and then falls
				// through to the reset below.
				if (pageCount == 1) {
					updateImage(R.id.pre_imageView, R.drawable.pre_image_dark);
					updateImage(R.id.next_imageView, R.drawable.next_image_dark);
				}
			}

			// Every action that has not returned earlier ends here, back on the first page with a
			// full redraw.
			pageIndex = 0;
			pageOffset = 0;
			refreshAllWidgets();
		}
	}
}
