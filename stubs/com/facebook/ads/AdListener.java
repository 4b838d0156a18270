// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad,
// so none of these callbacks is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
