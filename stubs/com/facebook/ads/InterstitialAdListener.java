// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad,
// so none of these callbacks is ever called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
