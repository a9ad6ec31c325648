// Stand-in for the Audience Network ad service (stubs/, see README): it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    /**
     * The ad and layout are ignored, so the view stays empty; the library's view shows the
     * AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
