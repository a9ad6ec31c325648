/*
 * Reads two values from the private "myPrefs" preferences file: a saved path, which falls back to
 * the literal string "d_path" when none is stored, and a checked flag that defaults to false.
 */
package com.renmetix.delete_renmetix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    SharedPreferences prefs;

    public AppPreferences(Context context) {

        prefs = context.getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);

    }

    public String getSavedPath() {
        return prefs.getString("d_path", "d_path");
    }

    public boolean isChecked() {

        return prefs.getBoolean("isChecked", false);

    }

}
