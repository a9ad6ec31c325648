/*
 * Drives the splash screen under Robolectric against a local MockWebServer that answers its
 * ad-configuration request, and checks which AdIds fields change, which preference flags are
 * cleared and which screen opens next. Every test starts from the same state set in setUp: two
 * AdIds fields hold "old", and the "pause" and "buttonclick" flags are true, so each assertion can
 * tell whether the splash overwrote them. Responses are queued before the splash starts and are
 * used one per request, in order. The last two tests cover the permission-denial dialog and the
 * intro screen's start button.
 */
package com.renmetix.delete_renmetix.activity;

import static com.renmetix.delete_renmetix.AppFlow.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.karumi.dexter.DexterActivity;
import com.renmetix.delete_renmetix.AppFlow;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.util.AdIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server and
     * its own queue of responses.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppFlow.routeTo(server);
        // These values are markers: the error test asserts that they survive a failed or malformed
        // config.
        AdIds.interstitialAdId1 = "old";
        AdIds.nativeBannerAdId3 = "old";
        // Both flags start true, so the success test can only pass if the splash writes false;
        // commit writes them synchronously before the splash starts.
        app().getSharedPreferences("file", Context.MODE_PRIVATE).edit()
                .putBoolean("pause", true).putBoolean("buttonclick", true).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void grantedWithConfigSetsAdIdsAndOpensIntro() throws Exception {
        // The JSON keys map to AdIds fields, as the assertions below show; for example
        // native_banner2 gives "b2" in nativeBannerAdId2.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"native1\":\"n1\",\"native2\":\"n2\","
                + "\"native_banner1\":\"b1\",\"native_banner2\":\"b2\",\"native_banner3\":\"b3\","
                + "\"interstitial\":\"i1\",\"interstitial2\":\"i2\"}}"));
        // Permissions are granted before the splash starts, so the denial path of the third test
        // is not taken.
        shadowOf(app()).grantPermissions(AppFlow.PERMISSIONS);

        AppFlow.startSplash();
        AppFlow.nextStarted(IntroActivity.class);

        // takeRequest returns the first recorded request, and its path pins the endpoint the
        // splash calls.
        assertEquals("/cric/Restore_Ads_Super.php", server.takeRequest().getPath());
        assertEquals("n1", AdIds.nativeAdId1);
        assertEquals("b2", AdIds.nativeBannerAdId2);
        assertEquals("b3", AdIds.nativeBannerAdId3);
        assertEquals("i1", AdIds.interstitialAdId1);
        assertEquals("i2", AdIds.interstitialAdId2);
        SharedPreferences flags = app().getSharedPreferences("file", Context.MODE_PRIVATE);
        // The default of true in getBoolean means a missing key would fail this check, so the
        // splash must write false explicitly.
        assertFalse(flags.getBoolean("pause", true));
        assertFalse(flags.getBoolean("buttonclick", true));
        // This holds because the ad stub never fills an ad: loadAd only reports NO_FILL and
        // isAdLoaded always returns false.
        assertFalse(SplashActivity.interstitialAdSecondary.isAdLoaded());
    }

    @Test
    public void configErrorOrBadJsonKeepsAdIdsAndStillOpensIntro() throws Exception {
        shadowOf(app()).grantPermissions(AppFlow.PERMISSIONS);
        // A 500 status reaches the listener's onError in the networking stub, so no IDs are
        // parsed.
        server.enqueue(new MockResponse().setResponseCode(500));
        AppFlow.startSplash();
        AppFlow.nextStarted(IntroActivity.class);

        // This body is truncated JSON behind a 2xx status, so any failure must come from parsing
        // the body.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"native1\":\"n1\""));
        AppFlow.startSplash();
        AppFlow.nextStarted(IntroActivity.class);

        assertEquals("old", AdIds.interstitialAdId1);
        assertEquals("old", AdIds.nativeBannerAdId3);
    }

    @Test
    public void permanentDenialShowsDialogWhoseButtonOpensAppSettings() {
        // No permissions are granted here, so the splash hands off to DexterActivity, whose
        // started intent builds that activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        int[] denied = new int[AppFlow.PERMISSIONS.length];
        // -1 is PackageManager.PERMISSION_DENIED, with one entry for each requested permission.
        java.util.Arrays.fill(denied, -1);
        // The denial is fed back with the same request code and permissions that Dexter asked for,
        // as the system would.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                shadowOf(dexter).getLastRequestedPermission().requestedPermissions, denied);

        shadowOf(app()).getNextStartedActivity(); // the system's permission prompt
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI names the app itself, which is what targets its own details page.
        assertEquals("package:" + splash.getPackageName(), settings.getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void introStartButtonOpensMainAndFinishes() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btn_start).performClick();
        // The start button must both open MainActivity and finish the intro.
        AppFlow.nextStarted(MainActivity.class);
        assertTrue(intro.isFinishing());
    }
}
