// Stand-in for the Audience Network ad service (stubs/, see README): it never fills an ad.
package com.facebook.ads;

public class AdError {

    /**
     * This error carries no error code or message here, unlike the library's AdError, which
     * exposes both.
     */
    public static final AdError NO_FILL = new AdError();
}
