package common;

import android.util.Log;

/**
 * Values shared between screens.
 */
public class Share {
    /** True while no editor is open: Next on the add-text screen then opens one. */
    public static boolean first_time = true;

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
