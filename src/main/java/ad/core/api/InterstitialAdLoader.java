/*
 * Shows interstitials through the SDK's auto-load mode, for one caller at a time. showInsert
 * stores the listener, activity and placement, then shows a ready ad, waits for a load already
 * running, or starts one via cache. A finished load calls showAd, which displays only while a live
 * activity is held. autoListener turns SDK events into onShow, onClick and a single onClosure,
 * after which the listener is dropped. The showing flag guards against a second display while one
 * is on screen.
 */
package ad.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;

import java.lang.ref.WeakReference;

import ad.core.AdManager;
import ad.core.callback.AdCallback;
import ad.util.AppContext;

/**
 * 插屏广告加载器,采用自动缓存模式
 *
 */
public class InterstitialAdLoader {

    public static volatile InterstitialAdLoader instance;
    public AdCallback listener;
    /**
     * Set by the click event, then read and reset when the ad closes, so the result reports
     * whether this showing was clicked.
     */
    public boolean clicked = false;
    /**
     * True from a show request until the ad closes or its video fails.
     */
    public boolean showing = false;

    public Handler handler;

    /**
     * Held weakly so the loader does not keep a finished activity alive. showInsert sets it and
     * closeWithResult clears it.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Placement used by showAd; showInsert sets it before any load is started.
     */
    public String adCode;

    public static InterstitialAdLoader getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdLoader.class) {
                if (instance == null) {
                    instance = new InterstitialAdLoader();
                }
            }
        }
        return instance;
    }


    private Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }


    /**
     * In develop builds nothing loads, and any waiting listener gets a "debug" failure.
     */
    public void cache(Activity activity, String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            dispatchError(0, "ID错误");
            return;
        }
        if (AppContext.getInstance().isDevelop()) {
            dispatchError(0, "debug");
            return;
        }
        // Auto mode keeps the placement filled. Each completed load tries showAd, which does
        // nothing unless a live activity is held and no ad is showing.
        ATInterstitialAutoAd.init(activity, new String[]{adCode}, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String s) {
                showAd();
            }

            @Override
            public void onInterstitialAutoLoadFail(String s, AdError adError) {
                dispatchError(AdManager.errorCode(adError), adError.getFullErrorInfo());
            }
        });
    }


    /**
     * Created on the calling thread's looper the first time it is needed. Every call drops all
     * pending posts, so a new delayed showInsert cancels one still waiting.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        return handler;
    }

    /**
     * Clears the activity first so a later auto-load cannot show on it. The listener is detached
     * before onClosure so it fires once, with ecpm as the price and valid true. Example: a close
     * with ecpm 1.5 on network 8 after a click yields price 1.5, adnPlatform 8 and clicked true,
     * and clicked is reset for the next show.
     */
    public final void closeWithResult(final double ecpm, final int network) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (listener != null) {
            final AdCallback callback = listener;
            listener = null;
            final AdResult result = new AdResult(ecpm, true);
            boolean click = this.clicked;
            this.clicked = false;
            result.setAdnPlatform(network);
            result.setClick(click);
            callback.onClosure(result);
        }
    }


    /**
     * The code argument is not passed on; the callback only receives the reason text.
     */
    public final void dispatchError(int code, String reason) {
        if (listener != null) {
            final AdCallback callback = listener;
            listener = null;
            callback.onClosure(new AdResult(reason));
        }
    }

    //广告事件监听
    public ATInterstitialAutoEventListener autoListener = new ATInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            showing = false;
            dispatchError(AdManager.errorCode(adError), adError.getFullErrorInfo());
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            clicked = true;
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            showing = false;
            closeWithResult(atAdInfo.getEcpm(), atAdInfo.getNetworkFirmId());
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            showing = true;
            if (listener != null) {
                listener.onShow(atAdInfo);
            }
        }
    };

    //真正展示广告
    public final void showAd() {
        // Skips a second show while one is on screen; the SDK's show event also sets this flag.
        if (showing) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            ATInterstitialAutoAd.show(activity, adCode, autoListener);
            // Set here as well as in onInterstitialAdShow, so a load finishing before that event
            // does not trigger another show.
            showing = true;
        } catch (Throwable e) {
            e.printStackTrace();
            showing = false;
            dispatchError(0, e.getMessage());
        }
    }


    /**
     * With a positive delay the call reposts itself with delay 0, and the listener is stored only
     * when that post runs.
     */
    public void showInsert(final Activity activity, final String adCode, long delay, final AdCallback listener) {
        if (delay > 0) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInsert(activity, adCode, 0L, listener);
                }
            }, delay);
            return;
        }
        // Stored before the checks so each failure below reaches this caller through
        // dispatchError.
        this.listener = listener;
        if (!AdManager.isSupport()) {
            dispatchError(0, "不支持");
            return;
        }
        if (AppContext.getInstance().isDevelop()) {
            dispatchError(0, "debug");
            return;
        }
        if (TextUtils.isEmpty(adCode)) {
            dispatchError(0, "ID错误");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            dispatchError(0, "上下文无效");
            return;
        }
        this.adCode = adCode;
        // Reset so a click from an earlier showing is not counted in this one.
        this.clicked = false;
        this.activityRef = new WeakReference<>(activity); //记录上下文

        ATAdStatusInfo ret = ATInterstitialAutoAd.checkAdStatus(adCode);
        if (ret != null && ret.isReady()) {
            showAd();
            return;
        }
        // A load in progress will end in onInterstitialAutoLoaded, which calls showAd with the
        // state just stored.
        if (ret != null && ret.isLoading()) {
            return;
        }
        cache(activity, adCode);
    }

}
