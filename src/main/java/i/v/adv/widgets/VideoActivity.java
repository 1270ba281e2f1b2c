/*
 * Hosts a rewarded video ad full screen. onCreate reads the ad id and flags from the Intent and
 * asks RewardVideoLoader to load; onSuccess then hands the ad to ATRewardVideoAutoAd.show with
 * rewardListener. The listener's callbacks fill the shared fields rewarded, clicked, ecpm and
 * networkFirmId, and finish packs them into an AdResult for AdEventDispatcher.onClose. A load or
 * play error shows a message and a close button instead. While open, the activity watches
 * activities created in the app so the window toast can follow the newest one, and
 * AdManager.setShowVideo stays true from onCreate until onDestroy.
 */
package i.v.adv.widgets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.lack.sunrise.presentation.R;
import com.qq.e.ads.ADActivity;

import ad.core.AdManager;
import ad.core.api.AdEventDispatcher;
import ad.core.api.AdResult;
import ad.core.api.RewardVideoLoader;
import ad.util.UserSession;
import ad.util.AppContext;
import app.api.RemoteRequests;

import i.v.widget.RequestView;

public class VideoActivity extends AppCompatActivity implements
        Application.ActivityLifecycleCallbacks,
        RewardVideoLoader.RewardVideoListener,
        View.OnClickListener {

    // 1，VIP
    // 2，任务弹窗
    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_TASK = 2;
    /**
     * None of these style constants is compared here; the Intent's "window" int goes unchanged
     * through windowStyle to showWindowToast.
     */
    public static final int WINDOW_STYLE_PLAY = 3;

    /**
     * The last activity that onActivityCreated saw, used for the window toast and adShow. It is
     * null until an activity is created after registration, and always null on the develop path.
     */
    public Activity activity;
    public String adId;

    /**
     * The last error text; finish sends it in the AdResult and then clears it.
     */
    public String errorMessage;
    /**
     * ecpm and networkFirmId are filled only by onReward, so they stay 0 when no reward arrives.
     */
    public double ecpm;
    public int networkFirmId;

    public String scene;
    public int windowStyle;
    /**
     * Set by onReward, or at once in develop mode; finish reports it and then resets it to false.
     */
    public boolean rewarded = false;
    public boolean clicked;
    /**
     * Makes onSuccess show the ad at most once, and makes error ignore messages while the ad is on
     * screen.
     */
    public boolean loaded;

    public RequestView loadingView;
    /**
     * Makes addRewardPlay count at most once for each instance of this activity.
     */
    public boolean reportedScene;
    /**
     * Read from the Intent, with true as the default. When it is false, no reward play is counted
     * and develop mode does not skip the ad.
     */
    public boolean intercept;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);


        loadingView = findViewById(R.id.video_loading);

        View close = findViewById(R.id.video_close);
        close.setOnClickListener(this);

        // Set before the develop shortcut can return, so the onDestroy reset always follows a set.
        AdManager.setShowVideo(true);

        Intent intent = getIntent();
        this.adId = intent.getStringExtra("id");
        this.intercept = intent.getBooleanExtra("intercept", true);
        // In a develop build with intercept, no ad is loaded. A reward play and a video are
        // counted, rewarded is set, and "develop model" is shown with the close button, so closing
        // reports a rewarded result with ecpm 0.
        if (AppContext.getInstance().isDevelop() && intercept) {
            reportRewardScene();
            UserSession.getInstance().addVideoCount();
            this.rewarded = true;
            error("develop model");
            return;
        }

        this.scene = intent.getStringExtra("scene");
        this.windowStyle = intent.getIntExtra("window", 0);

        // Registered before the load so the player's activity, created during show, is already
        // stored in activity when onRewardedVideoAdPlayStart passes it on.
        getApplication().registerActivityLifecycleCallbacks(this);

        // The outcome comes back through onSuccess or onError.
        RewardVideoLoader.getInstance().getVideo(this, adId, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so later activity creations no longer reach this instance.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        AppContext.getInstance().hideWindowToast(activity);
        AdManager.setShowVideo(false);
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        // A repeated success callback is ignored. show is also skipped if this screen is already
        // finishing, so no ad opens over a closed screen.
        if (loaded) {
            return;
        }
        loaded = true;
        if (!isFinishing()) {
            ATRewardVideoAutoAd.show(VideoActivity.this, adId, rewardListener);
        }
    }

    @Override
    public void onError(int code, String msg) {
        error(msg);
    }

    public void error(String msg) {
        // Kept for the AdResult that finish sends.
        this.errorMessage = msg;
        // Once the ad has been handed to show, errors leave the screen unchanged; a failed play
        // clears loaded first, so its error is shown.
        if (loaded) {
            return;
        }

        // Reveals the close button so the user can leave after a failure.
        findViewById(R.id.video_close).setVisibility(View.VISIBLE);
        AppContext.getInstance().hideWindowToast(activity);

        if (loadingView != null) {
            loadingView.showError(msg);
        }
    }

    // Keep the most recently created activity (the ad player) for the window toast
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every branch stores the argument, so the activity created most recently is kept,
        // whatever its type.
        if (activity instanceof BaseProxyActivity) {
            this.activity = activity;
        } else if (activity instanceof ADActivity) {
            this.activity = activity;
        } else {
            this.activity = activity;
        }
    }
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void finish() {
        // The locals take a snapshot before the fields are reset, so a second call reports no
        // reward. Example: onReward with ecpm 12.5 and then close sends AdResult(12.5, true); a
        // later finish sends AdResult(0, false). clicked is not reset.
        super.finish();
        AppContext.getInstance().hideWindowToast(activity);

        double ecpm = this.ecpm;
        boolean rewarded = this.rewarded;
        boolean clicked = this.clicked;
        String errorMessage = this.errorMessage;
        int networkFirmId = this.networkFirmId;

        this.ecpm = 0;
        this.rewarded = false;
        this.errorMessage = null;
        this.networkFirmId = 0;

        AdResult result = new AdResult(ecpm, rewarded);
        result.setAdnPlatform(networkFirmId);
        result.setClick(clicked);
        result.setError(errorMessage);
        AdEventDispatcher.getInstance().onClose(result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press goes to onBackPressed, which only defers to super. Held-key repeats
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the develop path, from play start and from onReward; the flag lets only the
     * first call count.
     */
    public final void reportRewardScene() {
        if (!reportedScene && intercept) {
            reportedScene = true;
            UserSession.getInstance().addRewardPlay();
        }
    }

    public ATRewardVideoAutoEventListener rewardListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            // Play start counts the reward play (once) and dispatches both show events. It then
            // increments the video count, reports "play_video" with the ad's ecpm and the new
            // count, and shows the window toast over the player activity.
            reportRewardScene();

            AdEventDispatcher.getInstance().adShow(entity);
            AdEventDispatcher.getInstance().adShow(entity, activity);

            int count = UserSession.getInstance().addVideoCount();
            RemoteRequests.statusReport("play_video", entity.getEcpm(), count, entity, null);

            AppContext.getInstance().showWindowToast(activity, scene, windowStyle);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {}

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            // The ad did not play, so this screen shows the error and its close button.
            loaded = false;
            error(adError.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            // Closing the ad ends this screen, and finish sends the collected result.
            finish();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            // Kept for the AdResult that finish builds.
            clicked = true;
            AdEventDispatcher.getInstance().adClick();
        }

        @Override
        public void onReward(ATAdInfo entity) {
            rewarded = true;
            networkFirmId = entity.getNetworkFirmId();
            ecpm = entity.getEcpm();
            reportRewardScene();
        }
    };
}
