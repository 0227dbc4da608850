/*
 * Feeds literal server answers into each response type's parse method. Failure answers must fill
 * code, message and error fields without throwing. Malformed success answers must throw
 * ServiceException and leave isSuccess false, which the shared assertRejected helper checks. The
 * last test covers the DES cipher used for push texts.
 */
package com.c35.mtd.oa.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.c35.mtd.oa.config.ServiceException;
import com.c35.mtd.oa.util.DesCipher;

/**
 * Error paths of the answer parsers: failure answers, a missing "result", XML error elements.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserErrorTest {

    /**
     * UTF-8 bytes keep the Chinese messages intact for the parsers.
     */
    private static InputStream in(String text) throws Exception {
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    /**
     * The fail call throws an AssertionError, which this catch does not take, so an answer that
     * parses makes the test fail. Any other exception propagates as well.
     */
    private static void assertRejected(BaseResult result, String text) throws Exception {
        try {
            result.parse(in(text));
            fail("parsed: " + text);
        } catch (ServiceException e) {
            assertFalse(result.isSuccess());
        }
    }

    @Test
    public void jsonFailuresAndMissingResult() throws Exception {
        LoginResponse refused = new LoginResponse(null);
        // The key is spelled "sucess" here, as LoginResponse reads it. The string code "12905"
        // ends up as the int 12905, and a default message is filled in.
        refused.parse(in("{\"sucess\":\"false\",\"result\":{\"code\":\"12905\"}}"));
        assertFalse(refused.isSuccess());
        assertEquals(12905, refused.code);
        assertEquals("操作失败", refused.message);
        // A success answer with no result is rejected, and so is one whose result has only these
        // three fields with a pushStatus of "x".
        assertRejected(new LoginResponse(null), "{\"sucess\":\"true\"}");
        assertRejected(new LoginResponse(null), "{\"sucess\":\"true\",\"result\":{\"userName\":\"a@b\",\"realName\":"
                + "\"A\",\"pushStatus\":\"x\"}}");
        // CheckResponse reads the correctly spelled "success" key, and a false value makes it
        // throw.
        assertRejected(new CheckResponse(null), "{\"success\":false}");

        TaskListResponse list = new TaskListResponse(null, "p");
        // On a failure answer the newList entries are not taken in: the list is invalid and has no
        // tasks.
        list.parse(in("{\"sucess\":false,\"result\":{\"newList\":[{\"taskInstanceId\":\"1\",\"updateTime\":\"\"}]}}"));
        assertFalse(list.isValid());
        assertEquals(0, list.newTasks.size());
        // A success answer with the non-numeric taskInstanceId "x1" is rejected.
        assertRejected(new TaskListResponse(null, "p"), "{\"sucess\":true,\"result\":{\"dataCount\":\"1\","
                + "\"newList\":[{\"taskInstanceId\":\"x1\",\"updateTime\":\"\"}]}}");

        MyEfficiencyResponse efficiency = new MyEfficiencyResponse(null);
        // An HTML page does not throw here: it leaves success false and efficiency null.
        efficiency.parse(in("<html>busy</html>"));
        assertFalse(efficiency.success);
        assertNull(efficiency.efficiency);

        TaskSubmitResult submit = new TaskSubmitResult(null);
        // The code is read from the top level of the answer, and nodes stays an empty list rather
        // than null.
        submit.parse(in("{\"success\":false,\"code\":60302,\"message\":\"事务不存在\"}"));
        assertEquals(60302, submit.code);
        assertTrue(submit.nodes.isEmpty());
        assertRejected(new AffairEntity(null), "<html>502</html>");
    }

    @Test
    public void xmlErrorElements() throws Exception {
        // One failure document is shared by both parsers. Its error elements must fill needLogin,
        // errorType and message, and its notice element must be ignored.
        String error = "<r><result>false</result><is-need-login>true</is-need-login><error-type>3</error-type>"
                + "<error-message>会话过期</error-message><notice><noticeID>x</noticeID></notice></r>";
        NoticeDetailResponse detail = new NoticeDetailResponse(null);
        detail.parse(in(error));
        assertFalse(detail.isSuccess());
        assertTrue(detail.needLogin);
        assertEquals(3, detail.errorType);
        assertEquals("会话过期", detail.message);
        assertNull(detail.notice);

        UserListResponse users = new UserListResponse(null);
        users.parse(in(error));
        assertTrue(users.needLogin);
        assertEquals(0, users.users.size());
        // A non-numeric dataCount, or a non-numeric error-type, makes the parse throw.
        assertRejected(new UserListResponse(null), "<r><result>true</result><dataCount>many</dataCount></r>");
        assertRejected(new NoticeDetailResponse(null), "<r><result>false</result><error-type>x</error-type></r>");

        NoticeListResult notices = new NoticeListResult(null);
        // The flag is matched case-sensitively: notice 4 with "del" goes to deletedNotices, while
        // notice 5 with "DEL" stays among the ordinary notices.
        notices.parse(in("<r><result>true</result><notice><id>4</id><flag>del</flag></notice>"
                + "<notice><id>5</id><flag>DEL</flag></notice></r>"));
        assertEquals(4, ((Notice) notices.deletedNotices.get(0)).noticeId);
        assertEquals(5, ((Notice) notices.notices.get(0)).noticeId);
        // An empty notice id is rejected.
        assertRejected(new NoticeListResult(null), "<r><result>true</result><notice><id></id></notice></r>");
    }

    @Test
    public void pushCipherTakesShortKeys() throws Exception {
        // A one-character key is accepted and round-trips the text. A different key gives a
        // different ciphertext.
        String sealed = new DesCipher("0").encrypt("订阅者");
        assertEquals("订阅者", new DesCipher("0").decrypt(sealed));
        assertFalse(sealed.equals(new DesCipher("key12345x").encrypt("订阅者")));
    }
}
