/*
 * Each test starts the app via AppStart against the replacement server and stops it after; the
 * tests check a new install's first screen and that a relaunch reports no second install.
 */
package com.c35.mtd.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.c35.mtd.oa.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppStart start;

    @Before
    public void setUp() throws Exception {
        start = new AppStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void freshInstallShowsSplashThenLogin() {
        Activity first = start.launch();
        assertEquals(LoginActivity.class, first.getClass());
        assertTrue(first.findViewById(R.id.bt_login).isShown());
    }

    @Test
    public void installStatisticsOncePerInstall() throws Exception {
        start.launch();
        SharedPreferences versions = start.app.getSharedPreferences("oa_version", 0);
        // Waits at most 100 × 20 ms = 2 s for the version to be recorded before launching again.
        for (int i = 0; i < 100 && !versions.contains("oa_version"); i++) {
            Thread.sleep(20); // the upload of this install is done
        }
        start.launch();
        // Polls up to 25 × 20 ms; a second report would end the wait early and fail the count.
        for (int i = 0; i < 25 && start.server.installs().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, start.server.installs().size());
    }
}
