package com.c35.mtd.oa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OAPushMessageReceiverTest {

    private static Intent push(Application app, String text) {
        app.sendBroadcast(new Intent("com.c35.mtd.oa.pushsmsbroadcast").putExtra("SmsData", text));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void turnsPushTextsIntoTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        UserDbHelper.getInstance(app).saveUser(new MailAddress("alice", "secret", "oa.example"));

        Intent pending = push(app, "{o!@a#_77_alice@oa.example");
        assertEquals(GetPendingAffairService.class.getName(), pending.getComponent().getClassName());
        assertEquals(77L, pending.getLongExtra("taskInstanceId", 0));
        assertEquals("alice@oa.example", pending.getStringExtra("USER_ID"));

        Intent notice = push(app, "#@!{OAPUSH}!@#NOTICE_5_alice@oa.example");
        assertEquals(NoticeService.class.getName(), notice.getComponent().getClassName());
        assertEquals(5, notice.getIntExtra("noticeId", 0));

        // texts for an account not stored here are dropped
        assertNull(push(app, "{o!@a#_78_bob@oa.example"));

        push(app, "#@!{oapushclose}!@#");
        assertEquals("0", PushConfigStore.getInstance(app).getString("push_config_state"));
    }
}
