package com.weldetor.handyman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import handyapi.HandyApiServer;

/**
 * Starts a fresh stub API server for each test and points the app's clients at it, and waits for
 * the app's AsyncTasks by idling the main looper.
 */
public abstract class ServerTestSupport {

    protected HttpServer server;

    @Before
    public void startServer() {
        server = HandyApiServer.start(0);
        System.setProperty("handyman.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/handyapi/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("handyman.server");
    }

    /** Idles the main looper until the condition holds, so onPostExecute gets to run. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The text of the Snackbar showing in the activity, or null. */
    public static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Runs the call and returns the OTP the stub server "mailed" meanwhile. */
    public static String mailedOtp(Callable<?> call) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            call.call();
        } finally {
            System.setOut(out);
        }
        Matcher matcher = Pattern.compile("(\\d{5})").matcher(mail.toString());
        return matcher.find() ? matcher.group(1) : null;
    }
}
