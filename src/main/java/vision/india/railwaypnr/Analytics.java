/*
 * Writes one info-level log line per call, tagged Analytics, that names the calling app's package.
 */
package vision.india.railwaypnr;

import android.content.Context;
import android.util.Log;

/**
 * Records app launches.
 */
public class Analytics {
    public static void track(Context context) {
        Log.i("Analytics", "launch " + context.getPackageName());
    }
}
