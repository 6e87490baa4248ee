/*
 * Tests how TokenResultCallback and TimeoutTimer report to the listener on the shared
 * ResultDispatcher, under Robolectric with a paused main looper. Each test reads its outcome as a
 * JSON string with resultCode and either resultMsg or resultData. It first runs the due
 * main-looper tasks, then requires exactly one delivery. The cases cover a token response, a body
 * with no token, a failed request, an unparseable body and a timeout, with and without a result
 * that arrives before the timeout.
 */
package com.unicom.xiaowo.login.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OperatorTokenResultTest {

    /**
     * A copy-on-write list lets the listener add from any thread while the test reads.
     */
    List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // The dispatcher is a shared instance, so every test installs a new listener on it before
        // running.
        ResultDispatcher.getInstance().setListener(results::add);
    }

    JSONObject onlyResult() throws Exception {
        // Runs the tasks already due on the paused main looper, so that results posted there reach
        // the list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result is required, so a second delivery fails the test.
        assertEquals(1, results.size());
        return new JSONObject(results.get(0));
    }

    @Test
    public void tokenResponseGivesSuccessWithMobile() throws Exception {
        new TokenResultCallback("13800000000").onResult(1, "{\"access_token\":\"abc\"}");
        // A second callback with another token; the check that the token is "abc" shows that only
        // the first result reaches the listener.
        new TokenResultCallback("13800000000").onResult(1, "{\"access_token\":\"second\"}");
        JSONObject result = onlyResult();
        assertEquals(0, result.getInt("resultCode"));
        assertEquals("abc", result.getJSONObject("resultData").getString("access_token"));
        // The number given to the constructor is added to resultData next to the token from the
        // body.
        assertEquals("13800000000", result.getJSONObject("resultData").getString("mobile"));
    }

    @Test
    public void responseWithoutTokenGivesItRawAsFailure() throws Exception {
        // The body parses as JSON but has no access_token, so the result has code 1 and the raw
        // body as its message.
        new TokenResultCallback("13800000000").onResult(1, "{\"error\":\"denied\"}");
        JSONObject result = onlyResult();
        assertEquals(1, result.getInt("resultCode"));
        assertEquals("{\"error\":\"denied\"}", result.getString("resultMsg"));
    }

    @Test
    public void failedRequestAndUnreadableBodyGiveTheirMessages() throws Exception {
        // A status of 0 with no body is handled as a failed request.
        new TokenResultCallback(null).onResult(0, null);
        assertEquals("网络请求失败", onlyResult().getString("resultMsg"));
        results.clear();
        // The listener is set again after a delivered result, just as the first test shows that a
        // later result does not reach it.
        ResultDispatcher.getInstance().setListener(results::add);
        // "<html>" cannot be parsed as JSON, which leads to the parse-error message.
        new TokenResultCallback(null).onResult(1, "<html>");
        assertEquals("数据解析异常", onlyResult().getString("resultMsg"));
    }

    @Test
    public void timeoutGivesItsMessageUnlessAResultCameFirst() throws Exception {
        TimeoutHolder.getInstance().timer = (TimeoutTimer) new TimeoutTimer(2000).start();
        // Three seconds is past the 2000 ms deadline, so the timer fires and delivers the timeout
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("请求sdk超时", onlyResult().getString("resultMsg"));

        results.clear();
        ResultDispatcher.getInstance().setListener(results::add);
        TimeoutHolder.getInstance().timer = (TimeoutTimer) new TimeoutTimer(2000).start();
        // This result arrives before the timer's deadline.
        new TokenResultCallback(null).onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh listener is installed after the failure so that a late timeout message would be
        // counted; a single result after idling past the deadline shows the timer delivered
        // nothing.
        ResultDispatcher.getInstance().setListener(results::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, results.size());
        assertTrue(results.get(0).contains("网络请求失败"));
    }
}
