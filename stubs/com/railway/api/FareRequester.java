// Stand-in for an ad-network request SDK (not rebuilt here): it loads no ad; a request answers with
// no results.
package com.railway.api;

import android.content.Context;

import java.util.ArrayList;

public class FareRequester {
    private RequestCallback callback;

    public FareRequester(Context context) {
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /** Answers at once with no results, so the caller opens nothing. */
    public void request(Context context, String packageName) {
        if (callback != null) {
            callback.onResult(new ArrayList<TrainInfo>());
        }
    }

    public interface RequestCallback {
        void onResponse(String message);

        void onError(String message);

        void onResult(ArrayList<TrainInfo> results);
    }
}
