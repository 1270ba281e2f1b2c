/*
 * Singleton that forwards activity lookup, view detaching, status bar height and int parsing to
 * BaseUtils. stringForAudioTime is its only formatting code of its own.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ad.util.BaseUtils;

import java.util.Locale;

/**
 * View and text helpers for the player. Process-wide singleton.
 */
public class AndroidUtils {

    public static volatile AndroidUtils instance;

    /**
     * Double-checked locking on the volatile field gives one instance per process.
     */
    public static AndroidUtils getInstance() {
        if (instance == null) {
            synchronized (AndroidUtils.class) {
                if (instance == null) {
                    instance = new AndroidUtils();
                }
            }
        }
        return instance;
    }

    public Activity getActivity(Context context) {
        return BaseUtils.getActivity(context);
    }

    public void removeViewFromParent(View view) {
        BaseUtils.removeViewFromParent(view);
    }

    public int getStatusBarHeight(Context context) {
        return BaseUtils.getStatusBarHeight(context);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Negative values count as 0.
     */
    public String stringForAudioTime(long timeMs) {
        // Integer division drops the leftover milliseconds. For example, 3,725,999 ms gives 3725
        // s, which is 1 hour, 2 minutes and 5 seconds, shown as "1:02:05".
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Hours are neither padded nor wrapped, so 100 hours shows as "100:00:00".
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Under an hour, minutes keep two digits; for example, 65,000 ms gives "01:05".
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public int parseInt(String text) {
        return BaseUtils.parseInt(text);
    }
}
