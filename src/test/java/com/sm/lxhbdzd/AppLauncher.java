package com.sm.lxhbdzd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.api.util.PreferenceUtil;
import com.sm.lxhbdzd.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host, Robolectric, against the server at -Dserver.url, and saves a picture
 * of the login screen into target/. Not named like a test, so the test command leaves it out:
 * mvn -q test -Dtest=AppLauncher -Dserver.url=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Runs the main looper until the condition holds or the time is up; says whether it holds. */
    public static boolean runLooperUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        // The sleep lets background threads, such as the HTTP client, post their answers between
        // idles.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted just before the deadline.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Whether the SMS page has logged the server's answer to is_code_register. */
    public static boolean codeStateAnswered() {
        // Matches the text under any tag and anywhere in the message.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("codeState="));
    }

    @Test
    public void launch() throws Exception {
        PreferenceUtil.putString(MyApplication.getContext(), "url", System.getProperty("server.url"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The result is ignored: the screen is saved even when the server never answers.
        runLooperUntil(AppLauncher::codeStateAnswered, 10_000);
        // A short wait, then one more idle, for posts that arrive just after the answer is logged.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // GraphicsMode NATIVE on the class makes this draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/login-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server answered: " + codeStateAnswered() + "; screen saved to " + file);
    }
}
