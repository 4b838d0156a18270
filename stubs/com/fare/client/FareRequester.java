// Stand-in for an ad-network request SDK (not rebuilt here): it loads no ad and never calls back.
package com.fare.client;

import android.content.Context;

import java.util.ArrayList;

public class FareRequester {
    public FareRequester(Context context) {
    }

    public void setCallback(RequestCallback callback) {
    }

    public interface RequestCallback {
        void onMessage(String message);

        void onError(String message);

        void onResults(ArrayList<TrainInfo> results);
    }
}
