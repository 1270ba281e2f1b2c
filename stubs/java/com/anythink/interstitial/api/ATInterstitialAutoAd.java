// Stand-in for the AnyThink (TopOn) ad SDK (not served here): auto-loading interstitial. Loading
// succeeds at once; show displays nothing and reports show, then close. Callbacks arrive later on
// the main looper, as a real SDK's do.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATInterstitialAutoAd {

    private static final Set<String> LOADING = new HashSet<>();
    /** Placements with an ad in the cache; auto-load refills it after every show. */
    private static final Set<String> READY = new HashSet<>();

    public static void init(Context context, String[] placementIds, final ATInterstitialAutoLoadListener listener) {
        for (final String placementId : placementIds) {
            LOADING.add(placementId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LOADING.remove(placementId);
                    READY.add(placementId);
                    if (listener != null) {
                        listener.onInterstitialAutoLoaded(placementId);
                    }
                }
            });
        }
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(LOADING.contains(placementId), READY.contains(placementId));
    }

    public static void show(Activity activity, String placementId, final ATInterstitialAutoEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!READY.contains(placementId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdVideoError(new AdError("4001", "No ad ready"));
                }
            });
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(info);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
