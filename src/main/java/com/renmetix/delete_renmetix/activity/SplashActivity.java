/*
 * Asks for storage and network permissions, and once all are granted resets the "pause" and
 * "buttonclick" flags in the "file" preferences that ImageScanTask reads, then builds two
 * interstitial ads in static fields before moving on to IntroActivity. When a network is reported,
 * it first fetches ad ids as JSON and copies them into AdIds, so the ads are built only afterwards
 * with whichever ids are set by then. When no network is reported, it builds the ads straight away
 * and waits three seconds before moving on. On each of these paths the activity finishes after
 * starting IntroActivity.
 */
package com.renmetix.delete_renmetix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.util.AdIds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Public and static, so any class can reach the loaded ads after this activity finishes; both
     * are reassigned on each pass through the granted path.
     */
    public static InterstitialAd interstitialAdPrimary, interstitialAdSecondary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        requestPermissions();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come first.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    private void requestPermissions() {

        // onSameThread makes Dexter deliver the listener callbacks on the thread that calls check,
        // here the main thread, so the dialog and preference writes run there.
        Dexter.withActivity(this)

                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // commit writes synchronously, so both flags are false before any scan can be
                    // started from a later screen.
                    SharedPreferences sharedPreferences = getSharedPreferences("file", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("pause", false);
                    editor.putBoolean("buttonclick", false);
                    editor.commit();
                    if (!isNetworkAvailable()) {
                        interstitialAdPrimary = new InterstitialAd(SplashActivity.this, AdIds.interstitialAdId1);
                        interstitialAdPrimary.loadAd();

                        interstitialAdSecondary = new InterstitialAd(SplashActivity.this, AdIds.interstitialAdId2);
                        interstitialAdSecondary.loadAd();

                        // Sleeping on a separate thread keeps the main thread free during the
                        // three-second wait.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);

                                    startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                                    finish();

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        fetchAds();
                    }

                }
                // Checked apart from the granted branch: when some permissions are denied but none
                // permanently, neither branch runs and the screen stays as it is.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDeniedDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Lets the system prompt appear again without first showing a custom rationale.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Reached only for permanently denied permissions, when the system no longer prompts; the
     * positive button leads to this app's settings page.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects its own details screen.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Called only when a network is reported. Both callback paths end by creating both
     * interstitials from the current AdIds values, starting IntroActivity and finishing, so a
     * request error falls back to the ids already in AdIds.
     */
    void fetchAds() {
        AndroidNetworking.get("https://app-config.example/cric/Restore_Ads_Super.php")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {

                        interstitialAdPrimary = new InterstitialAd(SplashActivity.this, AdIds.interstitialAdId1);
                        interstitialAdPrimary.loadAd();

                        interstitialAdSecondary = new InterstitialAd(SplashActivity.this, AdIds.interstitialAdId2);
                        interstitialAdSecondary.loadAd();

                        startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing or not
                            // boolean-like, which jumps to the catch with no id changed.
                            boolean status = responseObject.getBoolean("success");
                            if (status) {
                                JSONObject object = responseObject.getJSONObject("data");
                                // Each getString throws on a missing key, so a response lacking,
                                // say, "native_banner3" keeps the new native1, native2,
                                // native_banner1 and native_banner2 values and leaves the later
                                // ids as they were.
                                AdIds.nativeAdId1 = object.getString("native1");
                                AdIds.nativeAdId2 = object.getString("native2");
                                AdIds.nativeBannerAdId1 = object.getString("native_banner1");
                                AdIds.nativeBannerAdId2 = object.getString("native_banner2");
                                AdIds.nativeBannerAdId3 = object.getString("native_banner3");
                                AdIds.interstitialAdId1 = object.getString("interstitial");
                                AdIds.interstitialAdId2 = object.getString("interstitial2");
                                Log.e("ADS", AdIds.nativeBannerAdId3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after a success and after a parse failure alike, so the ads use
                        // whatever ids AdIds holds at this point.
                        interstitialAdPrimary = new InterstitialAd(SplashActivity.this, AdIds.interstitialAdId1);
                        interstitialAdPrimary.loadAd();

                        interstitialAdSecondary = new InterstitialAd(SplashActivity.this, AdIds.interstitialAdId2);
                        interstitialAdSecondary.loadAd();

                        startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                        finish();

                    }
                });
    }
}
