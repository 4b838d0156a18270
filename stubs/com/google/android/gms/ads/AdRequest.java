// Stand-in for Google Mobile Ads (not rebuilt here): a request that nothing ever answers.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Nothing to record. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
