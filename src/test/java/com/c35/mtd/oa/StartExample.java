package com.c35.mtd.oa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example (run with mvn test -Dtest=StartExample): starts the replacement
 * server, launches the app as the launcher does, logs in as zhangsan@test.oa and prints the visible
 * text of each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        AppStart start = new AppStart();
        System.out.println("server: " + start.server.url());
        Activity splash = start.splash();
        print(splash);
        AppStart.idle(1000);
        print(AppStart.next(splash));
        print(start.login("zhangsan@test.oa", "123456"));
        start.stop();
    }

    private static void print(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
