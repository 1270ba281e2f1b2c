/*
 * Thin singleton over BaseUtils for screen sizes, the status bar height and detaching a view from
 * its parent. getScreenWidthDP is the only method that computes its own value: it divides the
 * pixel width by the display density.
 */
package app.device;

import android.app.Application;
import android.content.Context;
import android.view.View;

import ad.util.AppContext;
import ad.util.BaseUtils;

/**
 * Screen sizes in px and dp. Process-wide singleton; init runs once from App.onCreate and also
 * sets up AppContext (and through it the KvStore).
 */
public class ScreenHelper {

    public static volatile ScreenHelper instance;

    /**
     * Double-checked locking on the volatile field gives one instance per process.
     */
    public static ScreenHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenHelper.class) {
                if (instance == null) {
                    instance = new ScreenHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Has to run before getScreenWidthDP, which takes its Context from AppContext.
     */
    public void init(Application application) {
        AppContext.getInstance().init(application);
    }

    public int dpToPxInt(float dipValue) {
        return BaseUtils.dpToPxInt(dipValue);
    }

    public int getScreenWidth() {
        return BaseUtils.getScreenWidth();
    }

    public int getScreenHeight() {
        return BaseUtils.getScreenHeight();
    }

    /**
     * Screen width in dp.
     */
    public float getScreenWidthDP() {
        float density = AppContext.getInstance().getContext().getResources().getDisplayMetrics().density;
        // A density of 0 or less is treated as 1, so the division never gives infinity; for
        // example, 1080 px at density 3 gives 360 dp.
        return getScreenWidth() / (density <= 0 ? 1 : density);
    }

    public int getStatusBarHeight(Context context) {
        return BaseUtils.getStatusBarHeight(context);
    }

    public void removeViewParent(View view) {
        BaseUtils.removeViewFromParent(view);
    }
}
