/*
 * Frame layout that loads a native express ad for a placement through the shared NativeAdLoader
 * and renders it into an inner container, reporting impressions, clicks and closures to an
 * optional AdCallback. showExpress stores the callback and finds the container before asking the
 * loader. The loader then answers through onSuccess or onError, which this view implements, and
 * those fill or empty the container. Each newly loaded ad releases the one it replaces, and
 * detaching from the window releases the current one.
 */
package i.v.adv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.lack.sunrise.presentation.R;

import ad.core.AdCodeConfig;
import ad.core.api.AdResult;
import ad.core.api.NativeAdLoader;
import ad.core.callback.AdCallback;
import ad.util.BaseUtils;

public class ExpressAdView extends FrameLayout implements NativeAdLoader.NativeAdListener {

    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself; the layout must contain express_container for
        // showExpress to find it.
        View.inflate(context, R.layout.view_express_layout, this);
    }

    public void showExpress(){
        showExpress(null);
    }
    public void showExpress(AdCallback callback){
        // Defaults the width to the screen width.
        showExpress(BaseUtils.getScreenWidth(), callback);
    }

    public void showExpress(int width) {
        showExpress(width, null);
    }

    public void showExpress(int width, AdCallback callback) {
        // Defaults the placement to the configured stream code.
        showExpress(AdCodeConfig.getInstance().getCodeStream(), width, callback);
    }

    public void showExpress(String placement, int width, AdCallback listener) {
        this.listener = listener;
        // Must be found before the loader answers, since onSuccess adds the ad view to it.
        container = findViewById(R.id.express_container);
        NativeAdLoader.getInstance().getExpress(getContext(), placement, width, this);
    }

    public FrameLayout container;
    public AdCallback listener;
    /**
     * The ad currently shown, replaced and released on each new load and released again on detach.
     */
    public NativeAd nativeAd;

    /**
     * Does nothing until showExpress has looked up the container.
     */
    public final void clearContainer() {
        if (null != container) {
            container.removeAllViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the ad is released here; the container keeps its views.
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    @Override
    public void onError(int error, String msg) {
        // Empties the container and reports the error to the listener as a closure.
        clearContainer();
        if (listener != null) {
            listener.onClosure(new AdResult(msg));
        }
    }

    @Override
    public void onSuccess(NativeAd nativeAd) {
        clearContainer();
        // The previous ad is released before it is replaced.
        if (this.nativeAd != null) {
            this.nativeAd.destory();
        }
        this.nativeAd = nativeAd;
        // A null ad counts as a failure, after the previous ad has already been released and the
        // field set to null.
        if (null == nativeAd) {
            onError(0, "unknown ad");
        } else {
            try {
                nativeAd.manualImpressionTrack();
                // Only impressions and clicks reach the listener; the video and deeplink events
                // are ignored.
                nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView nativeAdView, ATAdInfo adInfo) {
                        if (listener != null) {
                            listener.onShow(adInfo);
                        }
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView nativeAdView, ATAdInfo adInfo) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView nativeAdView) {
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView nativeAdView) {
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView nativeAdView, int i) {
                    }

                    @Override
                    public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean success) {
                    }
                });

                // The ad's close button empties the container and reports a closure to the
                // listener.
                nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo adInfo) {
                        ExpressAdView.this.clearContainer();
                        if (listener != null) {
                            listener.onClosure(new AdResult(0.0, true));
                        }
                    }
                });

                ATNativeAdView atNativeAdView = new ATNativeAdView(getContext());
                ATNativePrepareExInfo ps = new ATNativePrepareExInfo();
                // Added to container, so clearContainer removes it.
                container.addView(atNativeAdView);
                // Only express-type ads are rendered into the view first; every ad is then
                // prepared with a default prepare info.
                if (nativeAd.isNativeExpress()) {
                    nativeAd.renderAdContainer(atNativeAdView, null);
                }

                nativeAd.prepare(atNativeAdView, ps);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                onError(0, throwable.getMessage());
            }
        }
    }
}
