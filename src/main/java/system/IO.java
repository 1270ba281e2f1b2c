/*
 * Static native methods, backed by the IO library, each take an Android Context and return a
 * String.
 */
package system;

import android.content.Context;

public class IO {
    static {
        // Runs at class initialization, so the library is loaded before any method here is called.
        System.loadLibrary("IO");
    }

    public static native String movie(Context context, int i);

    public static native String data(Context context, String key);

    public static native String getJson(Context context);

    public static native String video(Context context, int id, int movie_id);
}
