/*
 * Walks the folders from AdIds.getScanFolders on a background thread, collects image files that
 * sit in hidden folders, and records them per folder in a static map. After each folder with finds
 * it publishes progress, so the UI thread can update the count and size labels. The walk stops
 * early when maxCount is reached or when the "pause" flag in the "file" preferences is set. At the
 * end it either resets the flags after a pause, or after four seconds stops the animation, shows
 * MainActivity.completedText and, if anything was found, enables a button that opens ListActivity
 * with the count.
 */
package com.renmetix.delete_renmetix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.activity.ListActivity;
import com.renmetix.delete_renmetix.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

public class ImageScanTask extends AsyncTask<Void, HashMap<String, ArrayList<String>>, Void> {


    /**
     * Static, so the results outlive the task; this class only adds to it, and a folder found
     * again replaces its earlier list because the folder path is the key.
     */
    public static HashMap<String, ArrayList<String>> foundFilesByFolder
            = new HashMap<>();

    /**
     * Written on the background thread and read on the UI thread in the progress and post-execute
     * callbacks.
     */
    int foundCount = 0;
    /**
     * Zero means no limit, as the check in the scan loop shows.
     */
    int maxCount = 0;
    long totalSize = 0l;
    TextView sizeText;
    private Activity activity;
    private TextView countText, openButton;
    LottieAnimationView loadingAnimation;

    public ImageScanTask(LottieAnimationView loadingAnimation, Activity activity, TextView countText, TextView openButton, TextView sizeText, int maxCount){
        this.activity = activity;
        this.countText = countText;
        this.openButton = openButton;
        this.loadingAnimation = loadingAnimation;
        this.sizeText = sizeText;
        this.foundCount = 0;
        this.maxCount = maxCount;
    }

    /**
     * Picks the largest unit the size reaches, in steps of 1024, and drops the decimal above 100
     * MB or 100 KB: 1536 gives "1.5 KB", 157286400 gives "150 MB", 500 gives "500 B" and
     * 2147483648 gives "2.0 GB". String.format uses the default locale, so the decimal separator
     * may be a comma.
     */
    public static String formatSize(long size) {
        if (size >= 1073741824) {
            return String.format("%.1f GB", size / 1073741824f);
        }
        if (size >= 1048576) {
            float s = size / 1048576f;
            String z = "";
            if (s > 100) {
                z = "%.0f MB";
            } else {
                z = "%.1f MB";
            }
            return String.format(z, s);
        }
        if (size >= 1024) {
            float s = size / 1024f;
            String z = "";
            if (s > 100) {
                z = "%.0f KB";
            } else {
                z = "%.1f KB";
            }
            return String.format(z, s);
        }
        return String.format("%d B", size);
    }

    @Override
    public Void doInBackground(Void... voids) {

        // The stack gives depth-first order; only the children of each scan folder are pushed, so
        // files sitting directly in a scan folder are never checked.
        Stack<String> dirs = new Stack<>();

        HashSet<String> scanFolders = AdIds.getScanFolders();

        if (scanFolders != null && scanFolders.size() > 0) {
            for (String path : scanFolders) {
                File scan = new File(path);
                File[] files_arr = scan.listFiles();
                if (files_arr != null && files_arr.length >= 1) {
                    for (File f : files_arr) {
                        dirs.push(f.getAbsolutePath());
                    }
                }
            }
        }


        while (!dirs.isEmpty()) {
            String dir = dirs.pop();
            File directory_path = new File(dir);
            // Pushed entries include plain files, which are skipped here.
            if (directory_path.isFile()) continue;
            File[] files_arr = directory_path.listFiles();
            // listFiles returns null for unreadable directories or on I/O errors, so those are
            // skipped along with empty ones.
            if (files_arr == null || files_arr.length < 1) continue;

            ArrayList<String> filesFound = new ArrayList<>();

            for (File f : files_arr) {
                if (f.isDirectory()) {
                    dirs.push(f.getAbsolutePath());
                } else {
                    // Only files inside hidden folders are collected
                    if (dir.contains("/.")) {
                        if (AdIds.isImageFile(f)) {
                            filesFound.add(f.getAbsolutePath());
                            totalSize += f.length();

                            foundCount += 1;
                            // With maxCount 3, the third image clears the stack and leaves the
                            // loop; the folder's partial list is still stored below, since that
                            // check runs after the loop.
                            if (maxCount != 0 && foundCount >= maxCount) {
                                dirs.clear();
                                break;
                            }
                           Log.e("Restore Image",f.getName());

                        }
                    }
                }

                // Read after every entry; a set "pause" flag empties the stack so the walk ends, and
                // stays set for onPostExecute, which resets the flags and re-enables the button.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("file", Context.MODE_PRIVATE);
                boolean paused = sharedPreferences.getBoolean("pause", false);
                if (paused) {
                    dirs.clear();
                    break;
                }
            }

            if (filesFound.size() > 0) {
                foundFilesByFolder.put(dir, filesFound);
                // Passes the whole map, though onProgressUpdate only reads the counters.
                publishProgress(foundFilesByFolder);
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("file", Context.MODE_PRIVATE);
        Log.i("----------", "Scanner 1: " + sharedPreferences.getBoolean("pause", false));
        // A set "pause" means the walk was cut short; this branch clears both flags so the next
        // scan starts unpaused, and it shows none of the result views.
        if (sharedPreferences.getBoolean("pause", false)) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("pause", false);
            editor.putBoolean("buttonclick", false);
            editor.commit();
            Log.i("----------", "Scanner 2 : pause : " + sharedPreferences.getBoolean("pause", false));
            Log.i("----------", "Scanner 3 : btn : " + sharedPreferences.getBoolean("buttonclick", false));
            openButton.setEnabled(true);

        } else {
            Log.i("----------", "Scanner 4 : Completed");
            // The scan is over, so leaving the screen from now on records no "pause" that would
            // stop the next scan.
            sharedPreferences.edit().putBoolean("buttonclick", false).commit();

            // Handler() with no Looper binds to the current thread's looper; onPostExecute runs on
            // the main thread, so the runnable runs there 4000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingAnimation.cancelAnimation();
                    MainActivity.completedText.setVisibility(View.VISIBLE);

                    if (foundCount != 0) {

                        openButton.setEnabled(true);
                        openButton.setVisibility(View.VISIBLE);
                        openButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ListActivity.class);
                                // The count stops exactly at maxCount when a limit was set.
                                intent.putExtra("size", foundCount);
                                activity.startActivity(intent);
                            }
                        });


                    } else {

                        countText.setText(activity.getString(R.string.no_image_found));
                    }

                }
            }, 4000);
        }
    }

    @Override
    public void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
        super.onProgressUpdate(values);
        // The values argument is not read; the labels come from the fields, which may already be
        // ahead of what was published, and nothing changes while the count is zero.
        if (foundCount != 0) {
            Log.e("Constraints","Detected size : "+formatSize(totalSize));
            sizeText.setText("("+formatSize(totalSize) + ")");
            countText.setText(foundCount+" Picture");
            Log.i("===========", foundCount + " : " + maxCount + " : " + totalSize);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
