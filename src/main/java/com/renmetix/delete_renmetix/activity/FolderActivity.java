/*
 * Reads the path list saved as JSON under "key" in the default preferences and shows it as a
 * three-column grid. Fullscreen_ImageSlider uses the same loader, so both screens read whatever
 * list was saved last.
 */
package com.renmetix.delete_renmetix.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmetix.delete_renmetix.R;

import java.util.ArrayList;

/**
 * Grid of one folder's images, the list that ListActivity saved under "key".
 */
public class FolderActivity extends AppCompatActivity {

    /**
     * The paths ListActivity stored as a Gson JSON array under "key" in the default preferences.
     */
    static ArrayList<String> loadSavedPaths(AppCompatActivity activity) {
        // The "[]" default makes an unset key give an empty list rather than null.
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("key", "[]");
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Each call to loadSavedPaths parses a new list, so this grid never shares its list object
        // with the slider.
        recyclerView.setAdapter(new GalleryAdapter(this, loadSavedPaths(this), R.layout.item_gallery_image));
    }
}
