// Stand-in for an ad-network request SDK (not rebuilt here): it loads no ad and never calls back.
package com.trainapi.client;

import android.content.Context;

import java.util.ArrayList;

public class FareRequester {
    public FareRequester(Context context) {
    }

    public void setRequestCallback(RequestCallback callback) {
    }

    public interface RequestCallback {
        void onStatus(String message);

        void onError(String message);

        void onTrainsLoaded(ArrayList<TrainInfo> results);
    }
}
