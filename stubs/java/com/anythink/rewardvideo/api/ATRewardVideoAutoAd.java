// Stand-in for the AnyThink (TopOn) ad SDK (not served here): auto-loading reward video. Loading
// succeeds at once; show opens the ad network's player screen (the com.qq.e.ads.ADActivity
// stand-in), which reports play start and reward, plays for a second, reports play end, finishes
// and reports closed once it is gone. With no ad ready show reports the failure instead.
// Callbacks arrive later on the main looper, as a real SDK's do.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.qq.e.ads.ADActivity;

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
        ADActivity.pending = listener;
        activity.startActivity(new Intent(activity, ADActivity.class));
    }
}
