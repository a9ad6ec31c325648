/*
 * Static state with no instances: public ad id fields that other code overwrites, and the file
 * rules used by the scan and the restore. The rules cover the scan roots, an extension test for
 * images, and a copy that gives extensionless files a ".jpg" name.
 */
package com.renmetix.delete_renmetix.util;

import android.os.Environment;

import com.renmetix.delete_renmetix.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

/**
 * Ad placement ids, replaced by the remote config that SplashActivity fetches, and the file rules
 * of the scan and the restore.
 */
public class AdIds {

    public static String nativeAdId1 = "";
    public static String nativeAdId2 = "";
    public static String nativeBannerAdId1 = "";
    public static String nativeBannerAdId2 = "";
    public static String nativeBannerAdId3 = "";
    public static String interstitialAdId1 = "";
    public static String interstitialAdId2 = "";

    /**
     * Lower case only; isImageFile lower-cases the extension before the lookup, so "b.PNG"
     * matches.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * The roots that ImageScanTask walks: the external storage.
     */
    public static HashSet<String> getScanFolders() {
        HashSet<String> folders = new HashSet<>();
        // A single root; a new set is built on each call, so callers may change it freely.
        folders.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return folders;
    }

    /**
     * An image is told by its file extension, in any case.
     */
    public static boolean isImageFile(File file) {
        String name = file.getName();
        // The last dot counts: "a.tar.jpg" gives "jpg" and ".jpg" gives "jpg". A name with no dot,
        // or ending in a dot (extension ""), is not an image.
        int dot = name.lastIndexOf('.');
        return dot >= 0 && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * Restores a file whose name has no extension as a ".jpg" copy in the restore folder.
     */
    @SneakyThrows
    public static void handleFileWithoutExtension(File file) {
        // The ".jpg" is appended, so "IMG001" becomes "IMG001.jpg"; an existing file of that name
        // is overwritten by the copy.
        File target = new File(MainActivity.restoredPhotosPath, file.getName() + ".jpg");
        target.getParentFile().mkdirs();
        // @SneakyThrows lets an IOException from mkdirs' target or the copy reach the caller
        // unchecked.
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
