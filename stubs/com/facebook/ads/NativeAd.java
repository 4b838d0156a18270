// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad,
// so its listener is never called and its getters have nothing to give.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void a(AdListener listener) {
    }

    /** Load: nothing is loaded. */
    public void b() {
    }

    public boolean c() {
        return false;
    }

    public void t() {
    }

    public Image d() {
        return null;
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }

    public String i() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void a(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public static void a(Image image, ImageView view) {
    }

    public static class Image {
    }
}
