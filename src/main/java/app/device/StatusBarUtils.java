/*
 * Sets the light-status-bar appearance of an activity's window through the androidx WindowCompat
 * insets controller.
 */
package app.device;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Status bar helpers.
 */
public class StatusBarUtils {

    /**
     * dark true gives dark status bar icons and text (for a light page), false light ones. A null
     * or finishing activity is ignored.
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // The controller is fetched for the decor view on every call; nothing is kept between
        // calls.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
    }
}
