// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Load: nothing is loaded. */
    public void a() {
    }

    /** Is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Show: there is nothing to show. */
    public void c() {
    }
}
