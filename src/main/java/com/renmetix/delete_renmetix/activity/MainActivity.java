/*
 * Runs the main screen of a photo-recovery app, which offers a deep scan and a quick scan, shows
 * two native ads, and asks for confirmation before exiting. onCreate sets the layout, starts both
 * native ad requests, binds the views and picks the folder for restored photos. Each ad's load
 * callback fills its container through populateNativeAd or populateNativeBannerAd. onResume
 * rebinds the views, resets the start screen and wires both scan buttons: each either shows the
 * interstitial held by SplashActivity, in which case the scan starts when that ad is dismissed, or
 * starts an ImageScanTask at once. Two flags in the "file" preferences, "buttonclick" and "pause",
 * record that a scan was started and that the activity paused afterwards; onDestroy clears both.
 */
package com.renmetix.delete_renmetix.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.renmetix.delete_renmetix.R;
import com.renmetix.delete_renmetix.util.AdIds;
import com.renmetix.delete_renmetix.util.AppPreferences;
import com.renmetix.delete_renmetix.util.ImageScanTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Folder for restored photos. onCreate and onResume both set it, from the saved preference or
     * from a default folder under external storage. Being public and static, it can be read from
     * other classes without an instance.
     */
    public static String restoredPhotosPath;
    /**
     * Public and static, so other classes can reach the completion label. Each call to initViews
     * rebinds it to this activity's current view and hides it.
     */
    public static TextView completedText;
    TextView titleScan;
    RelativeLayout exitDialog;

    private LinearLayout loadingPanel;
    private TextView numberText;

    private ImageView scanIcon;

    private LinearLayout quickButton;

    private LinearLayout showButton;
    private TextView showText;
    private LinearLayout quickButtonLayout;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Kept in a field so the load callback can check that the ad it receives is this same instance
     * before showing it.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeBannerContainer;
    private LinearLayout nativeBannerView;
    private NativeBannerAd nativeBannerAd;

    TextView totalSizeText;
    TextView totalImageText;
    ImageView imageScan;


    LottieAnimationView animationView;
    TextView subtitle, title;
    TextView showAllPhotoText;

    public static String appPackageId;

    /**
     * Called only from the native ad's onAdLoaded, after the identity check. It unregisters any
     * earlier view binding, inflates native_ad_layout_2 into the container and puts an
     * AdOptionsView in the options slot. It then fills the text from the ad's metadata and
     * registers the view, the media view, the icon and the clickable views with the SDK.
     */
    private void populateNativeAd(NativeAd ad) {
        ad.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        // Inflate the Ad view.

        nativeAdView = (LinearLayout)inflater.inflate(R.layout.native_ad_layout_2, nativeAdContainer, false);
        // Inflated with attachToRoot false and then added here by hand, so the container's layout
        // params apply to the new view.
        nativeAdContainer.addView(nativeAdView);

        // Looked up on the whole activity rather than inside nativeAdView, so it finds the first
        // view in the window hierarchy with this id.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        // Clearing the slot first leaves exactly one options view in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());

        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE, so the layout keeps the button's space even when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
    /**
     * Banner version of populateNativeAd with no media view. Its options container is found inside
     * the inflated banner view, and the view is registered with only the icon and the clickable
     * list.
     */
    private void populateNativeBannerAd(NativeBannerAd ad) {
        ad.unregisterView();

        nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        // Inflate the Ad view.

        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, nativeBannerContainer, false);
        nativeBannerContainer.addView(nativeBannerView);

        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeBannerContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(nativeBannerView,nativeAdIconView, clickableViews);
    }

    /**
     * Resolves the attribute through the current theme, following references, and returns its raw
     * data. It returns 0 when the attribute does not resolve or an exception is thrown, so a
     * caller cannot tell a missing attribute from one whose data really is 0.
     */
    private int getThemeAttributeData(int attr) {
        try {
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(attr, typedValue, true)) {
                return typedValue.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Binds every view field and also resets part of the screen: it hides the completion label and
     * the exit panel and cancels the Lottie animation. Because onResume calls it as well as
     * onCreate, each return to the foreground closes the exit panel and stops the animation.
     */
    private void initViews() {

        completedText = findViewById(R.id.txtCompleted);
        completedText.setVisibility(View.GONE);

        animationView = findViewById(R.id.animationView);
        animationView.cancelAnimation();

        exitDialog = findViewById(R.id.exit_dialog);
        exitDialog.setVisibility(View.GONE);

        totalImageText = findViewById(R.id.txtTotalImage);
        totalSizeText = findViewById(R.id.txtTotalSize);
        showAllPhotoText = findViewById(R.id.txtShowAllPhoto);
        titleScan = findViewById(R.id.txtTitleScan);
        imageScan = findViewById(R.id.imageScane);

        quickButtonLayout = findViewById(R.id.layout_click_show_Quickbutton);
        loadingPanel = findViewById(R.id.loadingPanel);

        numberText = findViewById(R.id.number_text);

        subtitle = findViewById(R.id.tv_subtitle);
        title = findViewById(R.id.tv_title);

        showText = findViewById(R.id.show_text);
        scanIcon = findViewById(R.id.scan_icon);
        showButton = findViewById(R.id.show_button);
        quickButton = findViewById(R.id.show_Quickbutton);

    }

    /**
     * Back acts on two levels. While a scan panel is up (loadingPanel GONE), back returns to the
     * start panel. Otherwise it toggles the exit panel with a fade: from the start screen, a first
     * press shows the panel and a second press hides it again.
     */
    @Override
    public void onBackPressed() {

        // The hidden deep scan button is brought back on any back press.
        if (showButton.getVisibility() == View.GONE) {
            showButton.setVisibility(View.VISIBLE);

        }
        // The scan clicks hide loadingPanel and show quickButtonLayout, so GONE here means a scan
        // panel is on screen.
        if (loadingPanel.getVisibility() == View.GONE) {
            quickButtonLayout.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);

        } else {
            Animation animFadein = AnimationUtils.loadAnimation(MainActivity.this,
                    R.anim.fade_in);

            Animation animFadeout = AnimationUtils.loadAnimation(MainActivity.this,
                    R.anim.fade_out);

            // The exit panel only opens and closes here. Closing the activity is left to the
            // tv_exit button wired in onResume.
            if (exitDialog.getVisibility() == View.GONE) {
                exitDialog.setVisibility(View.VISIBLE);
                exitDialog.startAnimation(animFadein);
            } else {
                exitDialog.setVisibility(View.GONE);
                exitDialog.startAnimation(animFadeout);
            }
        }
    }


    /**
     * Ads are requested before initViews. Their results come later through the listeners, which
     * only touch views found through findViewById.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Any exception in this block is logged at info level and the rest of the block is
        // skipped. Execution then goes on after the catch.
        try {

            // The fullscreen flag is added before setContentView, so the first layout pass already
            // uses the full window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_main_drawer);
            // Assigned before the listener and loadAd, so the identity check in onAdLoaded
            // compares against this instance.
            nativeAd = new NativeAd(this, AdIds.nativeAdId1);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("NativeBanner","Failed to load");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.e("NativeBanner","Load Ads");
                    // Ignores a callback for any ad other than the one now held in the field.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    populateNativeAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeAd.loadAd();

            nativeBannerAd = new NativeBannerAd(this, AdIds.nativeBannerAdId1);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("NativeBanner","Failed to load");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.e("NativeBanner","Load Ads");
                    // Same identity guard as for the native ad, here against the banner field.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    populateNativeBannerAd(nativeBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            nativeBannerAd.loadAd();
            initViews();

            appPackageId = "com.example.restoreimage";

            AppPreferences preference = new AppPreferences(getApplicationContext());

            this.numberText.setVisibility(View.GONE);

            // When the preference is set, the saved path is used as it is. Otherwise the default
            // is "<external storage>/Restored Photos/", with a trailing slash. For example,
            // /storage/emulated/0 becomes /storage/emulated/0/Restored Photos/.
            boolean isPathChange = preference.isChecked();
            if (isPathChange) {
                restoredPhotosPath = preference.getSavedPath();
            } else {
                String path = android.os.Environment.getExternalStorageDirectory().toString();
                restoredPhotosPath = path + "/Restored Photos/";
            }

        } catch (Exception e) {
            Log.i("MainActivity", "onCreate: " + e.toString());

        }

        int textColor = this.getThemeAttributeData(android.R.attr.textColor);
        int colorAccentData = this.getThemeAttributeData(R.attr.colorAccent);

        Typeface lightText = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface boldText = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Random random = new Random();
    }

    /**
     * Clears both flags, so the next launch starts with no scan recorded as started or paused.
     * commit writes to storage synchronously.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences myPrefs = getSharedPreferences(
                "file", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("pause", false);
        editor.putBoolean("buttonclick", false);
        editor.commit();
    }

    /**
     * Sets "pause" only when "buttonclick" shows that a scan was started, so the stored state says
     * the activity left the foreground after a scan began. Both flags are then read back and
     * logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences myPrefs = getSharedPreferences(
                "file", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();

        boolean clicked = myPrefs.getBoolean("buttonclick", false);
        if (clicked)
        {
            editor.putBoolean("pause", true);
            editor.commit();
        }

        // Read after the commit, so the log shows the values now stored, not the ones from before
        // the update.
        Boolean pause = myPrefs.getBoolean("pause", false);
        Boolean click = myPrefs.getBoolean("buttonclick", false);

        Log.i("-----------------","Pause 1 : pause : " + pause);
        Log.i("-----------------","Pause 2 : btn : " + click);

    }

    /**
     * Runs on every return to the foreground. It rebinds the views, wires the exit panel and scan
     * buttons again and resets the start screen: title and subtitle visible with their start
     * texts, the deep scan label and icon, and both buttons visible and clickable. super.onResume
     * is called only after all of this.
     */
    @Override
    public void onResume() {

        initViews();
        // Cancel only hides the exit panel with a fade-out; the tv_exit button ends the activity
        // with finish.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation animFadeout = AnimationUtils.loadAnimation(MainActivity.this,
                        R.anim.fade_out);

                exitDialog.setVisibility(View.GONE);
                exitDialog.startAnimation(animFadeout);
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Log.i("-----------------","Resume");
        showButton = findViewById(R.id.show_button);
        quickButton = findViewById(R.id.show_Quickbutton);
        showButton.setClickable(true);
        quickButton.setClickable(true);

        this.title.setVisibility(View.VISIBLE);
        this.subtitle.setVisibility(View.VISIBLE);

        this.title.setText(getString(R.string.scan_to_recover));
        this.subtitle.setText(getString(R.string.recover_memories));
        Log.i("-------------", "title");

        this.numberText.setVisibility(View.GONE);
        this.showText.setText(this.getString(R.string.deep_scan));
        this.scanIcon.setBackgroundResource(R.drawable.ic_scan);
        quickButton.setVisibility(View.VISIBLE);

        showButton.setVisibility(View.VISIBLE);
        Log.i("-------------", "show");

        // Deep scan. If the interstitial shared through SplashActivity is already loaded, it is
        // shown and the scan starts in onInterstitialDismissed. Otherwise a new ad is requested
        // and the scan starts at once.
        showButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant", "SetTextI18n"})
            @Override
            public void onClick(View v) {



                    // A static interstitial on SplashActivity that both scan buttons use.
                    if (SplashActivity.interstitialAdSecondary.isAdLoaded()){
                        SplashActivity.interstitialAdSecondary.show();
                    }else{
                        // Requests a fresh ad so one may be ready for the next click.
                        SplashActivity.interstitialAdSecondary.loadAd();
                        showButton.setVisibility(View.GONE);
                        SharedPreferences myPrefs = getSharedPreferences(
                                "file", MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        // Marks that a scan has started; onPause reads this flag to decide whether
                        // to set "pause".
                        editor.putBoolean("buttonclick", true);
                        editor.commit();
                        // Swaps the start panel for the scan panel. onBackPressed checks exactly
                        // this loadingPanel state to return to the start screen.
                        quickButtonLayout.setVisibility(View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                        titleScan.setText(getString(R.string.deep_scan));
                        totalImageText.setText("0 Photos");
                        totalSizeText.setText("0MB");
                        imageScan.setImageResource(R.drawable.ic_deepscan);
                        showAllPhotoText.setVisibility(View.GONE);
                        animationView.playAnimation();

                        // The scan task receives the animation and the three labels it updates.
                        // Its last argument is 0 here and 100 for the quick scan.
                        new ImageScanTask(animationView,MainActivity.this,totalImageText,showAllPhotoText,totalSizeText,0).execute();
                    }
                // Set on every click, so it replaces the listener from any earlier click of either
                // button. The most recent click therefore decides which scan starts when the
                // shared interstitial is dismissed.
                SplashActivity.interstitialAdSecondary.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        SplashActivity.interstitialAdSecondary.loadAd();
                        showButton.setVisibility(View.GONE);
                        SharedPreferences myPrefs = getSharedPreferences(
                                "file", MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("buttonclick", true);
                        editor.commit();
                        quickButtonLayout.setVisibility(View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                        titleScan.setText(getString(R.string.deep_scan));
                        totalImageText.setText("0 Photos");
                        totalSizeText.setText("0MB");
                        imageScan.setImageResource(R.drawable.ic_deepscan);
                        showAllPhotoText.setVisibility(View.GONE);
                        animationView.playAnimation();

                        new ImageScanTask(animationView,MainActivity.this,totalImageText,showAllPhotoText,totalSizeText,0).execute();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }

        });

        Log.i("-------------", "quick");

        // Quick scan follows the same flow as deep scan. It differs in its "Quick Scan" title, the
        // ic_quickscan image, a scan argument of 100, and starting the animation before the panels
        // swap.
        quickButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant", "SetTextI18n"})
            @Override
            public void onClick(View v) {
                // Uses the same shared interstitial as deep scan; when an ad is shown, the scan
                // waits for the dismissal callback below.
                if (SplashActivity.interstitialAdSecondary.isAdLoaded()) {
                    SplashActivity.interstitialAdSecondary.show();
                } else {
                    SplashActivity.interstitialAdSecondary.loadAd();
                    showButton.setVisibility(View.GONE);
                    SharedPreferences myPrefs = getSharedPreferences(
                            "file", MODE_PRIVATE);
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putBoolean("buttonclick", true);
                    editor.commit();

                    animationView.playAnimation();
                    quickButtonLayout.setVisibility(View.VISIBLE);
                    loadingPanel.setVisibility(View.GONE);
                    titleScan.setText("Quick Scan");
                    totalImageText.setText("0 Photos");
                    totalSizeText.setText("0MB");
                    imageScan.setImageResource(R.drawable.ic_quickscan);

                    showAllPhotoText.setVisibility(View.GONE);

                    new ImageScanTask(animationView, MainActivity.this, totalImageText, showAllPhotoText, totalSizeText, 100).execute();

                }

                // Like the deep scan listener, this replaces whatever listener the shared ad had
                // before.
                SplashActivity.interstitialAdSecondary.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        SplashActivity.interstitialAdSecondary.loadAd();
                        showButton.setVisibility(View.GONE);
                        SharedPreferences myPrefs = getSharedPreferences(
                                "file", MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("buttonclick", true);
                        editor.commit();

                        animationView.playAnimation();
                        quickButtonLayout.setVisibility(View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                        titleScan.setText("Quick Scan");
                        totalImageText.setText("0 Photos");
                        totalSizeText.setText("0MB");
                        imageScan.setImageResource(R.drawable.ic_quickscan);

                        showAllPhotoText.setVisibility(View.GONE);

                        new ImageScanTask(animationView, MainActivity.this, totalImageText, showAllPhotoText, totalSizeText, 100).execute();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });





            }

        });


        // Repeats the path choice from onCreate, so a folder saved in preferences while the
        // activity was in the background takes effect when it returns.
        AppPreferences preference = new AppPreferences(getApplicationContext());
        boolean isPathChange = preference.isChecked();
        if(isPathChange){
            restoredPhotosPath = preference.getSavedPath();
        } else {
            String path = android.os.Environment.getExternalStorageDirectory().toString();
            restoredPhotosPath = path + "/Restored Photos/";
        }
        Log.i("-------------", "end");

        super.onResume();
    }
}
