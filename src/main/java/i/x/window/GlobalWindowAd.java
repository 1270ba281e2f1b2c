/*
 * The layer starts hidden, and setAdInfo is the only code here that changes its visibility. So the
 * overlay appears only after a config with is_forbid "1" is passed in.
 */
package i.x.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layer laid over the whole window when the config forbids use (cpl_ad.is_forbid "1"). While
 * shown it dims the screen and takes every touch, so nothing beneath it can be used.
 */
public class GlobalWindowAd extends FrameLayout {

    public GlobalWindowAd(Activity activity) {
        super(activity);
        // Black with alpha 0x66 lets the screen show through, darkened.
        setBackgroundColor(Color.parseColor("#66000000"));
        setVisibility(View.GONE);
    }

    /**
     * Shows the layer only for is_forbid "1"; any other value or a null config hides it.
     */
    public void setAdInfo(GlobalConfig adInfo) {
        setVisibility(adInfo != null && "1".equals(adInfo.getIs_forbid()) ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while visible consumes every touch, including ACTION_DOWN, so no view
        // beneath gets the gesture. While hidden it returns false.
        return getVisibility() == View.VISIBLE;
    }
}
