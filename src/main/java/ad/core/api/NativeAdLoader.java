/*
 * Loads native ads for one placement and hands one loaded NativeAd to a single waiting listener.
 * getExpress stores the listener and checks the gates. It keeps one ATNative per placement, sets
 * the width extras, then delivers a ready ad or starts a request, and the load callback delivers
 * later. cache is getExpress with the screen width and no listener. dispatchSuccess and
 * dispatchError both detach the listener first, so each caller hears once.
 */
package ad.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

import ad.core.AdManager;
import ad.util.AppContext;
import ad.util.BaseUtils;

/**
 * 信息流广告
 */
public class NativeAdLoader {

    public static volatile NativeAdLoader instance;

    /**
     * Single slot: a later getExpress replaces a caller still waiting.
     */
    public NativeAdListener listener;

    public ATNative atNative;

    /**
     * The placement that atNative loads for.
     */
    public String codeId;


    public static NativeAdLoader getInstance() {
        if (instance == null) {
            synchronized (NativeAdLoader.class) {
                if (instance == null) {
                    instance = new NativeAdLoader();
                }
            }
        }
        return instance;
    }


    public void cache(Context context, String codeId) {
        getExpress(context, codeId, BaseUtils.getScreenWidth(), null);
    }


    public final void dispatchError(int code, String reason) {
        if (listener != null) {
            NativeAdListener listener = this.listener;
            this.listener = null;
            listener.onError(code, reason);
        }
    }


    public final void dispatchSuccess(NativeAd nativeAd) {
        if (listener != null) {
            NativeAdListener listener = this.listener;
            this.listener = null;
            listener.onSuccess(nativeAd);
        }
    }

    /**
     * 添加监听
     *
     * @param codeId   广告ID
     * @param width    小于等于0时使用屏幕宽度
     * @param listener 回调
     */
    public void getExpress(Context context, String codeId, int width, final NativeAdListener listener) {
        // Stored before the checks so every early failure reaches this caller. With a null
        // listener, as from cache, the failures are silent.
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
        if (context == null) {
            dispatchError(0, "上下文无效");
            return;
        }
        // Example: a width of 0 or -1 becomes the screen width reported by BaseUtils.
        if (width <= 0) {
            width = BaseUtils.getScreenWidth();
        }
        // Created with the first context and codeId, and again when a call brings another codeId.
        if (atNative == null || !codeId.equals(this.codeId)) {
            this.codeId = codeId;
            // The callback captures this call's codeId, so the check inside can tell a replaced
            // ATNative's event from the current one.
            atNative = new ATNative(context, codeId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(final AdError adError) {
                    // A placement that a later call replaced answers nobody.
                    if (!codeId.equals(NativeAdLoader.this.codeId)) {
                        return;
                    }
                    dispatchError(AdManager.errorCode(adError), adError.getFullErrorInfo());
                }

                @Override
                public void onNativeAdLoaded() {
                    if (!codeId.equals(NativeAdLoader.this.codeId)) {
                        return;
                    }
                    // With no listener, as after cache, or with no ad in hand, the load is
                    // reported as an error, which is silent when nobody waits.
                    if (NativeAdLoader.this.listener != null && atNative != null) {
                        NativeAd nativeAd = atNative.getNativeAd();
                        if (nativeAd != null) {
                            dispatchSuccess(nativeAd);
                            return;
                        }
                    }
                    dispatchError(0, "null");
                }
            });
        }
        Map<String, Object> atNativeLocalParams = new HashMap<>();
        atNativeLocalParams.put("key_width", width);
        atNativeLocalParams.put("key_height", -2);
        atNativeLocalParams.put("gdtad_height", -2);

        // Extras are set on every call, so the latest width applies to the next request even when
        // atNative is reused.
        atNative.setLocalExtra(atNativeLocalParams);
        ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
        boolean isReady = atAdStatusInfo.isReady();
        // When an ad is ready but nobody waits, nothing is fetched. When one is ready but
        // getNativeAd gives null, a new request is made and onNativeAdLoaded delivers the result.
        if (isReady) {
            if (this.listener != null) {
                NativeAd nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    dispatchSuccess(nativeAd);
                } else {
                    atNative.makeAdRequest();
                }
            }
            return;
        }
        // A load already running will answer through onNativeAdLoaded, so no second request is
        // made.
        if (atAdStatusInfo.isLoading()) {
            return;
        }
        // When the ad is neither ready nor loading, one already held is still handed out before a
        // new one is requested.
        if (this.listener != null) {
            NativeAd nativeAd = atNative.getNativeAd();
            if (nativeAd != null) {
                dispatchSuccess(nativeAd);
                return;
            }
        }
        atNative.makeAdRequest();
    }


    public interface NativeAdListener {
        void onError(int code, String message);

        void onSuccess(NativeAd nativeAd);
    }
}
