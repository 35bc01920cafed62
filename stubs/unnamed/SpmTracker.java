package unnamed;

import android.util.Log;

/**
 * Stand-in for the analytics SDK: every event is written to the Android log under "SpmTracker".
 */
public class SpmTracker {
    private static final String TAG = "SpmTracker";

    public static void pageAppear(String page) {
        Log.i(TAG, "pageAppear " + page);
    }

    public static void updateSpmUrlNoPage(String page, String control, String spm) {
        Log.i(TAG, "updateSpmUrl " + page + " " + control + " " + spm);
    }

    public static void ctrlClick(String control) {
        Log.i(TAG, "ctrlClick " + control);
    }

    public static void ctrlClick(String page, String control) {
        Log.i(TAG, "ctrlClick " + page + " " + control);
    }
}
