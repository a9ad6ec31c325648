/*
 * Runs the launch path once and records each screen. show idles the looper, draws the window's
 * decor view into a bitmap of its laid-out size and saves it as a PNG. It then walks the view
 * tree, printing the text of visible TextViews. Unlike AppFlow.startToMain, it neither queues a
 * server response nor calls routeTo.
 */
package com.renmetix.delete_renmetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmetix.delete_renmetix.activity.IntroActivity;
import com.renmetix.delete_renmetix.activity.MainActivity;
import com.renmetix.delete_renmetix.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric as its launcher would (not a test: run it with the README's start
 * command). Grants the permissions, starts SplashActivity, brings up each activity it starts in turn
 * and presses the intro's button; prints each screen's visible texts and writes it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * A JUnit method only so the Robolectric runner sets up the app. Its sole checks are
     * nextStarted's; the 360x640 dp xhdpi qualifiers make each screenshot 720x1280 pixels.
     */
    @Test
    public void start() throws IOException {
        shadowOf(AppFlow.app()).grantPermissions(AppFlow.PERMISSIONS);
        show(AppFlow.startSplash(), "1-splash");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, AppFlow.nextStarted(IntroActivity.class)).setup().get();
        show(intro, "2-intro");
        intro.findViewById(R.id.btn_start).performClick();
        show(Robolectric.buildActivity(MainActivity.class, AppFlow.nextStarted(MainActivity.class)).setup().get(), "3-main");
    }

    private static void show(Activity activity, String name) throws IOException {
        // Layout must be done first: createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so recursion stops there; children
        // of a visible group are still checked one by one.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
