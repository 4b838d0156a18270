// Stand-in for the Facebook Audience Network SDK (not rebuilt here): an empty banner that never
// loads or shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Nothing is loaded. */
    public void loadAd() {
    }
}
