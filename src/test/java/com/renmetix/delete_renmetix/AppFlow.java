/*
 * Drives the app through Robolectric for the tests. The helpers grant permissions, route all
 * network calls to a MockWebServer, and build each activity from the intent its predecessor
 * started, since Robolectric never launches activities itself. They also idle the paused main
 * looper until a condition holds. startToMain and scanToList chain these steps in a fixed order:
 * permissions, the queued server answer and routing are all in place before the splash is built.
 */
package com.renmetix.delete_renmetix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.karumi.dexter.DexterActivity;
import com.renmetix.delete_renmetix.activity.IntroActivity;
import com.renmetix.delete_renmetix.activity.ListActivity;
import com.renmetix.delete_renmetix.activity.MainActivity;
import com.renmetix.delete_renmetix.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Plays the launcher's and the user's part in the tests and in StartApp. */
public final class AppFlow {

    /**
     * Granted before startSplash; if any is missing, startSplash must bring up DexterActivity
     * instead.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends every request of the app to the local server, whatever host its URL names. */
    public static void routeTo(MockWebServer server) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(server.url(chain.request().url().encodedPath())).build())).build();
        AndroidNetworking.initialize(app(), client);
    }

    /** Starts the splash and brings up the permission screen when Dexter starts it (not all granted). */
    public static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent queued, so a later nextStarted still sees it when it is not
        // Dexter's; getNextStartedActivity consumes it.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
            Robolectric.buildActivity(DexterActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        }
        return splash;
    }

    /** Idles the main looper, its clock running on, until the condition holds or 6 s have passed. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time. Each pass advances the looper 100 ms and
        // sleeps 5 ms so background threads can post their results. A false condition at 6 s
        // simply returns, so callers check again.
        long end = System.currentTimeMillis() + 6_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next started activity, which must be of the given class. */
    public static Intent nextStarted(Class<?> activity) {
        Intent[] next = new Intent[1];
        // The lambda writes into a one-element array because captured locals must be effectively
        // final. Each poll consumes one started intent, so an unexpected activity queued first
        // fails the check rather than being skipped.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (next[0] == null || !next[0].getComponent().getClassName().equals(activity.getName())) {
            throw new AssertionError("expected " + activity.getSimpleName() + " to start, got " + next[0]);
        }
        return next[0];
    }

    /** Makes a file of that many bytes at that path under the external storage. */
    public static File makeFile(String path, int bytes) throws IOException {
        // The bytes are all zero; the tests depend only on the files' names, folders and lengths.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * The whole start with every permission granted and the config server answering 404: splash,
     * intro, and MainActivity from the intro's button.
     */
    public static ActivityController<MainActivity> startToMain(MockWebServer server) {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // One queued 404; a second request would find no queued response.
        server.enqueue(new MockResponse().setResponseCode(404));
        routeTo(server);
        startSplash();
        // IntroActivity must be the next started activity after the splash, or nextStarted throws.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted(IntroActivity.class)).setup().get();
        intro.findViewById(R.id.btn_start).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
    }

    /** The start, a deep scan of what is on the storage, and the list from the scan's "show all". */
    public static ActivityController<ListActivity> scanToList(MockWebServer server) {
        MainActivity main = startToMain(server).get();
        // Starts the deep scan; txtShowAllPhoto turning visible marks its end in these flows.
        main.findViewById(R.id.show_button).performClick();
        View showAll = main.findViewById(R.id.txtShowAllPhoto);
        waitUntil(() -> showAll.getVisibility() == View.VISIBLE);
        showAll.performClick();
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class, nextStarted(ListActivity.class)).setup();
        // Lets the list's pending main-thread work finish before callers read its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
