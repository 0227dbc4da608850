/*
 * Covers accounts and settings end to end, starting each test from MainActivity logged in as
 * zhangsan through AppStart and its test server. Tests open the user list popup, the settings
 * screen and the screens these start. They check toasts, stored preferences, user database rows,
 * dialogs and what the server recorded. Every tap is followed by AppStart.idle(0) before anything
 * is checked. AppStart.next(screen) yields the activity that screen started, or null, which is how
 * each test follows the app from one screen to the next.
 */
package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.AppUpdateInfo;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.FileLogger;
import com.c35.mtd.oa.util.PrefsUtil;
import com.c35.mtd.oa.util.PushConfigStore;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * From the app's start as zhangsan@test.oa against the replacement server: the action bar's user
 * list (switch, add, delete accounts), the settings screen and what it reaches (safe-lock key,
 * feedback, update check, push, offline prompt, log), the message popup, the install statistics
 * and the update pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsSettingsTest {

    /**
     * Built anew for each test, so every test gets its own application, server and login.
     */
    private AppStart start;

    private Application app;

    private MainActivity main;

    /**
     * Runs before every test; each test assumes zhangsan is already logged in and main is showing.
     */
    @Before
    public void logIn() throws Exception {
        start = new AppStart();
        app = start.app;
        main = start.main("zhangsan");
    }

    /**
     * JUnit runs this after failed tests too, so a failing test still stops what AppStart started.
     */
    @After
    public void stopServer() {
        start.stop();
    }

    private static void tap(View view) {
        // Click handlers often post further work, so the idle call lets that work finish before
        // the caller asserts anything.
        view.performClick();
        AppStart.idle(0);
    }

    /** The action bar's user name opens the user list; returns the popup's content. */
    private View userList() {
        tap(main.findViewById(R.id.userNameLayout));
        // Takes whichever popup the application shadow recorded last, so this must follow the tap
        // that opened the list.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The user list's row of an account. */
    private static View row(View list, String address) {
        ListView rows = (ListView) list.findViewById(R.id.userListView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built anew by the adapter with no recycled view, so the returned view is
            // not the one the ListView shows, and a click on it only reaches listeners the adapter
            // sets on the row itself.
            View row = rows.getAdapter().getView(i, null, rows);
            if (address.equals(((TextView) row.findViewById(R.id.userId)).getText().toString())) {
                return row;
            }
        }
        // No row carries that address, for example after the account was deleted.
        return null;
    }

    /** The more menu's settings item; a popup still open is closed first with Back. */
    private SettingActivity settings() {
        // Only an ACTION_UP Back is dispatched; it closes a popup left open by an earlier step.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menuLayout);
        // The more button is taken to be the last child of the menu bar.
        tap(menu.getChildAt(menu.getChildCount() - 1));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_settings));
        // The settings item starts SettingActivity from main, so the cast fails if anything else
        // was started.
        return (SettingActivity) AppStart.next(main);
    }

    /** Taps a preference's row on the settings screen; returns the screen it started, if any. */
    private static Activity click(SettingActivity settings, String key) {
        press(settings, key);
        return AppStart.next(settings);
    }

    private static void press(SettingActivity settings, String key) {
        // Matches the preference by identity with findPreference. An unknown key clicks nothing
        // and only idles, so click then returns whatever next finds.
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == settings.findPreference(key)) {
                // The view is null and the row position doubles as its id.
                settings.getListView().performItemClick(null, i, i);
            }
        }
        AppStart.idle(0);
    }

    /** Adds an account on the user list's add screen; returns the screen after its OK. */
    private AccountAddActivity add(View list, String address, String password, boolean current) {
        // The user-info area at the top of the popup opens the add screen from main.
        tap(list.findViewById(R.id.userInfoLayout));
        return add((AccountAddActivity) AppStart.next(main), address, password, current);
    }

    private AccountAddActivity add(AccountAddActivity add, String address, String password, boolean current) {
        add.usernameEdit.setText(address);
        add.passwordEdit.setText(password);
        add.currentAccountCheckBox.setChecked(current);
        tap(add.findViewById(R.id.sure_bt));
        // Only a finished screen has a result to pass on: main's onActivityResult gets the add
        // screen's intent and result code, so main reacts as it would on a device.
        if (add.isFinishing()) {
            shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        }
        // The same screen is returned even when it was refused, so callers can retry on it.
        return add;
    }

    @Test
    public void switchAccountFromUserList() throws Exception {
        View list = userList();
        // lisi is added without becoming current, so the switch below comes from tapping the row.
        add(list, "lisi@test.oa", "123456", false);
        assertEquals(2, ((ListView) list.findViewById(R.id.userListView)).getAdapter().getCount());
        tap(row(list, "lisi@test.oa"));
        assertEquals("lisi@test.oa", OAApp.getUserName(app));
        assertEquals("lisi@test.oa", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The latest dialog must be the switch's progress dialog: its message names lisi and it is
        // already closed once the switch is done.
        ProgressDialog changing = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.account_changing, "lisi@test.oa"), shadowOf(changing).getMessage());
        assertFalse(changing.isShowing());
    }

    @Test
    public void addAccountRefusesThenSaves() throws Exception {
        View list = userList();
        tap(list.findViewById(R.id.userInfoLayout));
        AccountAddActivity add = (AccountAddActivity) AppStart.next(main);
        // refused and messages are parallel arrays. For example, entry 1, "lisi" without a domain,
        // must toast login_username_errorFormate, and entry 4, lisi with a wrong password, must
        // toast user_info_error.
        String[][] refused = { { "", "123456" }, { "lisi", "123456" }, { "useradmin@test.oa", "123456" },
                { "zhangsan@test.oa", "123456" }, { "lisi@test.oa", "654321" } };
        int[] messages = { R.string.login_errorMessage, R.string.login_username_errorFormate, R.string.user_admin_notice,
                R.string.account_exist, R.string.user_info_error };
        for (int i = 0; i < refused.length; i++) {
            // The same add screen is reused for each attempt, which holds only while no refusal
            // finishes it.
            add(add, refused[i][0], refused[i][1], true);
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        add(add, "lisi@test.oa", "123456", true);
        assertTrue(add.isFinishing());
        assertEquals("lisi@test.oa", OAApp.getUserName(app));
        assertEquals(2, ((ListView) list.findViewById(R.id.userListView)).getAdapter().getCount());
        // The marker is INVISIBLE rather than GONE on the former current account, so the rows keep
        // their layout.
        assertEquals(View.VISIBLE, row(list, "lisi@test.oa").findViewById(R.id.isCurrent).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "zhangsan@test.oa").findViewById(R.id.isCurrent).getVisibility());
    }

    @Test
    public void deleteAccountsDownToLogin() throws Exception {
        View list = userList();
        add(list, "lisi@test.oa", "123456", false);
        // The list's setting button comes first; only then is the row's delUser button tapped.
        tap(list.findViewById(R.id.setting));
        tap(row(list, "zhangsan@test.oa").findViewById(R.id.delUser));
        AccountDeleteActivity delete = (AccountDeleteActivity) AppStart.next(main);
        tap(delete.findViewById(R.id.delete_sure_bt));
        // 20 is the result code the delete screen sets after removing an account that is not the
        // last.
        assertEquals(20, shadowOf(delete).getResultCode());
        assertEquals("lisi@test.oa", OAApp.getUserName(app));
        assertNull(UserDbHelper.getInstance(app).getUser("zhangsan@test.oa"));
        // At most one entry may remain in the deleted account's own preferences file.
        assertTrue(app.getSharedPreferences("zhangsan@test.oa", 0).getAll().size() <= 1);

        // The second deletion goes through settings for the now current and only account, whose
        // prompt warns that the app logs out.
        delete = (AccountDeleteActivity) click(settings(), "account_reset");
        assertEquals("lisi@test.oa 是当前帐号，删除后将退出登录，确定删除吗？",
                ((TextView) delete.findViewById(R.id.delete_editText)).getText().toString());
        tap(delete.findViewById(R.id.delete_sure_bt));
        assertEquals(0, UserDbHelper.getInstance(app).getAllUsers().size());
        // the server setting stays: the next login reaches the server
        LoginActivity login = (LoginActivity) AppStart.next(delete);
        ((EditText) login.findViewById(R.id.username)).setText("lisi@test.oa");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        tap(login.findViewById(R.id.bt_login));
        // A successful login lands on MainActivity again, which shows the server address survived
        // deleting every account.
        assertTrue(AppStart.next(login) instanceof MainActivity);
    }

    @Test
    public void settingsShowAndSave() throws Exception {
        SettingActivity settings = settings();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The summaries are read before anything changes: the current address, the installed
        // versionName, a 2-hour check interval and a 22:00 quiet start.
        assertEquals("zhangsan@test.oa", summary(settings, "account_reset"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                summary(settings, "oa_current_version"));
        assertEquals("每隔2小时", summary(settings, "account_check_frequency"));
        assertEquals("22:00", summary(settings, "account_settings_quite_starttime"));

        press(settings, "account_check_frequency");
        // The list index and the stored value differ: index 1 stores "30", and index 2 of the font
        // size list below stores "3".
        choose(1);
        assertEquals("30", prefs.getString("account_check_frequency", null));
        assertEquals("每隔30分钟", summary(settings, "account_check_frequency"));
        press(settings, "affairinfo_fontsize");
        choose(2);
        assertEquals("3", prefs.getString("affairinfo_fontsize", null));
        assertEquals(app.getString(R.string.affairinfo_fontsize_large), summary(settings, "affairinfo_fontsize"));

        // Quiet hours are switched on first; the end-time picker then opens from its own
        // preference.
        press(settings, "set_quite");
        press(settings, "account_settings_quite_endtime");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(6, 5) is saved zero-padded as "06:05" in endTime, and the same text becomes
        // the summary.
        picker.updateTime(6, 5);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(prefs.getBoolean("set_quite", false));
        assertEquals("06:05", prefs.getString("endTime", null));
        assertEquals("06:05", summary(settings, "account_settings_quite_endtime"));

        // Each press flips a checkbox; both read false afterwards.
        press(settings, "account_notify");
        press(settings, "preview_window_remind");
        assertFalse(prefs.getBoolean("account_notify", true));
        assertFalse(prefs.getBoolean("preview_window_remind", true));
        press(settings, "account_ringtone");
        // The ringtone row starts the system picker, and the picked URI is then handed back
        // through receiveResult as if the user chose it.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The URI is stored as its string form.
        assertEquals(tone.toString(), prefs.getString("account_ringtone", null));

        assertTrue(click(settings, "cloud_office") instanceof AppActivity);
        // A long click on the settings title opens the log screen, which no menu item reaches.
        settings.findViewById(R.id.setting_title).performLongClick();
        LogActivity log = (LogActivity) AppStart.next(settings);
        assertEquals(FileLogger.readLog(log.date), log.logText.getText().toString());
        // The control is found by position: the second child of the second child of the scroll
        // view's parent.
        tap(((ViewGroup) ((ViewGroup) log.scrollView.getParent()).getChildAt(1)).getChildAt(1));
        assertTrue(log.logText.getText().toString().contains("LoginActivity登陆注册IPPush"));
    }

    /** Picks an entry in the open list dialog. */
    private static void choose(int item) {
        // Clicks in the latest alert dialog, so it must follow the press that opened the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppStart.idle(0);
    }

    private static String summary(SettingActivity settings, String key) {
        // String.valueOf turns a null summary into "null" instead of throwing.
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    @Test
    public void safeLockKey() throws Exception {
        SettingActivity settings = settings();
        // Opening the key screen also turns the preview-window preference off.
        SetKeyActivity set = (SetKeyActivity) click(settings, "set_safe");
        assertFalse(settings.previewRemindPreference.isChecked());
        // The key is typed twice, once to enter it and once to confirm it; a match finishes the
        // screen and stores the key.
        keys(set, "1234");
        keys(set, "1234");
        assertTrue(set.isFinishing());
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(app).getString("safe_password", null));

        // Coming back from the background with a key set starts the lock screen.
        InputKeyActivity lock = (InputKeyActivity) background(settings);
        keys(lock, "1234");
        assertTrue(lock.isFinishing());
        lock = (InputKeyActivity) background(settings);
        // Two wrong keys only toast and keep the screen; the third wrong key below moves on to the
        // account password screen.
        keys(lock, "4321");
        keys(lock, "4321");
        assertEquals("密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        keys(lock, "4321");
        InputPasswordActivity password = (InputPasswordActivity) AppStart.next(lock);
        ((EditText) password.findViewById(R.id.new_password)).setText("123456");
        tap(password.findViewById(R.id.delete_sure_bt));
        // The account password clears the key to an empty string and reopens the key setup screen.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("safe_password", null));
        assertTrue(AppStart.next(password) instanceof SetKeyActivity);
    }

    /** Types a key on a keypad screen and taps its OK. */
    private static void keys(Activity pad, String key) {
        for (char c : key.toCharArray()) {
            int[] ids = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                    R.id.eight, R.id.nine };
            // c - '0' picks the button for a digit: '3' is 51 - 48 = 3, so R.id.three. Anything
            // but 0 to 9, such as 'a' giving 49, is out of range for the ten ids and throws.
            tap(pad.findViewById(ids[c - '0']));
        }
        tap(pad.findViewById(R.id.sure));
    }

    /** The screen goes to the background and comes back; returns what it then started. */
    private static Activity background(Activity screen) {
        // A fresh Instrumentation drives the callbacks in the framework's order: pause, stop,
        // restart, start, resume.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        AppStart.idle(0);
        // Whatever the screen started while coming back, such as a lock screen, is returned.
        return AppStart.next(screen);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity feedback = (FeedbackActivity) click(settings(), "feedback");
        EditText text = (EditText) feedback.findViewById(R.id.feedback_editText);
        // Text of only spaces counts as empty.
        text.setText("  ");
        tap(feedback.findViewById(R.id.feedback_sure_bt));
        assertEquals(app.getString(R.string.feedback_not_null), ShadowToast.getTextOfLatestToast());
        text.setText("列表很好用");
        tap(feedback.findViewById(R.id.feedback_sure_bt));
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The server records feedback as address and text, and the list's toString shows them in
        // brackets.
        assertEquals("[zhangsan@test.oa: 列表很好用]", start.server.feedback().toString());
    }

    @Test
    public void updateCheckFromSettingsAndDownload() throws Exception {
        SettingActivity settings = settings();
        // press is used rather than click because, with nothing published, the check only toasts
        // and starts no screen.
        press(settings, "new_version");
        assertEquals(app.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
        // With "0" as the last argument the update screen keeps its cancel button; the next test
        // publishes "1" and the button is GONE.
        start.server.publishApp(app.getPackageName(), "2", "2.0", "0");
        UpdateVersionActivity update = (UpdateVersionActivity) click(settings, "new_version");
        // The download address is the server URL followed by "OTA/apk/", the package name and
        // ".apk"; sure_bt starts an activity with it as data.
        String apk = start.server.url() + "OTA/apk/" + app.getPackageName() + ".apk";
        assertEquals(View.VISIBLE, update.findViewById(R.id.cancel_bt).getVisibility());
        tap(update.findViewById(R.id.sure_bt));
        assertEquals(apk, shadowOf(update).getNextStartedActivity().getDataString());

        // nothing in the app opens the update page either: it is shown with the update's details
        AppUpdateInfo info = new AppUpdateInfo();
        info.setSoftName("35OA");
        info.setSoftVer("2.0");
        info.setUrl(apk);
        Activity page = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app, UpdateActivity.class).putExtra("attachment", info)).setup().get();
        tap(page.findViewById(R.id.downLodeBut));
        // The download is done by a service started by the tap, so the install intent exists only
        // after runServices.
        start.runServices();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file; its bytes read as UTF-8 must be "apk
        // 35OA 2.0".
        assertEquals("apk 35OA 2.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                "UTF-8"));
    }

    @Test
    public void splashChecksForUpdatesEveryEightHoursAndForcesThem() throws Exception {
        start.server.publishApp(app.getPackageName(), "2", "2.0", "1");
        // The first launch starts no screen, although an update is published.
        assertNull(start.launch());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Moves the last check 8 hours and 1 second into the past, 28,801,000 ms before now, so
        // the next launch checks again.
        prefs.edit().putLong("lastCheckVersionTime", System.currentTimeMillis() - 8 * 3600 * 1000 - 1000).commit();
        UpdateVersionActivity update = (UpdateVersionActivity) start.launch();
        // The update published with "1" hides cancel.
        assertEquals(View.GONE, update.findViewById(R.id.cancel_bt).getVisibility());
        // The check just made records its time; the assertion allows a minute.
        assertTrue(System.currentTimeMillis() - prefs.getLong("lastCheckVersionTime", 0) < 60000);
        update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on this update screen resets the check time to 0 and leaves the screen open.
        assertEquals(0, prefs.getLong("lastCheckVersionTime", -1));
        assertFalse(update.isFinishing());
    }

    @Test
    public void quietHoursSilenceOnlyInsideTheRange() {
        // clock(-1) to clock(1) spans the present, so the present is inside the window; clock(1)
        // to clock(2) lies ahead, so it is outside.
        assertFalse(OAService.isOutsideTimeWindow(clock(-1), clock(1), 0));
        assertTrue(OAService.isOutsideTimeWindow(clock(1), clock(2), 0));
    }

    /** The time of day hours from now, as the settings store it. */
    private static String clock(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        // Minutes are not zero-padded: 9:05 becomes "9:5". HOUR_OF_DAY wraps, so an hour before
        // 00:30 gives "23:30".
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    @Test
    public void offlinePromptOnce() throws Exception {
        SettingActivity settings = settings();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Instead of feedback, the prompt screen opens.
        NetSettinghActivity prompt = (NetSettinghActivity) click(settings, "feedback");
        // While that prompt is open, a second network action starts nothing; once it is closed,
        // the next action shows it again.
        assertNull(click(settings, "new_version"));
        tap(prompt.findViewById(R.id.net_setting_cancle));
        assertTrue(prompt.isFinishing());
        assertTrue(click(settings, "new_version") instanceof NetSettinghActivity);
    }

    @Test
    public void fullSdCardShowsMessageOnce() throws Exception {
        // External storage gets 100 blocks with 10 free and 10 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        tap(main.getTabHost().getTabWidget().getChildTabViewAt(0));
        start.runServices();
        Activity message = null;
        // Polls up to 100 times 20 ms, about two seconds, idling between sleeps so that work from
        // other threads can post its result.
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(20);
            AppStart.idle(0);
            message = AppStart.next(main);
        }
        assertNotNull(message);
        assertEquals(app.getString(R.string.sdcard_overflow),
                ((TextView) message.findViewById(R.id.notice_editText)).getText().toString());
        // A second message while the first is still shown starts no new screen.
        ShowMessageActivity.show(app, R.string.memory_overflow);
        assertNull(AppStart.next(main));
        tap(message.findViewById(R.id.notice_ok));
        assertTrue(message.isFinishing());
    }

    @Test
    public void installsCountedAndPushToggles() throws Exception {
        // Waits up to 100 times 20 ms for the server to record two installs.
        for (int i = 0; i < 100 && start.server.installs().size() < 2; i++) {
            Thread.sleep(20);
        }
        // The first record has an empty first field; the second carries the logged-in address.
        assertEquals("", start.server.installs().get(0)[0]);
        assertEquals("zhangsan@test.oa", start.server.installs().get(1)[0]);

        SettingActivity settings = settings();
        assertTrue(settings.pushNoticePreference.isChecked());
        // Turning push off sets the app code to "0" and clears the stored push account; turning it
        // on again restores "1" and zhangsan.
        press(settings, "push_notice");
        assertEquals("0", PushConfigStore.getInstance(app).getPushConfig().appCode);
        assertNull(PrefsUtil.getString2("SP_PUSH_ACCOUNT", null));
        press(settings, "push_notice");
        assertEquals("1", PushConfigStore.getInstance(app).getPushConfig().appCode);
        assertEquals("zhangsan@test.oa", PrefsUtil.getString2("SP_PUSH_ACCOUNT", null));
        assertTrue(settings.pushNoticePreference.isEnabled());
    }
}
