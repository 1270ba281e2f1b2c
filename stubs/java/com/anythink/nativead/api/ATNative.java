// Stand-in for the AnyThink (TopOn) ad SDK (not served here): native ad loader of one placement.
// A request succeeds at once; the result arrives later on the main looper, as a real SDK's does.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

public class ATNative {

    private final ATNativeNetworkListener listener;
    private boolean loading;
    /** The loaded ad, handed out once by getNativeAd. */
    private NativeAd cached;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                cached = new NativeAd();
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, cached != null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = cached;
        cached = null;
        return ad;
    }
}
