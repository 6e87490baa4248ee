/*
 * Drives the login screen under Robolectric against a local HTTP server. The server is either
 * AppServer, which keeps the SMS codes it sends, or a bare HttpServer that answers through a
 * test's own handler. Every test goes through start(), which saves the server address as the "url"
 * preference, reloads ServerUrl, launches LoginActivity and waits for the SMS page's answer to
 * is_code_register. After clicks and typing, the helpers run the main looper until a toast, a
 * finish or a log line shows the outcome. tearDown stops whichever server was started and clears
 * the operator number.
 */
package com.sm.lxhbdzd;

import static com.sm.lxhbdzd.AppLauncher.runLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.api.ServerUrl;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import com.app.api.util.PreferenceUtil;
import com.sm.lxhb.R;
import com.sm.lxhbdzd.activity.HomeActivity;
import com.sm.lxhbdzd.activity.LoginActivity;
import com.sm.lxhbdzd.activity.WebActivity;
import com.sm.lxhbdzd.activity.WebActivity2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;
import ui.login.OauthFragment;
import ui.login.RegisterFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Null unless startWithServer ran, hence the check in tearDown.
     */
    AppServer server;
    /**
     * Null unless startWithHandler ran.
     */
    HttpServer http;
    /**
     * Kept so a test can drive the activity's lifecycle, as the crash test does.
     */
    ActivityController<LoginActivity> controller;
    LoginActivity activity;

    @After
    public void tearDown() {
        // oneTapLoginAs sets the operator number through a static call; clearing it lets each test
        // start with none, as the fallback test expects.
        JVerificationInterface.setOperatorPhone(null);
        if (server != null) {
            server.stop();
        }
        if (http != null) {
            // A delay of 0 stops at once, without waiting for open exchanges.
            http.stop(0);
        }
    }

    /** Points the app at the given address as its saved "url" preference, then starts it. */
    LoginActivity start(String url) throws Exception {
        PreferenceUtil.putString(MyApplication.getContext(), "url", url);
        // Reassigns the static serverUrl from the preference just saved, so it names this test's
        // server and not one from an earlier start.
        ServerUrl.serverUrl = ServerUrl.loadServerUrl();
        // codeStateAnswered scans every captured log line, so old codeState= lines from an earlier
        // start would end the wait below at once.
        ShadowLog.clear();
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        // Fails the test if the SMS page has not logged the server's answer within 5000 ms.
        assertTrue(runLooperUntil(AppLauncher::codeStateAnswered, 5000));
        return activity;
    }

    LoginActivity startWithServer(Set<String> codeFreeChannels) throws Exception {
        // codeFreeChannels decides whether the code row is shown, as
        // codeRowHidesForCodeFreeChannelAndShowsOtherwise checks.
        server = new AppServer(0, codeFreeChannels);
        return start(server.url());
    }

    /** Starts a server on 127.0.0.1 that answers through the given handler, then the app against it. */
    LoginActivity startWithHandler(HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 takes the
        // system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.start();
        return start("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Sends status 200 with the exact body length; an empty text would give length 0, which
        // HttpServer treats as a chunked body of any length.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    OauthFragment oauth() {
        // Relies on the pager having added both pages, one-tap first, as
        // pagerShowsOneTapPageFirstAndSmsPageSecond checks.
        return (OauthFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    RegisterFragment register() {
        return (RegisterFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    boolean toasted(String text) throws InterruptedException {
        // Only the latest toast counts. A text shown earlier and then replaced fails, and one
        // still latest from a previous step passes at once.
        return runLooperUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    boolean openedHome() throws InterruptedException {
        // getNextStartedActivity takes the started intent off Robolectric's queue; if nothing was
        // started it returns null and the check throws instead of returning false.
        return runLooperUntil(activity::isFinishing, 5000)
                && HomeActivity.class.getName().equals(
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    void type(EditText field, String text) {
        // Inserts one character at the cursor per step, as a keyboard would, so any listener on
        // the field sees each keystroke in turn; setText would replace everything at once.
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    /** Ticks the agreement and taps one-tap login, the operator reporting the given number. */
    void oneTapLoginAs(String operatorPhone) {
        JVerificationInterface.setOperatorPhone(operatorPhone);
        View page = oauth().getView();
        // Ticks the agreement first; btn_next alone only shows the agreement toast, as the
        // fallback test shows.
        page.findViewById(R.id.circle).performClick();
        page.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void pagerShowsOneTapPageFirstAndSmsPageSecond() throws Exception {
        startWithServer(Collections.emptySet());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof OauthFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof RegisterFragment);
    }

    @Test
    public void circleTogglesAndLinksOpenTheirPagesOnEachPage() throws Exception {
        startWithServer(Collections.emptySet());
        // Both pages carry the same view ids, so one loop checks each.
        for (View page : new View[]{oauth().getView(), register().getView()}) {
            ImageView circle = page.findViewById(R.id.circle);
            // circle1 is the unticked image and circle2 the ticked one; each click swaps them.
            assertEquals(R.mipmap.circle1, shadowOf(circle.getDrawable()).getCreatedFromResId());
            circle.performClick();
            assertEquals(R.mipmap.circle2, shadowOf(circle.getDrawable()).getCreatedFromResId());
            circle.performClick();
            assertEquals(R.mipmap.circle1, shadowOf(circle.getDrawable()).getCreatedFromResId());

            page.findViewById(R.id.protocal).performClick();
            // getNextStartedActivity removes each intent as it reads it, so the two checks see the
            // two clicks in order.
            assertEquals(WebActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            page.findViewById(R.id.protocal2).performClick();
            assertEquals(WebActivity2.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void phoneFieldGroupsDigitsAndMovesFocusToTheCode() throws Exception {
        startWithServer(Collections.emptySet());
        activity.viewPager.setCurrentItem(1);
        RegisterFragment page = register();
        // Eleven digits are grouped 3, 4 and 4: 13812345678 shows as 138 1234 5678, 13 characters
        // with the cursor at the end, and a full number moves focus to the code field.
        type(page.phoneEt, "13812345678");
        assertEquals("138 1234 5678", page.phoneEt.getText().toString());
        assertEquals(13, page.phoneEt.getSelectionEnd());
        assertEquals("13812345678", page.phoneEt.getRealNumber());
        assertTrue(page.codeEt.isFocused());

        // Removes index 5, the digit 2. The ten digits left regroup as 138 1345 678, and the
        // cursor stays at 5, just after 138 1.
        page.phoneEt.getText().delete(5, 6);
        assertEquals("138 1345 678", page.phoneEt.getText().toString());
        assertEquals(5, page.phoneEt.getSelectionEnd());
        // Typing 9 at index 5 gives 13819345678, regrouped as 138 1934 5678 with the cursor at 6,
        // after the 9.
        type(page.phoneEt, "9");
        assertEquals("138 1934 5678", page.phoneEt.getText().toString());
        assertEquals(6, page.phoneEt.getSelectionEnd());
        // A twelfth digit is refused and the text stays as it was.
        type(page.phoneEt, "0");
        assertEquals("138 1934 5678", page.phoneEt.getText().toString());
    }

    @Test
    public void serverUrlIsTheSavedPreferenceElseTheDefault() throws Exception {
        startWithServer(Collections.emptySet());
        // loadServerUrl returns the saved url; an empty preference falls back to the default
        // below.
        assertEquals(server.url(), ServerUrl.loadServerUrl());
        PreferenceUtil.putString(MyApplication.getContext(), "url", "");
        assertEquals("https://api.example/", ServerUrl.loadServerUrl());
    }

    @Test
    public void oneTapLoginNeedsTheAgreementAndFallsBackToSmsWithoutOperator() throws Exception {
        startWithServer(Collections.emptySet());
        View page = oauth().getView();
        // With the agreement unticked, the agreement toast appears.
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("请阅读并同意《注册协议》和《隐私协议》"));

        page.findViewById(R.id.circle).performClick();
        // Ticked, but with no operator number, one-tap login fails, shows the fallback toast and
        // turns the pager to the SMS page.
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("一键登录失败，请尝试其他登录方式"));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void oneTapLoginWithOperatorNumberOpensHome() throws Exception {
        startWithServer(Collections.emptySet());
        oneTapLoginAs("13912345678");
        assertTrue(openedHome());
        // The token has 32 characters and is stored in preferences together with the phone.
        assertEquals(32, MyApplication.token.length());
        assertEquals(MyApplication.token, PreferenceUtil.getString(activity, "token"));
        assertEquals("13912345678", PreferenceUtil.getString(activity, "phone"));
    }

    @Test
    public void oneTapTokenThatTheServerRefusesShowsItsMessage() throws Exception {
        startWithServer(Collections.emptySet());
        // With operator number 12345, the server refuses the token; its message is toasted and the
        // login screen does not finish.
        oneTapLoginAs("12345");
        assertTrue(toasted("一键登录校验失败"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginAnswerAfterTheUserLeftTheLoginScreenDoesNotCrash() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Catches crashes from any thread that has no handler of its own; the old default is put
        // back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        // asked signals that /login reached the server; left holds the answer until the activity
        // is gone.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        try {
            startWithHandler(exchange -> {
                if (exchange.getRequestURI().getPath().equals("/login")) {
                    asked.countDown();
                    try {
                        // Blocks the server's thread, so the login answer comes only after the
                        // test destroys the activity.
                        left.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and answers at once.
                        Thread.currentThread().interrupt();
                    }
                }
                // Every path, /login included, gets code 1 with msg busy.
                answer(exchange, "{\"code\":1,\"msg\":\"busy\"}");
            });
            oneTapLoginAs("13912345678");
            assertTrue(runLooperUntil(() -> asked.getCount() == 0, 5000));
            // The user leaves: the activity is paused, stopped and destroyed while the request is
            // still open.
            controller.pause().stop().destroy();
            left.countDown();
            // Waits until a log line with this marker appears, then allows 500 ms for a crash to
            // surface.
            assertTrue(runLooperUntil(() -> ShadowLog.getLogs().stream()
                    .anyMatch(log -> log.msg.contains("1111111111111")), 5000));
            assertFalse(runLooperUntil(() -> crash.get() != null, 500));
        } finally {
            // Counted down again in case a failed assertion came first, so the blocked server
            // thread is released.
            left.countDown();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void codeRowHidesForCodeFreeChannelAndShowsOtherwise() throws Exception {
        // With the app's own channel in the code-free set, the code row is hidden and codeState is
        // 0; with only another channel, it shows and codeState is 1.
        startWithServer(Collections.singleton(MyApplication.channelCode));
        assertEquals(View.GONE, register().codeStateLayout.getVisibility());
        assertEquals(0, register().codeState);
        // Stops this server and closes the screen before the second start, which launches a new
        // activity against a new server.
        server.stop();
        activity.finish();

        startWithServer(Collections.singleton("other"));
        assertEquals(View.VISIBLE, register().codeStateLayout.getVisibility());
        assertEquals(1, register().codeState);
    }

    @Test
    public void requestingCodeStartsCountdownAndShowsServerMessage() throws Exception {
        startWithServer(Collections.emptySet());
        RegisterFragment page = register();
        // Seven digits are rejected with the wrong-number toast, and no countdown timer is
        // created.
        page.phoneEt.setText("1381234");
        page.codeButton.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        assertNull(page.countDownTimer);

        page.phoneEt.setText("13812345678");
        page.codeButton.performClick();
        assertTrue(toasted("验证码已发送"));
        // The button now counts down, its text ending in 秒, and it ignores clicks.
        assertTrue(page.codeButton.getText().toString().endsWith("秒"));
        assertFalse(page.codeButton.isClickable());
        // The server kept one six-digit code, for this number only.
        assertEquals(6, server.codes.get("13812345678").length());
        assertEquals(1, server.codes.size());
    }

    @Test
    public void smsLoginChecksCodeAndAgreementThenOpensHome() throws Exception {
        startWithServer(Collections.emptySet());
        RegisterFragment page = register();
        page.phoneEt.setText("13812345678");
        // Checks run in this order: empty code, unticked agreement, wrong code, then success.
        page.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("验证码不能为空"));

        page.codeButton.performClick();
        assertTrue(toasted("验证码已发送"));
        // Picks a code that cannot match: 111111 if the server sent 000000, else 000000.
        page.codeEt.setText(server.codes.get("13812345678").equals("000000") ? "111111" : "000000");
        page.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("请阅读并同意《注册协议》和《隐私协议》"));

        page.circleIv.performClick();
        page.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("验证码错误"));

        // The code the server actually sent now logs in.
        page.codeEt.setText(server.codes.get("13812345678"));
        page.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(openedHome());
        // Besides the token and preferences, the phone is also kept in MyApplication.phone.
        assertEquals("13812345678", MyApplication.phone);
        assertEquals(32, MyApplication.token.length());
        assertEquals(MyApplication.token, PreferenceUtil.getString(activity, "token"));
        assertEquals("13812345678", PreferenceUtil.getString(activity, "phone"));
    }

    @Test
    public void unreadableCodeAnswerIsReportedToAndroidLog() throws Exception {
        List<String> reports = new CopyOnWriteArrayList<>();
        // Answers /get_code_new with HTML and every other path with code 1, and keeps each body
        // posted to /androidLog.
        startWithHandler(exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Reads every request body, though only /androidLog bodies are kept.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/androidLog")) {
                reports.add(body);
            }
            answer(exchange, path.equals("/get_code_new") ? "<html>busy</html>" : "{\"code\":1}");
        });
        RegisterFragment page = register();
        page.phoneEt.setText("13812345678");
        page.codeButton.performClick();
        assertTrue(runLooperUntil(() -> !reports.isEmpty(), 5000));
        // The HTML answer comes back form-encoded in a log field: < is %3C, > is %3E and / is %2F.
        assertTrue(reports.get(0).contains("log=%3Chtml%3Ebusy%3C%2Fhtml%3E"));
        // Some toast is shown for the unreadable answer; its text is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }
}
