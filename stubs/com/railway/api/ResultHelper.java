// Stand-in for an ad-network request SDK (not rebuilt here): it shows nothing and reports no error.
package com.railway.api;

import android.content.Context;

public class ResultHelper {
    public ResultHelper(Context context) {
    }

    public void complete() {
    }

    public void setErrorCallback(ErrorCallback callback) {
    }

    public interface ErrorCallback {
        void onError(String message);
    }
}
