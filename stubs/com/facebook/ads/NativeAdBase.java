// Stand-in for the Audience Network ad service (stubs/, see README): it never fills an ad.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {

    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill to the listener set, if any. */
    public void loadAd() {
        if (listener != null) {
            // The error is reported synchronously within loadAd, whereas the library reports after
            // its network request.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void unregisterView() {
    }

    // An unfilled ad has no content.
    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
