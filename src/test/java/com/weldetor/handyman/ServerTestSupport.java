package com.weldetor.handyman;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import handyapi.HandyApiServer;

/**
 * Starts a fresh stub API server for each test and points the app's clients at it, and waits for
 * the app's AsyncTasks by idling the main looper.
 */
public abstract class ServerTestSupport {

    protected HttpServer server;
    private HttpServer recorder;

    @Before
    public void startServer() throws Exception {
        // Material's SnackbarManager is a static singleton: a Snackbar left showing by an earlier
        // test would hold back every Snackbar of this one.
        Field snackbarManager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbarManager.setAccessible(true);
        snackbarManager.set(null, null);
        // With a spoken-feedback service on, Snackbars show and hide without animations.
        AccessibilityServiceInfo spoken = new AccessibilityServiceInfo();
        spoken.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        AccessibilityManager accessibilityManager = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibilityManager).setEnabledAccessibilityServiceList(Collections.singletonList(spoken));
        server = HandyApiServer.start(0);
        System.setProperty("handyman.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/handyapi/");
    }

    @After
    public void stopServer() throws Exception {
        // Lets the AsyncTasks still running finish within this test, not show up in the next one.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        server.stop(0);
        if (recorder != null) {
            recorder.stop(0);
        }
        System.clearProperty("handyman.server");
    }

    /** Puts a server between the app and the stub that keeps every form the app sends. */
    protected List<String> recordForms() throws IOException {
        List<String> forms = new CopyOnWriteArrayList<>();
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            forms.add(new String(form, StandardCharsets.UTF_8));
            HttpURLConnection stub = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + exchange.getRequestURI()).openConnection();
            stub.setDoOutput(true);
            stub.getOutputStream().write(form);
            byte[] answer = stub.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        recorder.start();
        System.setProperty("handyman.server", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/handyapi/");
        return forms;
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
