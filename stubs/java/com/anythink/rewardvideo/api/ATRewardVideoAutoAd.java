// Stand-in for the AnyThink (TopOn) ad SDK (not served here): auto-loading reward video. Loading
// succeeds at once; show plays nothing and reports play start, reward, play end and closed, in
// that order. Callbacks arrive later on the main looper, as a real SDK's do.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAutoAd {

    /** Placements with an ad in the cache; auto-load refills it after every show. */
    private static final Set<String> READY = new HashSet<>();

    public static void init(Context context, String[] placementIds, final ATRewardVideoAutoLoadListener listener) {
        for (final String placementId : placementIds) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    READY.add(placementId);
                    if (listener != null) {
                        listener.onRewardVideoAutoLoaded(placementId);
                    }
                }
            });
        }
    }

    public static boolean isAdReady(String placementId) {
        return READY.contains(placementId);
    }

    public static void show(Activity activity, String placementId, final ATRewardVideoAutoEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!isAdReady(placementId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdPlayFailed(new AdError("4001", "No ad ready"), null);
                }
            });
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReward(info);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayEnd(info);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
