/*
 * Loads the same saved path list as FolderActivity into paths, which both the pager adapter and
 * the delete button read. A delete removes the current page's path from that list, deletes the
 * file, refreshes the pager and broadcasts every path removed so far in this activity. Each
 * receiver therefore gets the full set of removals each time, not only the latest. The saved
 * preference is never rewritten here.
 */
package com.renmetix.delete_renmetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renmetix.delete_renmetix.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder's images full screen, one a page, starting at the "position" extra. Deleting the shown
 * image tells ListActivity through the local broadcast "Deleted Paths".
 */
public class Fullscreen_ImageSlider extends AppCompatActivity {

    private ArrayList<String> paths;
    /**
     * Grows for the activity's whole life; each broadcast carries a copy of all of it.
     */
    private final ArrayList<String> deletedPaths = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_slider);
        paths = FolderActivity.loadSavedPaths(this);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new SlideAdapter());
        // Without the extra, the first image is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteShownImage();
            }
        });
    }

    private void deleteShownImage() {
        // With no pages left, there is no current path to remove, and remove would throw.
        if (paths.isEmpty()) {
            return;
        }
        // Example: with four paths and page 1 shown, path 1 is removed and old pages 2 and 3
        // become 1 and 2. The pager stays at index 1, which now shows the next image.
        String path = paths.remove(viewPager.getCurrentItem());
        new File(path).delete();
        deletedPaths.add(path);
        // ViewPager requires notifyDataSetChanged after its adapter's count changes;
        // getItemPosition's POSITION_NONE then rebuilds every page.
        viewPager.getAdapter().notifyDataSetChanged();

        Intent intent = new Intent("Deleted Paths");
        // A copy, so later deletes do not change a list already sent to receivers.
        intent.putStringArrayListExtra("Deleted List", new ArrayList<>(deletedPaths));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // Glide loads the image asynchronously into the new view, tied to this activity's
            // lifecycle.
            Glide.with(Fullscreen_ImageSlider.this).load(paths.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a delete, so the ones after it move down by one.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
