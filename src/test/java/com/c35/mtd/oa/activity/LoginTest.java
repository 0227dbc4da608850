/*
 * Checks login and start-up paths, each test beginning from a fresh AppStart. restart stops the
 * current AppStart and builds another, like a new process, while the stored accounts and
 * preferences stay in place; the automatic-login tests depend on that. tap clicks a view, runs
 * queued work and returns the next started screen, or null when none was started. refusal uses
 * this to assert that a rejected login opens nothing and then returns the toast shown. The
 * assertions read the current user from UserDbHelper, the per-account SharedPreferences named by
 * the address, and PushConfigStore.
 */
package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;

import java.security.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * From the app's start against the replacement server: manual login and its refusals,
 * automatic login at start, quick experience, opening a cloud platform, and the main tab screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced by restart, so tearDown stops whichever AppStart is the latest.
     */
    private AppStart start;

    @Before
    public void setUp() throws Exception {
        start = new AppStart();
    }

    @After
    public void tearDown() throws Exception {
        start.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the task it starts and the screen it opens come up. */
    private static Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Lets the click's task and the screen start it queued run before the next started screen
        // is taken.
        AppStart.idle(0);
        return AppStart.next(screen);
    }

    private String refusal(LoginActivity login, String address, String password) {
        type(login, R.id.username, address);
        type(login, R.id.password, password);
        // Clears earlier toasts so that each refusal returns only its own message.
        ShadowToast.reset();
        assertNull(tap(login, R.id.bt_login));
        return ShadowToast.getTextOfLatestToast();
    }

    private MailAddress current() {
        return UserDbHelper.getInstance(start.app).getCurrentUser();
    }

    /** A new process, as when the user starts the app again. */
    private void restart() throws Exception {
        start.stop();
        start = new AppStart();
    }

    /** The push configuration as after a new install over the stored accounts: no login flag. */
    private void freshPushConfig() {
        // Clearing the "oa" preferences removes login_flag. The test afterwards checks that a new
        // login writes "login" there again.
        start.app.getSharedPreferences("oa", 0).edit().clear().commit();
    }

    @Test
    public void manualLoginStoresTheAccountAndOpensMain() {
        // start.login returns the screen reached after logging in, and the account's address and
        // password are then stored as the current user.
        assertEquals(MainActivity.class, start.login("zhangsan@test.oa", "123456").getClass());
        assertEquals("zhangsan@test.oa", current().address);
        assertEquals("123456", current().password);
        SharedPreferences user = start.app.getSharedPreferences("zhangsan@test.oa", 0);
        // istrial is 0 after a manual login; after the cloud-platform path it is 1.
        assertEquals(0, user.getInt("istrial", -1));
        assertEquals(CommonUtils.getCurrentDate(), user.getString("show_date", null));
        assertEquals("login", PushConfigStore.getInstance(start.app).getString("login_flag"));
    }

    @Test
    public void accountIsKeptWhereThePlatformHasNoCryptoProvider() {
        // Removes the security provider named "Crypto" from this JVM. Login must still store the
        // password and read it back unchanged.
        Security.removeProvider("Crypto");
        assertEquals(MainActivity.class, start.login("zhangsan@test.oa", "123456").getClass());
        assertEquals("zhangsan@test.oa", current().address);
        assertEquals("123456", current().password);
    }

    @Test
    public void loginRefusalsShowTheirMessage() {
        LoginActivity login = (LoginActivity) start.launch();
        // The refusals in order: wrong password, empty password, address without a domain, the
        // admin account, and finally a stopped server. None of them stores a current user, and the
        // login button is clickable again afterwards.
        assertEquals(login.getString(R.string.user_info_error), refusal(login, "zhangsan@test.oa", "654321"));
        assertEquals(login.getString(R.string.login_errorMessage), refusal(login, "zhangsan@test.oa", ""));
        assertEquals(login.getString(R.string.login_username_errorFormate), refusal(login, "zhangsan", "123456"));
        assertEquals(login.getString(R.string.user_admin_notice), refusal(login, "useradmin@test.oa", "123456"));
        start.server.stop();
        assertEquals(login.getString(R.string.connect_server_fail), refusal(login, "zhangsan@test.oa", "123456"));
        assertNull(current());
        assertTrue(login.loginButton.isClickable());
    }

    @Test
    public void startWithLoginFlagGoesStraightToMain() throws Exception {
        start.main("zhangsan");
        restart();
        // With the login flag kept, start-up reaches main even though the server is stopped, so no
        // network call is needed on this path.
        start.server.stop();
        assertEquals(MainActivity.class, start.launch().getClass());
        assertEquals("zhangsan@test.oa", OAApp.getUserName(start.app));
    }

    @Test
    public void startWithoutLoginFlagLogsTheStoredAccountIn() throws Exception {
        start.main("zhangsan");
        restart();
        freshPushConfig();
        // Without the flag, the stored account is logged in again at start. This rewrites
        // login_flag, sets the push config's appName and refreshes the user's remark.
        assertEquals(MainActivity.class, start.launch().getClass());
        assertEquals("login", PushConfigStore.getInstance(start.app).getString("login_flag"));
        assertEquals("35OA", PushConfigStore.getInstance(start.app).getPushConfig().appName);
        assertEquals("张三", current().remark);

        // the password was changed on the server since: the login screen
        restart();
        // A stored password that no longer matches the server makes the automatic login fail, so
        // start-up shows the login screen.
        MailAddress stored = current();
        stored.password = "old";
        UserDbHelper.getInstance(start.app).saveUser(stored);
        freshPushConfig();
        assertEquals(LoginActivity.class, start.launch().getClass());
    }

    @Test
    public void quickExperienceLogsInAsTheDemoAccount() {
        Activity quick = tap(start.launch(), R.id.bt_experience);
        assertEquals(TwoQuickExperienceActivity.class, quick.getClass());
        assertEquals(MainActivity.class, tap(quick, R.id.person_experience).getClass());
        assertEquals("demo_user@demo.example", OAApp.getUserName(start.app));
    }

    @Test
    public void cloudPlatformCreatesTheUserAndLogsIn() {
        Activity input = tap(tap(start.launch(), R.id.bt_experience), R.id.cloud_office_platform);
        type(input, R.id.input_platname, "acme");
        Activity finish = tap(input, R.id.btn_open);
        assertEquals(FinishPlatformActivity.class, finish.getClass());
        type(finish, R.id.et_input_username, "boss");
        type(finish, R.id.et_input_password, "secret");
        type(finish, R.id.et_input_phone, "13800000000");
        // the login follows three seconds after the user is made, without holding the screen
        assertNull(tap(finish, R.id.bt_finish));
        // Runs the delayed login queued after the user was made; only then has main been started
        // from the finish screen.
        AppStart.idle(3000);
        assertEquals(MainActivity.class, AppStart.next(finish).getClass());
        assertEquals("boss@acme.platform.example", OAApp.getUserName(start.app));
        assertEquals(1, start.app.getSharedPreferences(OAApp.getUserName(start.app), 0).getInt("istrial", -1));
    }

    private static String tabText(MainActivity main, int index) {
        return ((TextView) main.getTabHost().getTabWidget().getChildTabViewAt(index)).getText().toString();
    }

    @Test
    public void mainScreenTabsBadgesAndExtras() throws Exception {
        MainActivity main = start.main("lisi");
        // Waits until the notice tab's text ends with a count in parentheses, at most 300 rounds
        // of idling and 20 ms sleeps.
        for (int i = 0; i < 300 && !tabText(main, 2).endsWith(")"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Tab 0 carries a count of 1 and tab 2 a count of 2. Tab 1 shows its title without a
        // count.
        assertEquals(main.getString(R.string.tab_affair_deal) + "(1)", tabText(main, 0));
        assertEquals(main.getString(R.string.tab_affair_owner), tabText(main, 1));
        assertEquals(main.getString(R.string.tab_company_notice) + "(2)", tabText(main, 2));
        assertTrue(main.getCurrentActivity() instanceof AffairPendingActivity);
        main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(main.getCurrentActivity() instanceof AffairHistoryActivity);
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(main.getCurrentActivity() instanceof CompanyNoticeActivity);

        // back from the add-account screen: the user list is read again
        main.findViewById(R.id.userNameLayout).performClick();
        View popup = shadowOf(start.app).getLatestPopupWindow().getContentView();
        ListView users = (ListView) popup.findViewById(R.id.userListView);
        // Only the logged-in account is stored at first. wangwu is saved straight into the
        // database, and result code 20 then makes main read the list again, giving 2 rows.
        assertEquals(1, users.getAdapter().getCount());
        popup.findViewById(R.id.userInfoLayout).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        MailAddress added = new MailAddress("wangwu", "123456", "test.oa");
        added.address = "wangwu@test.oa";
        added.nickname = "0";
        UserDbHelper.getInstance(start.app).saveUser(added);
        shadowOf(main).receiveResult(add, 20, null);
        assertEquals(2, users.getAdapter().getCount());

        // startWithTab starts a new main screen, which opens on the named tab.
        MainActivity.startWithTab(main, "affairOwner");
        assertEquals("affairOwner", ((MainActivity) AppStart.next(main)).getTabHost().getCurrentTabTag());
        // a notification for another stored account switches to it
        main.startActivity(new Intent(main, MainActivity.class).putExtra("USER_ID", "wangwu@test.oa"));
        AppStart.next(main);
        assertEquals("wangwu@test.oa", OAApp.getUserName(start.app));
    }
}
