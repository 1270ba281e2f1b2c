/*
 * Frame layout that shows a splash ad and reports at most one closure per showSplash call to an
 * AdCallback. showSplash checks support, develop mode and the placement, then arms a 10-second
 * timeout. It then shows an ad the SplashAdLoader already holds or asks the loader to fetch one,
 * receiving the outcome as its SplashAdListener. Shows and clicks are forwarded as they happen.
 * Close, error and timeout all end in closeSplash, which cancels the timeout, reports the
 * collected price, validity and click state, and resets them.
 */
package i.v.adv.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAd;

import ad.core.AdCodeConfig;
import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.api.SplashAdLoader;
import ad.core.callback.AdCallback;
import ad.util.AppContext;
import ad.util.BaseUtils;

public class SplashView extends FrameLayout implements SplashAdLoader.SplashAdListener {

    public SplashView(@NonNull Context context) {
        super(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSplash() {
        showSplash(null);
    }

    public void showSplash(AdCallback listener) {
        showSplash(AdCodeConfig.getInstance().getCodeSplash(), listener);
    }

    public void showSplash(String placement, AdCallback listener) {
        this.listener = listener;
        // Each early exit reports a closure at once with an error message and arms no timeout.
        if (!AdManager.isSupport()) {
            closeWithMessage("不支持");
            return;
        }
        if (AppContext.getInstance().isDevelop()) {
            closeWithMessage("develop model");
            return;
        }
        if (TextUtils.isEmpty(placement)) {
            closeWithMessage("ID无效");
            return;
        }
        // Bound to the calling thread's looper, so showSplash must run on a thread that has one,
        // such as the main thread.
        handler = new Handler(Looper.myLooper());
        // With no close within 10 seconds the splash ends with a time-out message; closeSplash
        // cancels this.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeWithMessage("time out");
            }
        }, 10 * 1000);

        // A loaded ad is shown at once; otherwise one is requested for the placement, or the load
        // in progress answers.
        ATSplashAd splashAd = SplashAdLoader.getInstance().getSplash();
        if (splashAd != null) {
            // The held ad reports its events to the loader's listener, so this view becomes it.
            SplashAdLoader.getInstance().listener = this;
            onSuccess(splashAd);
        } else {
            SplashAdLoader.getInstance().getSplash(placement, this);
        }
    }

    public AdCallback listener;
    public Handler handler;
    public boolean clicked;
    public boolean valid;
    public double price;

    public final void closeWithMessage(String message) {
        closeSplash(0, message);
    }

    public final void closeSplash(int code, String message) {
        removeAllViews();

        // Cancelling here stops the timeout from firing after a normal close.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
            handler = null;
        }

        // The listener is cleared before it is called, so any later close, timeout or error
        // reports nothing.
        if (listener != null) {
            AdCallback callback = listener;
            listener = null;
            AdResult result = new AdResult();
            result.setValid(valid);
            result.setClick(clicked);
            result.setPrice(price);
            result.setError(message);

            // Values are reset only after being copied into the result, so the next splash starts
            // from zero.
            price = 0;
            valid = clicked = false;

            callback.onClosure(result);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // With the listener dropped, a pending timeout or late ad event still clears views but
        // reports nothing.
        listener = null;
        super.onDetachedFromWindow();
        removeAllViews();
    }

    @Override
    public void onError(int code, String message) {
        closeSplash(code, message);
    }

    @Override
    public void onClose(ATAdInfo info) {
        // Price and validity are recorded only when the ad itself closes; errors and timeouts
        // report them as false and 0 unless set earlier.
        price = info.getEcpm();
        valid = true;
        closeWithMessage(null);
    }

    @Override
    public void onSuccess(ATSplashAd atSplashAd) {
        removeAllViews();
        // Shows the ad in the activity that owns this view's context, with this view receiving its
        // events; the timeout stays armed until the close.
        atSplashAd.show(BaseUtils.getActivity(getContext()), this);
    }

    @Override
    public void onShow(ATAdInfo info) {
        if (listener != null) {
            listener.onShow(info);
        }
    }

    @Override
    public void onClick() {
        // Recorded so the closure result reports the click.
        clicked = true;
        if (listener != null) {
            listener.onClick();
        }
    }
}
