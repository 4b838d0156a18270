// Stand-in for Google Mobile Ads (not rebuilt here): no ad is shown, so no callback is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
