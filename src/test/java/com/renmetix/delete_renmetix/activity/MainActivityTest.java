/*
 * Starts at MainActivity before each test, with permissions granted, the config request answered
 * 404 and the static result map cleared. It drives the deep and quick scans over files in external
 * storage and checks the scan panel texts. It also covers stopping a scan on pause, back handling
 * and ImageScanTask.formatSize. A scan's end is read from the static MainActivity.completedText
 * becoming visible. One test swaps AsyncTask's executor so the scan waits until after onPause.
 */
package com.renmetix.delete_renmetix.activity;

import static com.renmetix.delete_renmetix.AppFlow.app;
import static com.renmetix.delete_renmetix.AppFlow.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renmetix.delete_renmetix.AppFlow;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.util.ImageScanTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Locale;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MockWebServer server = new MockWebServer();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server.start();
        ImageScanTask.foundFilesByFolder.clear();
        main = AppFlow.startToMain(server).get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private void scanAndWait(int button) {
        main.findViewById(button).performClick();
        // waitUntil returns silently after 6 s, so the assert turns a scan that never finished
        // into a failure.
        AppFlow.waitUntil(() -> MainActivity.completedText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, MainActivity.completedText.getVisibility());
    }

    @Test
    public void deepScanCountsImagesInHiddenFoldersAndOpensTheList() throws Exception {
        // Four images lie under dot folders, including ".hidden/plain", whose own name has no dot.
        // The other two are an image under the visible "Pictures" folder and a text file. The
        // expected total is 4 images and 1000+2000+3000+4000 = 10000 bytes.
        makeFile(".hidden/a.jpg", 1000);
        makeFile(".hidden/b.PNG", 2000);
        makeFile(".hidden/plain/c.webp", 3000);
        makeFile(".other/d.gif", 4000);
        makeFile("Pictures/e.jpg", 5000);
        makeFile(".hidden/notes.txt", 100);

        main.findViewById(R.id.show_button).performClick();
        // Checked right after the click, before the scan has run: the panel is reset to zero
        // counts and the animation plays.
        assertEquals(View.GONE, main.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals("Deep Scan", text(R.id.txtTitleScan).getText().toString());
        assertEquals("0 Photos", text(R.id.txtTotalImage).getText().toString());
        assertEquals("0MB", text(R.id.txtTotalSize).getText().toString());
        assertTrue(((LottieAnimationView) main.findViewById(R.id.animationView)).isAnimating());
        scanAndWait(R.id.show_button);

        assertEquals("4 Picture", text(R.id.txtTotalImage).getText().toString());
        assertEquals("(" + ImageScanTask.formatSize(10000) + ")", text(R.id.txtTotalSize).getText().toString());
        // ".hidden", ".hidden/plain" and ".other" are separate keys; a nested folder is not merged
        // into its parent.
        assertEquals(3, ImageScanTask.foundFilesByFolder.size());
        assertFalse(((LottieAnimationView) main.findViewById(R.id.animationView)).isAnimating());
        TextView showAll = text(R.id.txtShowAllPhoto);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        showAll.performClick();
        Intent list = AppFlow.nextStarted(ListActivity.class);
        // The "size" extra carries the image count.
        assertEquals(4, list.getIntExtra("size", 0));

        // Leaving after a finished scan does not stop the next one.
        main.onPause();
        main.onResume();
        scanAndWait(R.id.show_button);
        assertEquals("4 Picture", text(R.id.txtTotalImage).getText().toString());
    }

    @Test
    public void scanFindingNothingSaysNoImageFound() throws Exception {
        // Only an image in a visible folder, so nothing is found.
        makeFile("Pictures/e.jpg", 5000);
        scanAndWait(R.id.show_button);
        assertEquals(main.getString(R.string.no_image_found), text(R.id.txtTotalImage).getText().toString());
        assertEquals(View.GONE, text(R.id.txtShowAllPhoto).getVisibility());
    }

    @Test
    public void quickScanStopsAtOneHundredImages() throws Exception {
        // 120 images in one dot folder; a quick scan reports only the first 100.
        for (int i = 0; i < 120; i++) {
            makeFile(".many/img" + i + ".jpg", 10);
        }
        scanAndWait(R.id.show_Quickbutton);
        assertEquals("Quick Scan", text(R.id.txtTitleScan).getText().toString());
        assertEquals("100 Picture", text(R.id.txtTotalImage).getText().toString());
    }

    @Test
    public void leavingDuringAScanStopsItAndClearsBothFlags() throws Exception {
        makeFile(".hidden/a.jpg", 10);
        makeFile(".other/b.jpg", 10);
        // PausedExecutorService holds the AsyncTask's background work until runAll, so onPause
        // reliably lands before the scan walks any file.
        PausedExecutorService walker = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(walker);
        SharedPreferences flags = app().getSharedPreferences("file", Context.MODE_PRIVATE);
        main.findViewById(R.id.show_button).performClick();
        assertTrue(flags.getBoolean("buttonclick", false));
        main.onPause();
        // The click sets "buttonclick" and onPause sets "pause" in the "file" preferences.
        assertTrue(flags.getBoolean("pause", false));

        walker.runAll();
        // Five seconds of looper time for the steps posted when the scan ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only one of the two folders is recorded, so the scan stopped after the first one it
        // reached.
        assertEquals(1, ImageScanTask.foundFilesByFolder.size());
        // The default is true, so assertFalse proves the key was written as false rather than left
        // absent.
        assertFalse(flags.getBoolean("pause", true));
        assertFalse(flags.getBoolean("buttonclick", true));
        assertTrue(text(R.id.txtShowAllPhoto).isEnabled());
        // A stopped scan leaves show-all enabled and completedText hidden.
        assertEquals(View.GONE, MainActivity.completedText.getVisibility());
    }

    @Test
    public void backLeavesTheScanPanelThenTogglesTheExitDialog() {
        View exitDialog = main.findViewById(R.id.exit_dialog);
        // With no scan panel open, back toggles the exit dialog, and cancel also hides it.
        main.onBackPressed();
        assertEquals(View.VISIBLE, exitDialog.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, exitDialog.getVisibility());
        main.onBackPressed();
        main.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, exitDialog.getVisibility());

        main.findViewById(R.id.show_button).performClick();
        // With the deep scan panel open, back leaves that panel instead of opening the dialog:
        // loadingPanel shows again and the quick-scan row stays hidden.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_click_show_Quickbutton).getVisibility());
        assertEquals(View.GONE, exitDialog.getVisibility());

        main.findViewById(R.id.tv_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void formatSizeSwitchesUnitsAtPowersOf1024AndDropsTheDecimalOver100() {
        // formatSize uses the default locale, so US makes the decimal separator a dot.
        Locale.setDefault(Locale.US);
        assertEquals("1023 B", ImageScanTask.formatSize(1023));
        assertEquals("1.0 KB", ImageScanTask.formatSize(1024));
        assertEquals("100.0 KB", ImageScanTask.formatSize(102400));
        // 103424 / 1024 = 101.0, which is over 100, so the decimal is dropped. 102400 gives
        // exactly 100.0 and keeps it, so only values above 100 lose it.
        assertEquals("101 KB", ImageScanTask.formatSize(103424));
        // 1572864 = 1.5 × 1024², and 157286400 = 150 × 1024², shown without a decimal.
        assertEquals("1.5 MB", ImageScanTask.formatSize(1572864));
        assertEquals("150 MB", ImageScanTask.formatSize(157286400));
        // 2147483648 = 2 × 1024³, past int range, hence the long literal.
        assertEquals("2.0 GB", ImageScanTask.formatSize(2147483648L));
    }
}
