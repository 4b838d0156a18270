// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad,
// so none of these callbacks is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
