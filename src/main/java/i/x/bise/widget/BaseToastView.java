/*
 * Base class for toast-style overlay views. Each subclass supplies the layout, which is inflated
 * into this frame during construction. The text and style setters do nothing here and are meant to
 * be overridden. An optional one-second countdown writes "(n秒)" into the window_delayed view and,
 * when it ends, asks RewardToastManager to remove the window toast for the current activity. The
 * timer is shared state: a new countdown cancels the old one, and detaching from the window
 * cancels it too.
 */
package i.x.bise.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import app.device.RewardToastManager;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {

    /**
     * Holds the running countdown, or null when none is active. It is cleared by onDestroy and
     * before each new countdown.
     */
    public CountDownTimer timer;
    public TextView textView;

    public BaseToastView(@NonNull Context context) {
        this(context, null);
    }

    public BaseToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public abstract int getLayoutId();

    /**
     * getLayoutId is called from inside this constructor, before any subclass field initializers
     * run. Its result must therefore not depend on subclass instance fields.
     */
    public BaseToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
    }

    public void setText(String text) {

    }

    public void setText(String title,String filename) {

    }

    public void setTextSize(float size) {

    }

    public void setTextColor(@ColorInt int color) {

    }

    public void setViewHeight(int height) {
    }

    public void setBackGroundColor(@ColorInt int color) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it cannot fire onFinish and remove a toast after this view has
        // left the window.
        onDestroy();
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Does nothing when second is zero or negative, or when the layout has no window_delayed view.
     * In those cases no timer is started and nothing is removed automatically.
     */
    public void startDelayedTask(int second) {
        View viewById = findViewById(R.id.window_delayed);
        if (second > 0 && viewById != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            textView = findViewById(R.id.window_delayed);
            // The extra 500 ms keeps the whole-second division from undercounting. With second = 3
            // the timer runs for 3500 ms, and the first tick shows 3500/1000 = 3 as "(3秒)".
            timer = new CountDownTimer(second * 1000 + 500, 1000) {
                @Override
                public void onTick(long l) {
                    if (getTextView(BaseToastView.this) != null) {
                        long v = l / 1000;
                        getTextView(BaseToastView.this).setText(String.format(Locale.CHINESE, "(%d秒)", v));
                    }
                }

                @Override
                public void onFinish() {
                    RewardToastManager.getInstance().removeWindowToast(AppConfig.getInstance().getActivity(getContext()));
                }
            };
            timer.start();
        }

    }

    public static TextView getTextView(BaseToastView view) {
        return view.textView;
    }
}
