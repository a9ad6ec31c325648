/*
 * Scans four images in ".big" and one in ".small" and taps the first list row. The rows are
 * largest first, so the tap saves ".big"'s paths under "key", which both FolderActivity and the
 * slider read. One test checks the grid and the position a tap passes to the slider. The other
 * deletes from the slider and checks that the restarted list shows the lower count and that no map
 * entry still holds the path.
 */
package com.renmetix.delete_renmetix.activity;

import static com.renmetix.delete_renmetix.AppFlow.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.io.File;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    private final MockWebServer server = new MockWebServer();
    private ActivityController<ListActivity> list;
    private ArrayList<String> folder;

    /** Scans four images in one hidden folder and one in another, then taps the larger folder's row. */
    @Before
    public void setUp() throws Exception {
        server.start();
        // The map is static, so it is cleared before each scan adds to it.
        ImageScanTask.foundFilesByFolder.clear();
        for (int i = 0; i < 4; i++) {
            // Dot-named folders, since the deep scan counts images only under hidden folders;
            // MainActivityTest shows "Pictures/e.jpg" left out.
            makeFile(".big/img" + i + ".jpg", 100);
        }
        makeFile(".small/one.jpg", 100);
        list = AppFlow.scanToList(server);
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        // Row 0 is ".big" (4 beats 1). The tap queues a FolderActivity intent that the first test
        // picks up with nextStarted.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        // The map is keyed by the folder's path string.
        folder = ImageScanTask.foundFilesByFolder.get(new File(Environment.getExternalStorageDirectory(), ".big").getPath());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void gridShowsTheFolderAndTappingAnImageOpensTheSliderThere() {
        FolderActivity grid = Robolectric.buildActivity(FolderActivity.class, AppFlow.nextStarted(FolderActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = grid.findViewById(R.id.recyclerview);
        // Only the tapped folder's four images, not the five scanned.
        assertEquals(4, items.getAdapter().getItemCount());

        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent slider = AppFlow.nextStarted(Fullscreen_ImageSlider.class);
        // The extra is the tapped item's adapter index.
        assertEquals(1, slider.getIntExtra("position", -1));
    }

    @Test
    public void deletingInTheSliderRemovesTheFileAndTheListDropsIt() {
        // The list is stopped first so that it returns through restart and resume, as after
        // leaving the slider.
        list.pause().stop();
        // Built directly; "key" still holds ".big"'s paths from setUp.
        Intent intent = new Intent(AppFlow.app(), Fullscreen_ImageSlider.class).putExtra("position", 1);
        Fullscreen_ImageSlider slider = Robolectric.buildActivity(Fullscreen_ImageSlider.class, intent).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Relies on the saved list and the map's list for ".big" being in the same order.
        String shown = folder.get(1);

        slider.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shown).exists());
        // The pager drops from 4 pages to 3.
        assertEquals(3, pager.getAdapter().getCount());

        list.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        TextView count = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_count);
        // 4 minus the deleted image; row 0 is still ".big" because 3 is more than 1.
        assertEquals("3 Picture", count.getText().toString());
        assertTrue(ImageScanTask.foundFilesByFolder.values().stream().noneMatch(paths -> paths.contains(shown)));
    }
}
