/*
 * Makes six images in three hidden folders before each test: ".a" with three, ".b" with one, ".c"
 * with two. Each test opens ListActivity through AppFlow.scanToList, so rows sort by count as a,
 * c, b. The tests cover the row taps, select all, delete, the slider emptying a folder, the
 * restore to the default or a saved folder, and back. Toasts, media-scanner broadcasts and
 * preference values are read through Robolectric shadows and preferences.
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
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renmetix.delete_renmetix.AppFlow;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.util.ImageScanTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final List<File> files = new ArrayList<>();
    private ActivityController<ListActivity> controller;
    private ListActivity list;

    @Before
    public void setUp() throws Exception {
        server.start();
        ImageScanTask.foundFilesByFolder.clear();
        // Files are made in the order a, b, c, but the counts 3, 1, 2 give row order a, c, b. This
        // way sorting by count and sorting by name give different results.
        for (String path : new String[]{".a/a1.jpg", ".a/a2.jpg", ".a/a3.jpg", ".b/b1.jpg", ".c/c1.jpg", ".c/c2.jpg"}) {
            files.add(makeFile(path, 100));
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void openList() {
        controller = AppFlow.scanToList(server);
        list = controller.get();
    }

    /**
     * Only rows with a bound view have a holder; a position without one gives null.
     */
    private RecyclerView.ViewHolder row(int position) {
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position);
    }

    private String count(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.folder_count)).getText().toString();
    }

    @Test
    public void rowsAreFoldersLargestFirstAndTappingOneSavesItsPathsAndOpensIt() {
        openList();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("3 Picture", "2 Picture", "1 Picture"), Arrays.asList(count(0), count(1), count(2)));
        assertEquals(View.GONE, list.findViewById(R.id.loadingPanel).getVisibility());

        // Row 1 is ".c"; files index 4 is ".c/c1.jpg", so its parent is the map key for that row.
        row(1).itemView.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String saved = PreferenceManager.getDefaultSharedPreferences(app()).getString("key", null);
        // Compares the saved JSON with Gson's output for the map's list, so the content and order
        // must match exactly.
        assertEquals(new Gson().toJson(ImageScanTask.foundFilesByFolder.get(files.get(4).getParent())), saved);
        AppFlow.nextStarted(FolderActivity.class);
    }

    @Test
    public void selectAllShowsChecksAndButtonsAndDeselectAllHidesThem() {
        openList();
        list.findViewById(R.id.select_all_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_layout).getVisibility());
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.check_img).getVisibility());

        list.findViewById(R.id.deselect_all_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(R.id.btn_layout).getVisibility());
        assertEquals(View.GONE, row(0).itemView.findViewById(R.id.check_img).getVisibility());
    }

    @Test
    public void deleteRemovesEveryListedFileAndToastsTheCount() {
        openList();
        // No row is selected, yet every listed file goes. The files are gone right after the
        // click, while the toast and the emptied list come later.
        list.findViewById(R.id.delete_btn).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.animationView).getVisibility());
        assertTrue(files.stream().noneMatch(File::exists));

        // Three seconds of looper time let the delayed steps after the deletion run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("6 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.animationView).getVisibility());

        // A pause and resume must not bring the deleted folders back.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aFolderEmptiedInTheSliderLosesItsRowAndTheOtherRowsKeepTheirCountsAndTaps() {
        openList();
        // Row 0 is ".a"; the tap saves its three paths for the slider.
        row(0).itemView.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        Intent intent = new Intent(app(), Fullscreen_ImageSlider.class).putExtra("position", 0);
        Fullscreen_ImageSlider slider = Robolectric.buildActivity(Fullscreen_ImageSlider.class, intent).setup().get();
        // Each press deletes the page at index 0, which is the next path each time. Three presses
        // empty ".a"; a fourth would hit the slider's empty-list guard.
        for (int i = 0; i < 3; i++) {
            slider.findViewById(R.id.btn_delete).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // ".a" is gone, leaving ".c" (2) above ".b" (1).
        assertEquals(Arrays.asList("2 Picture", "1 Picture"), Arrays.asList(count(0), count(1)));
        // Row 1 is now ".b" (files index 3). This checks that a tap maps to the folder shown, not
        // to the row index from before the removal.
        row(1).itemView.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String saved = PreferenceManager.getDefaultSharedPreferences(app()).getString("key", null);
        assertEquals(new Gson().toJson(ImageScanTask.foundFilesByFolder.get(files.get(3).getParent())), saved);
    }

    /**
     * Shared by both restore tests; folder is where the copies are expected to land.
     */
    private void restoreAndCheck(File folder) {
        list.findViewById(R.id.restore_btn).performClick();
        // The loading layout is up and back is disabled straight after the click. The restore
        // finishes later, so waitUntil polls for its toast.
        assertEquals(View.VISIBLE, list.findViewById(R.id.loading_layout).getVisibility());
        assertFalse(list.findViewById(R.id.back_btn).isEnabled());
        AppFlow.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The target path ends in "/" in the toast; six files and no errors.
        assertEquals("Restore 6 file(s) to " + folder + "/\n    0 error(s)", ShadowToast.getTextOfLatestToast());
        for (File file : files) {
            assertTrue(new File(folder, file.getName()).exists());
            // A restore copies, so the originals remain.
            assertTrue(file.exists());
        }
        // One media-scanner broadcast for each of the six restored files.
        assertEquals(6, shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());

        list.findViewById(R.id.back_btn).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void restoreCopiesEveryImageIntoRestoredPhotos() {
        openList();
        restoreAndCheck(new File(Environment.getExternalStorageDirectory(), "Restored Photos"));
    }

    @Test
    public void restoreGoesToTheSavedFolderWhenOneIsChosen() {
        File chosen = new File(Environment.getExternalStorageDirectory(), "Chosen");
        // "isChecked" and "d_path" in "myPrefs" pick the target folder, with d_path ending in "/"
        // as in the toast. commit writes before the list opens.
        app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isChecked", true).putString("d_path", chosen + "/").commit();
        openList();
        restoreAndCheck(chosen);
    }

    @Test
    public void backOpensMainAndFinishes() {
        openList();
        // btnBack leaves the screen; back_btn, used in restoreAndCheck, only closes the loading
        // layout.
        list.findViewById(R.id.btnBack).performClick();
        AppFlow.nextStarted(MainActivity.class);
        assertTrue(list.isFinishing());
    }
}
