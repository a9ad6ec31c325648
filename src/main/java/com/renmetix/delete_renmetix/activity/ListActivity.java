/*
 * Shows the scanned image groups as a two-column grid of cover thumbnails and lets the user delete
 * or copy out the files in them. onResume takes the scan's per-folder lists from
 * ImageScanTask.foundFilesByFolder and strips paths reported by the "Deleted Paths" local
 * broadcast. It then keeps the non-empty groups, sorted largest first, in the static imageGroups
 * and hands the first path of each to FolderAdapter. Tapping a row stores that group as JSON under
 * "key" in the default preferences and then opens FolderActivity. The delete button removes files
 * on the UI thread, while RestoreTask copies them in the background through copyRecursively and
 * reports counts in a toast.
 */
package com.renmetix.delete_renmetix.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.renmetix.delete_renmetix.AudienceApp;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.util.ImageScanTask;
import com.renmetix.delete_renmetix.util.AdIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

public class ListActivity extends AppCompatActivity {

    /**
     * Set only in RestoreTask.onPostExecute as totalSize minus restoredCount, shown in the toast,
     * then reset to 0.
     */
    private int errorCount = 0;
    /**
     * Replaced in onResume by the scan's own map, so removing a path from one of its lists changes
     * the scan's data too, not a copy.
     */
    private HashMap<String, ArrayList<String>> folderMap = new HashMap<>();

    /**
     * Replaced wholesale by each "Deleted Paths" broadcast, so it holds only the latest batch of
     * reported paths, not a running total.
     */
    private ArrayList<String> deletedList = new ArrayList<>();

    private FolderAdapter adapter;
    /**
     * Reset to 0 on every resume and written only by onBindViewHolder when it meets an empty
     * group.
     */
    private int emptyIndex = 0;
    private SharedPreferences preferences;
    private RecyclerView recyclerView;
    /**
     * Static, so these lists are shared by every instance of this activity and rebuilt from
     * scratch on each resume.
     */
    public static ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Index i here, index i in firstPaths and adapter position i all refer to the same group.
     */
    public static ArrayList<ArrayList<String>> imageGroups = new ArrayList<>();

