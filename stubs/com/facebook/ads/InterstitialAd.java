// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Nothing is loaded. */
    public void loadAd() {
    }

    /** Never loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** There is nothing to show. */
    public void show() {
    }
}
