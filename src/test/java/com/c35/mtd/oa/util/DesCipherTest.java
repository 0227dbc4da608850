package com.c35.mtd.oa.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PushHandler;

/** The app and the push server read each other's DES text; "0" is the key before registration. */
@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {

    @Test
    public void appAndPushServerReadEachOther() throws Exception {
        DesCipher cipher = new DesCipher("0");
        assertEquals("lisi@test.oa", PushHandler.decrypt("0", cipher.encrypt("lisi@test.oa")));
        assertEquals("{\"errorCode\":100}", cipher.decrypt(PushHandler.encrypt("0", "{\"errorCode\":100}")));
    }
}