    /**
     * The intent's "Deleted List" extra replaces deletedList; the paths take effect only when
     * onResume next runs its removal loops.
     */
    BroadcastReceiver deletedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ListActivity.this.deletedList = intent.getStringArrayListExtra("Deleted List");
        }
    };

    private LinearLayout selectAllBtn;
    private LinearLayout deselectAllBtn;
    private LinearLayout buttonLayout;
    private LinearLayout deleteBtn;
    /**
     * True after "select all"; onBindViewHolder then shows the check mark and tints every
     * thumbnail.
     */
    private boolean selectionMode = false;
    private int progress;
    private LinearLayout restoreBtn;
    private LinearLayout loadingLayout;
    /**
     * Read from the launching intent's "size" extra on every resume, defaulting to 0; RestoreTask
     * divides by it for progress and subtracts from it for the error count.
     */
    private int totalSize = 0;
    /**
     * Counts files copied by RestoreTask; reset to 0 after each run's toast.
     */
    private int restoredCount = 0;
    private LinearLayout backBtn;
    private String currentKey;
    private NativeBannerAd nativeBannerAd;

    private LinearLayout adView;

    private NativeAdLayout adContainer;

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this screen rather than returning to
        // whatever was below it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private ArrayList<String> firstPaths = new ArrayList<String>();

    LottieAnimationView animationView;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renmetix.delete_renmetix.R.layout.list_activity);
        // The banner loads asynchronously; showNativeAd runs only from onAdLoaded, so the layout
        // works with no ad at all.
        this.nativeBannerAd = new NativeBannerAd(this, AdIds.nativeBannerAdId2);
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("NativeBanner", "Failed to load");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("NativeBanner", "Load Ads");
                // The identity check shows only the ad object this activity currently holds,
                // ignoring callbacks for any other instance.
                if (ListActivity.this.nativeBannerAd != null && ListActivity.this.nativeBannerAd == ad) {
                    ListActivity.this.showNativeAd(ListActivity.this.nativeBannerAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeBannerAd.loadAd();

        animationView = findViewById(com.renmetix.delete_renmetix.R.id.animationView);
        animationView.setVisibility(View.GONE);
        findViewById(com.renmetix.delete_renmetix.R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ListActivity.this.onBackPressed();
            }
        });

        recyclerView = findViewById(com.renmetix.delete_renmetix.R.id.recyclerview);
        // onResume sets a fresh two-column vertical staggered grid again before attaching the
        // adapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        selectAllBtn = findViewById(com.renmetix.delete_renmetix.R.id.select_all_btn);
        deselectAllBtn = findViewById(com.renmetix.delete_renmetix.R.id.deselect_all_btn);
        buttonLayout = findViewById(com.renmetix.delete_renmetix.R.id.btn_layout);
        deleteBtn = findViewById(com.renmetix.delete_renmetix.R.id.delete_btn);
        restoreBtn = findViewById(R.id.restore_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        backBtn = findViewById(R.id.back_btn);
        // The delete and restore bar stays hidden until "select all" is tapped.
        buttonLayout.setVisibility(View.GONE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

    }

    private void showNativeAd(NativeBannerAd nativeBannerAd2) {
        // Clears any earlier view registration of this ad before the new layout is registered at
        // the end of the method.
        nativeBannerAd2.unregisterView();
        this.adContainer = findViewById(R.id.native_banner_ad_container);
        // Inflated without attaching so the view can be added to the container explicitly on the
        // next line.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_fb, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd2, this.adContainer);
        adChoicesContainer.removeAllViews();
        // The ad-choices view goes at index 0 after clearing, so the container holds only this one
        // child.
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd2.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd2.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd2.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd2.getSponsoredTranslation());
        List<View> arrayList = new ArrayList<>();
        arrayList.add(nativeAdTitle);
        arrayList.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable views; the icon is
        // passed separately.
        nativeBannerAd2.registerViewForInteraction(this.adView, nativeAdIconView, arrayList);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than the toolbar home button goes to the default handling; home behaves
        // like back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onResume is unregistered here, once the activity is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deletedReceiver);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // emptyIndex must start at 0 so onBindViewHolder maps row i straight to group i.
        emptyIndex = 0;

        // Registered before the lists are rebuilt, so broadcasts arriving while this screen is
        // resumed update deletedList.
        LocalBroadcastManager.getInstance(this).registerReceiver(deletedReceiver, new IntentFilter("Deleted Paths"));


        totalSize = getIntent().getIntExtra("size", 0);


        // The scan's map is the single source of groups; nothing is read from disk here.
        folderMap = ImageScanTask.foundFilesByFolder;

        // The first resume starts with an empty deletedList and removes nothing. Deleted paths
        // leave every group before the groups are picked, so a group they empty gets no row.
        for (String path : deletedList) {
            try {
                // ArrayList.remove takes out only the first equal entry in each group, and every
                // group is searched because the path's folder is not looked up.
                for (ArrayList<String> group : folderMap.values()) group.remove(path);
            } catch (Exception ignored) {
            }
        }
        // All three lists are cleared first so a repeated resume does not append duplicate rows.
        folderNames.clear();
        imageGroups.clear();
        firstPaths.clear();
        for (String key : folderMap.keySet()) {
            // Groups left empty by the removal above are skipped, which keeps empty groups out of
            // the adapter.
            if (folderMap.get(key).size() > 0) {
                imageGroups.add(folderMap.get(key));
            }
        }
        Collections.sort(imageGroups, new Comparator<ArrayList<String>>() {
            @Override
            public int compare(ArrayList<String> arrayList, ArrayList<String> t1) {
                // Larger groups sort first: comparing a group of 3 with one of 7 gives 7 - 3 = 4,
                // positive, so the group of 7 is placed ahead.
                return t1.size() - arrayList.size();
            }
        });

        // The deleted paths are already gone from these groups, so none is empty here and
        // position i in firstPaths matches imageGroups i.
        for (ArrayList<String> folder : imageGroups) {
            try {
                for (String s : deletedList) {
                    folder.remove(s);
                }

                if (folder.size() > 0) {
                    String filePath = folder.get(0);
                    firstPaths.add(filePath);
                    // The last slash-separated segment is the file name; for "/sdcard/DCIM/a.jpg"
                    // it is "a.jpg".
                    String[] split = filePath.split("/");
                    String name = split[split.length - 1];
                    // Taking that many characters from the end yields the same text, so
                    // folderNames receives the first file's name, such as "a.jpg".
                    folderNames.add(filePath.substring(filePath.length() - name.length()));
                }
            } catch (Exception ignored) {
            }
        }

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter keeps a reference to firstPaths itself, so clearing that list later changes
        // what getItemCount reports.
        adapter = new FolderAdapter(this, firstPaths);
        recyclerView.setAdapter(adapter);

        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visual mode and the button bar change; no per-row selection is recorded
                // anywhere.
                selectionMode = true;
                adapter.notifyDataSetChanged();
                buttonLayout.setVisibility(View.VISIBLE);


            }
        });

        deselectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the check marks and tint again and hides the delete and restore bar.
                selectionMode = false;
                adapter.notifyDataSetChanged();
                buttonLayout.setVisibility(View.GONE);

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fileCount = 0;
                animationView.setVisibility(View.VISIBLE);

                // This deletes every path in every group, whether or not it is selected. Only
                // files really deleted are counted and leave their group, which is the scan's own
                // list, so they do not come back as rows on the next resume.
                for (ArrayList<String> group : imageGroups) {
                    // Iterating a copy lets the loop remove deleted paths from the real group
                    // without a ConcurrentModificationException.
                    for (String path : new ArrayList<>(group)) {
                        if (new File(path).delete()) {
                            fileCount++;
                            group.remove(path);
                        }
                    }
                }
                // With firstPaths now empty, the adapter reports zero rows once notified, so the
                // grid empties after the delay.
                folderNames.clear();
                imageGroups.clear();
                firstPaths.clear();
                StringBuilder msg = new StringBuilder().append(fileCount).append(" file(s) deleted");

                // The animation stays visible for a fixed three seconds after the deletion
                // finished; the toast and the grid refresh wait for it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        animationView.setVisibility(View.GONE);
                        Toast.makeText(ListActivity.this, msg.toString(), Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    }
                }, 3000L);

            }
        });

        restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.INVISIBLE);
                backBtn.setEnabled(false);
                // The back button is disabled and hidden until RestoreTask.onPostExecute turns it
                // on again.
                new RestoreTask().execute();
            }
        });


    }


    /**
     * Row count comes from the list passed in, while counts and click targets come from the static
     * imageGroups, so both lists must stay aligned.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        private final TypedValue typedValue = new TypedValue();
        private int selectableBackground;
        private List<String> paths;

        public FolderAdapter(Context context, List<String> list) {
            // Resolved once per adapter so every row gets the theme's selectable-item background
            // drawable.
            context.getTheme().resolveAttribute(com.renmetix.delete_renmetix.R.attr.selectableItemBackground, typedValue, true);
            selectableBackground = typedValue.resourceId;
            paths = list;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(com.renmetix.delete_renmetix.R.layout.item_image_folder, viewGroup, false);
            // Gives each row the themed press feedback resolved in the constructor.
            inflate.setBackgroundResource(selectableBackground);
            return new FolderViewHolder(inflate);
        }


        @Override
        public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
            // onResume keeps no emptied group in imageGroups, so emptyIndex stays 0 and position i
            // shows group i.
            if (imageGroups.get(i).size() != 0) {
                if (emptyIndex == 0) {
                    // Shows the group's file count, for example "12 Picture" for a group of 12.
                    folderViewHolder.folderCountText.setText("" + imageGroups.get(i).size() + " Picture");
                } else if (i >= emptyIndex) {
                    folderViewHolder.folderCountText.setText("" + imageGroups.get(i + 1).size() + " Picture");

                } else {
                    folderViewHolder.folderCountText.setText("" + imageGroups.get(i).size() + " Picture");

                }
            } else {
                emptyIndex = i;
                folderViewHolder.folderCountText.setText("" + imageGroups.get(i + 1).size() + " Picture");
            }
            if (selectionMode) {
                folderViewHolder.checkImage.setVisibility(View.VISIBLE);
                // Tinting with an alpha of 65 dims the thumbnail; the alpha 0 filter in the other
                // branch removes the tint.
                folderViewHolder.imageView.setColorFilter(Color.argb(65, 64, 66, 1));
            } else {
                folderViewHolder.checkImage.setVisibility(View.GONE);
                folderViewHolder.imageView.setColorFilter(Color.argb(0, 0, 0, 0));
            }
            folderViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(ListActivity.this, FolderActivity.class);


                        // Row i is group i, as for the count text.
                        if (imageGroups.get(i).size() != 0) {

                            // FolderActivity gets its group only through this preference write,
                            // made before startActivity; apply writes asynchronously, while the
                            // in-memory value is updated at once.
                            saveList(imageGroups.get(i), "key");

                        } else {

                            saveList(imageGroups.get(i + 1), "key");

                        }
                        startActivity(intent);


                    } catch (Exception e) {
                        // Any failure here shows the exception text in a toast instead of opening
                        // the folder.
                        Toast.makeText(ListActivity.this, "" + e, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The cover is the first file of group i, taken from firstPaths; the loading drawable
            // shows until Glide finishes.
            Glide.with(folderViewHolder.imageView.getContext()).load(paths.get(i))
                    .placeholder(com.renmetix.delete_renmetix.R.drawable.loading).centerCrop().into(folderViewHolder.imageView);


            // This is looked up in the activity layout, not the row, and is hidden whenever any
            // row binds.
            findViewById(com.renmetix.delete_renmetix.R.id.loadingPanel).setVisibility(View.GONE);


        }

        /**
         * Every group is written under the one key passed in, so each tap overwrites the last
         * stored group.
         */
        public void saveList(ArrayList<String> list, String str) {

            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AudienceApp.getAppContext()).edit();
            edit.putString(str, new Gson().toJson(list));
            edit.apply();

        }


        @Override
        public int getItemCount() {
            try {
                // A null list is reported as zero rows instead of crashing the RecyclerView.
                return paths.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public final TextView folderCountText;
            public final ImageView imageView;
            public final ImageView checkImage;


            public FolderViewHolder(View view) {
                super(view);
                imageView = view.findViewById(com.renmetix.delete_renmetix.R.id.image);
                folderCountText = view.findViewById(com.renmetix.delete_renmetix.R.id.folder_count);
                checkImage = view.findViewById(com.renmetix.delete_renmetix.R.id.check_img);
                // Check marks start hidden; onBindViewHolder shows them only in selection mode.
                checkImage.setVisibility(View.GONE);

            }

            public String toString() {
                return super.toString();
            }
        }
    }

    /**
     * Copies every file of every group in imageGroups to MainActivity.restoredPhotosPath, whether
     * or not it was selected.
     */
    private class RestoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            // One intent object is reused; its data is reset to each copied file before it is
            // broadcast so the media scanner indexes the copy.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            try {
                for (ArrayList<String> list : imageGroups) {
                    for (String path : list) {
                        String[] split = path.split("/");
                        File targetFile = new File(path);
                        // Only names containing a dot are copied here. A name without one goes to
                        // handleFileWithoutExtension, and the restore goes on with the next path.
                        if (split[split.length - 1].contains(".")) {
                            // The copy keeps only the file name, placed directly under
                            // restoredPhotosPath.
                            File destFile = new File(MainActivity.restoredPhotosPath + split[split.length - 1]);

                            try {
                                // A failure on one file is logged and the loop moves on, so that
                                // file is not counted.
                                copyRecursively(targetFile, destFile);
                                intent.setData(Uri.fromFile(destFile));
                                sendBroadcast(intent);
                                restoredCount = restoredCount + 1;
                                // Progress is a whole percentage: 10 restored of a totalSize of 40
                                // gives 10 * 100 / 40 = 25.
                                progress = restoredCount * 100 / totalSize;
                                publishProgress();
                            } catch (Exception e2) {

                                e2.printStackTrace();
                            }
                        } else {
                            // Files without a dot in their name are not copied or counted here, so
                            // they end up in the error count.
                            AdIds.handleFileWithoutExtension(targetFile);
                            continue;
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Everything not copied counts as an error: with totalSize 40 and 10 restored, the
            // toast reports 30 errors.
            errorCount = totalSize - restoredCount;
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setEnabled(true);
            // The second placeholder receives the destination path, a line break and the error
            // count together, so the toast reads "Restore 10 file(s) to <path>", then "30
            // error(s)" on the next line.
            Toast.makeText(ListActivity.this, String.format("Restore %1$s file(s) to %2$s error(s)", restoredCount, MainActivity.restoredPhotosPath + "\n" + "    " + errorCount), Toast.LENGTH_LONG).show();
            // Counters are reset so the next restore starts counting from zero.
            progress = 0;
            restoredCount = 0;
            errorCount = 0;
            buttonLayout.setVisibility(View.GONE);
            selectionMode = false;
            adapter.notifyDataSetChanged();
            // Once the restore finishes, back_btn is switched to dismissing the loading overlay,
            // replacing any earlier click behaviour.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingLayout.setVisibility(View.GONE);

                }
            });

        }


        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }
    }

    /**
     * SneakyThrows lets the IOExceptions below escape without a throws clause, so callers must
     * catch Exception, as RestoreTask does.
     */
    @SneakyThrows
    public void copyRecursively(File source, File target) {

        // A directory is recreated at the target, and each child is copied recursively under the
        // same name.
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create dir " + target.getAbsolutePath());
            }

            // File.list returns null when the directory cannot be read.
            String[] children = source.list();

            for (int i = 0; i < children.length; i++) {
                File sFile = new File(source, children[i]);
                File dFile = new File(target, children[i]);
                copyRecursively(sFile, dFile);
            }
        } else {
            File parentFile = target.getParentFile();
            // The parent directory is created when missing; a parent that is still missing after
            // mkdirs fails the copy with an IOException.
            if (!(parentFile == null || parentFile.exists() || parentFile.mkdirs())) {
                throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
            }
            try (FileInputStream inputStream = new FileInputStream(source);
                 FileOutputStream outputStream = new FileOutputStream(target)) {
                // Both streams are closed by try-with-resources even if a read or write fails; an
                // existing target file is overwritten.
                byte[] buffer = new byte[1024];
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // bytes actually read, up to 1024.
                int nbrByte;
                while ((nbrByte = inputStream.read(buffer)) > 0) outputStream.write(buffer, 0, nbrByte);
            }
        }

    }
}
