/*
 * Prepares rewarded videos with the SDK's auto-load mode and tells one listener when an ad is
 * ready; it does not show the video. cache preloads without a listener and returns quietly at each
 * gate. getVideo reports each gate failure, and reports success at once when the placement is
 * ready, or otherwise when this object's load callback fires.
 */
package ad.core.api;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;

import ad.core.AdManager;
import ad.util.AppContext;

/**
 * 激励视频广告
 *
 */
public class RewardVideoLoader implements ATRewardVideoAutoLoadListener {

    public static volatile RewardVideoLoader instance;
    public RewardVideoListener listener;

    public static RewardVideoLoader getInstance() {
        if (instance == null) {
            synchronized (RewardVideoLoader.class) {
                if (instance == null) {
                    instance = new RewardVideoLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Detaches the listener before the call so each listener is told once.
     */
    public final void dispatchError(int code, String reason) {
        if (listener != null) {
            final RewardVideoListener callback = listener;
            listener = null;
            callback.onError(code, reason);
        }
    }

    public final void dispatchSuccess() {
        if (listener != null) {
            final RewardVideoListener callback = listener;
            listener = null;
            callback.onSuccess();
        }
    }


    /**
     * Also returns when an ad is already ready, so repeated cache calls do not restart loading.
     */
    public void cache(final Activity activity, String adCode) {
        if (!AdManager.isSupport()) {
            return;
        }
        if (TextUtils.isEmpty(adCode)) {
            return;
        }
        if (AppContext.getInstance().isDevelop()) {
            return;
        }
        if (ATRewardVideoAutoAd.isAdReady(adCode)) {
            return;
        }
        ATRewardVideoAutoAd.init(activity, new String[]{adCode}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String s) {

            }

            @Override
            public void onRewardVideoAutoLoadFail(String s, AdError adError) {
                // On a load failure with code 4003, the activity passed to cache is finished and
                // the app's own process is killed; other failures are ignored.
                if ("4003".equals(adError.getCode())) {
                    activity.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        });
    }

    public void getVideo(final Activity activity, String adCode, RewardVideoListener listener) {
        this.listener = listener;
        if (!AdManager.isSupport()) {
            dispatchError(0, "不支持");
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
        if (ATRewardVideoAutoAd.isAdReady(adCode)) {
            dispatchSuccess();
            return;
        }
        // This object is the load listener, so its onRewardVideoAutoLoaded and
        // onRewardVideoAutoLoadFail answer the stored listener.
        ATRewardVideoAutoAd.init(activity, new String[]{adCode}, this);
    }

    @Override
    public void onRewardVideoAutoLoaded(String s) {
        dispatchSuccess();
    }

    @Override
    public void onRewardVideoAutoLoadFail(String s, AdError adError) {
        // The error code is always reported as 0; only the SDK's full error text is passed on.
        dispatchError(0, adError.getFullErrorInfo());
    }

    public interface RewardVideoListener {
        void onError(int code, String message);

        void onSuccess();
    }

}
