package com.c35.mtd.oa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.c35.mtd.oa.activity.LoginActivity;
import com.c35.mtd.oa.activity.MainActivity;
import com.c35.mtd.oa.activity.ShowMessageActivity;
import com.c35.mtd.oa.activity.WelcomeActivity;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.MailAddress;

import java.lang.reflect.Field;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import stubs.platform.CryptoProvider;
import stubs.server.OaServer;

/**
 * Test support: starts the app the way the launcher does, against the replacement server, and
 * follows the screens it opens. Background tasks run in place so each step is finished when it
 * returns.
 */
public final class AppStart {

    public final OaServer server;

    public final Application app;

    private static final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    private static final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();

    public AppStart() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
        server = OaServer.start();
        app = RuntimeEnvironment.getApplication();
        freshProcess();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        app.getSharedPreferences("server", 0).edit().putString("server_url", server.url()).commit();
    }

    /**
     * Robolectric gives each test a new Application but keeps the classes' static state; a new
     * process would start without the app's singletons, so they are dropped here.
     */
    private void freshProcess() throws Exception {
        String[][] singletons = { { "com.c35.mtd.oa.database.UserDbHelper", "instance", "appContext" },
                { "com.c35.mtd.oa.database.AffairDatabaseHelper", "instance", "appContext" },
                { "com.c35.mtd.oa.util.PushConfigStore", "instance" }, { "com.c35.mtd.oa.config.ServerApi", "instance" },
                { "com.c35.mtd.oa.util.PrefsUtil", "appContext" },
                { "com.c35.mtd.oa.util.DeviceInfo", "context" }, { "com.c35.mtd.oa.service.OAService", "appContext" },
                { "com.c35.mtd.oa.activity.NetSettinghActivity", "launching" } };
        for (String[] singleton : singletons) {
            for (int i = 1; i < singleton.length; i++) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[i]);
                field.setAccessible(true);
                field.set(null, field.getType() == Context.class ? app : field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        }
        OAApp.resetAccountCache(app);
        AppConfig.forceUpdateFlag = false;
        ActivityStack.activityStack.clear();
        ActivityStack.finishingStack.clear();
        OAService.processing = false;
        OAService.cancelRequested = false;
        OAService.requestQueue.clear();
        ShowMessageActivity.isVisible = false;
    }

    /** Runs what is due on the main thread, including delayed messages up to ms from now. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The launcher's start: the splash, then the screen it routes to. */
    public Activity launch() {
        WelcomeActivity splash = splash();
        idle(1000);
        return next(splash);
    }

    /** The launcher's start: the splash as it shows, before its delayed routing (idle(1000)). */
    public WelcomeActivity splash() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return show(Robolectric.buildActivity(WelcomeActivity.class, intent));
    }

    private static <T extends Activity> T show(ActivityController<T> controller) {
        shown.add(controller);
        return controller.setup().get();
    }

    /** Builds and shows the next activity that the given one started, or null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = show(Robolectric.buildActivity(type, intent));
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the services the app has started since the last call, as the system would. */
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle(0);
        }
    }

    /** From the app's start: logs in on the login screen and returns the screen that follows. */
    public Activity login(String address, String password) {
        LoginActivity login = (LoginActivity) launch();
        ((EditText) login.findViewById(R.id.username)).setText(address);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        idle(0);
        runServices();
        return next(login);
    }

    /** From the app's start, logged in: the main tab screen. */
    public MainActivity main(String account) {
        return (MainActivity) login(account + "@test.oa", "123456");
    }

    /** Makes account@test.oa (password 123456) the current user, stored as a login stores it; returns its address. */
    public static String use(Context context, String account) {
        UserDbHelper db = UserDbHelper.getInstance(context);
        MailAddress user = new MailAddress(account, "123456", "test.oa");
        if (db.getUser(user.address) == null) {
            db.saveUser(user);
        }
        db.setCurrentUser(user.address);
        OAApp.resetAccountCache(context);
        return user.address;
    }

    /** Once the app's background work is done, ends the screens shown and stops the server. */
    public void stop() {
        for (int i = 0; i < 250 && busy(); i++) {
            idleFor(20);
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            try {
                shown.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        shown.clear();
        for (ServiceController<?> service : services) {
            try {
                service.destroy();
            } catch (RuntimeException e) {
                // already stopped by the app
            }
        }
        services.clear();
        // The pending list's poller sleeps between rounds; woken, it sees its screen is gone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains("PendingRefreshRunnable")) {
                thread.interrupt();
                try {
                    thread.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        server.stop();
    }

    private static void idleFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A thread of the app is still at work (the push listener and the list poller never end). */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = thread.getKey() == Thread.currentThread() ? "" : Arrays.toString(thread.getValue());
            if (stack.contains("com.c35.mtd.oa.") && !stack.contains("PushListenerRunnable")
                    && !stack.contains("PendingRefreshRunnable")) {
                return true;
            }
        }
        return false;
    }
}
