/*
 * Forwards messages to android.util.Log at debug level, unfiltered.
 */
package app.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
