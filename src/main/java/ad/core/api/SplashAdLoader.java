/*
 * Keeps at most one splash ad and one listener. getSplash reuses a held ad and tells the listener
 * at once if it has loaded; otherwise it builds a new ATSplashAd sized to the screen and loads it.
 * Load, show, click, dismiss and error events go to the current listener. Dismiss, load failure
 * and timeout drop the held ad, so the next call loads a fresh one. cache is getSplash with no
 * listener, so an ad that finishes loading then stays held for a later caller.
 */
package ad.core.api;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

import ad.core.AdManager;
import ad.util.AppContext;
import ad.util.BaseUtils;

public class SplashAdLoader {


    public ATSplashAd splashAd;

    /**
     * Whether splashAd has finished loading; set false whenever a new one is made.
     */
    public boolean loaded;

    public interface SplashAdListener {

        void onClick();

        void onClose(ATAdInfo info);

        void onError(int code, String error);

        void onShow(ATAdInfo info);

        void onSuccess(ATSplashAd ad);
    }

    /**
     * Replaced by each getSplash call, and cleared on dismiss and error so one ad's outcome
     * reaches one caller.
     */
    public SplashAdListener listener;

    public static volatile SplashAdLoader instance;

    public static SplashAdLoader getInstance() {
        if (instance == null) {
            synchronized (SplashAdLoader.class) {
                if (instance == null) {
                    instance = new SplashAdLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Only a loaded ad is handed out; while one loads this gives null.
     */
    public ATSplashAd getSplash() {
        return loaded ? splashAd : null;
    }


    /**
     * Leaves loaded untouched. The flag only matters once a new splashAd exists, and getSplash
     * resets it then.
     */
    public void onResetSplash() {
        splashAd = null;
        listener = null;
    }


    public void cache(String codeId) {
        getSplash(codeId, null);
    }


    /**
     * Drops the ad even when no listener waits, so a failed cache load does not block the next
     * request.
     */
    public final void dispatchError(int code, String reason) {
        splashAd = null;
        SplashAdListener callback = listener;
        if (callback != null) {
            onResetSplash();
            callback.onError(code, reason);
        }
    }


    public void getSplash(String codeId, SplashAdListener listener) {
        this.listener = listener;
        if (!AdManager.isSupport()) {
            dispatchError(0, "不支持");
            return;
        }
        if (AppContext.getInstance().isDevelop()) {
            dispatchError(0, "debug");
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            dispatchError(0, "ID错误");
            return;
        }
        // A held ad that has loaded goes to the listener now. A caller arriving mid-load is told
        // from onAdLoaded.
        if (splashAd != null) {
            // While the ad is loading, loaded is false, so the new listener waits for onAdLoaded,
            // which reads the listener field at that moment.
            if (this.listener != null && loaded) {
                this.listener.onSuccess(splashAd);
            }
            return;
        }
        // Reset before the new ad is built, so getSplash returns null until it loads.
        loaded = false;
        splashAd = new ATSplashAd(AppContext.getInstance().getContext(), codeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                loaded = true;
                if (SplashAdLoader.this.listener != null) {
                    SplashAdLoader.this.listener.onSuccess(splashAd);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                dispatchError(AdManager.errorCode(adError), adError.getFullErrorInfo());
            }



            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                // A shown ad is not reused; the next getSplash builds a new one.
                splashAd = null;
                if (SplashAdLoader.this.listener != null) {
                    SplashAdListener callback = SplashAdLoader.this.listener;
                    onResetSplash();
                    callback.onClose(entity);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                dispatchError(0, "Timeout");
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                if (SplashAdLoader.this.listener != null) {
                    SplashAdLoader.this.listener.onShow(entity);
                }
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                if (SplashAdLoader.this.listener != null) {
                    SplashAdLoader.this.listener.onClick();
                }
            }
        });

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", BaseUtils.getScreenWidth());
        localMap.put("key_height", BaseUtils.getScreenHeight());

        // Extras are set before loadAd so the request uses the full screen width and height.
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();
    }

}
