/*
 * Shows reward tips as system toasts and as a bubble view inside an activity window. showToast
 * picks the text for a scene from the app config's Tips or from the session's TipsData, and shows
 * it through showDefaultToast with the application context. When a tip was shown, it posts
 * showRunnable on the main-looper handler, so the same scene is shown again after a delay;
 * hideToast cancels that pending post. The bubble path adds a ToastAppView with the id
 * R.id.reward_tips to the decor view, and removeWindowToast finds and removes it by that id. The
 * singleton holds the handler and currentSceneId that the repeat loop shares.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lack.sunrise.presentation.R;

import app.observer2.SceneCodes;
import app.config.ConfigManager;
import app.config.UserSession;
import i.x.App;
import i.x.bise.bean.Tips;
import i.x.bise.widget.ToastAppView;
import i.x.user.bean.TipsData;

public final class RewardToastManager {

    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    public volatile static RewardToastManager instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static RewardToastManager getInstance() {
        if (instance == null) {
            synchronized (RewardToastManager.class) {
                if (instance == null) {
                    instance = new RewardToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so showRunnable, and through it showToast, runs on the UI thread
     * whichever thread posts it.
     */
    public Handler handler;
    /**
     * Holds the last scene passed to showToast; showRunnable reads it back for each repeat.
     */
    public String currentSceneId;

    public RewardToastManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replays the last scene stored in currentSceneId; since showToast posts this runnable again, the
     * repeat continues until a call shows nothing or hideToast cancels it.
     */
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(currentSceneId);
        }
    };

    /**
     * Shows a long toast at the bottom, raised by dpToPxInt(66) as the y offset, built from the
     * given context.
     */
    public final void showDefaultToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, ScreenHelper.getInstance().dpToPxInt(66));
        toast.setText(text);
        toast.show();
    }

    /**
     * Same bottom placement as showDefaultToast but with short duration; the toast is created with
     * null text and the text is set afterwards.
     */
    public void showShort(Context context, String text) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, ScreenHelper.getInstance().dpToPxInt(66));
        toast.setText(text);
        toast.show();
    }

    /**
     * Only removes a pending repeat; a toast already on screen stays until its own duration ends.
     */
    public void hideToast() {
        if (handler != null && showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
    }

    /**
     * Uses the application context, so callers need no activity.
     */
    public void showRewardToast(String text) {
        showDefaultToast(App.getInstance().getApplicationContext(), text);
    }

    /**
     * Shows the reward tip for the given scene and schedules it to be shown again.
     *
     * @see SceneCodes
     */
    public void showToast(String sceneId) {
        // An empty scene id is stored as "0", so currentSceneId is never empty.
        if (TextUtils.isEmpty(sceneId)) {
            sceneId = "0";
        }
        currentSceneId = sceneId;
        Tips videoAdPopup = ConfigManager.getInstance().getAppConfig().getVideo_ad_popup();
        Tips videoOnPopup = ConfigManager.getInstance().getAppConfig().getVideo_ad_popup();
        // VIP, unlock and task scenes take their text from this session data, while the other
        // scenes use strings from the config's Tips.
        TipsData onLineTips = UserSession.getInstance().getOnLineTips();
        boolean tipShown = false;
        // The switch must equal "1". Any other value, including null, returns before anything is
        // shown or posted, and this also ends a running repeat loop because nothing posts
        // showRunnable again.
        if (videoAdPopup != null) {
            if (TextUtils.isEmpty(sceneId) || videoAdPopup == null || !"1".equals(videoAdPopup.getOffon())) {
                return;
            }

            // Scene ids are checked against SceneCodes constants in this order, and the first
            // match wins; an id that matches none shows nothing and leaves tipShown false, so no
            // repeat is scheduled.
            if (SceneCodes.SCENE_VIP.equals(sceneId)) {
                if (onLineTips.isValidVip()) {
                    showRewardToast(onLineTips.getVip().getTxt());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_VIDEO.equals(sceneId)) {
                if (onLineTips.isValidUnlock()) {
                    showRewardToast(onLineTips.getUnlock().getTxt());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_TASK.equals(sceneId)) {
                if (onLineTips.isValidTask()) {
                    showRewardToast(onLineTips.getTask().getTxt());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_VIDEO_BACK.equals(sceneId)) {
                // Scenes backed by the config show only when their string is non-empty; an empty
                // string leaves tipShown false.
                if (!TextUtils.isEmpty(videoAdPopup.getVideo_back())) {
                    showRewardToast(videoAdPopup.getVideo_back());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_VIDEO_WECHAT.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getVideo_wechat())) {
                    showRewardToast(videoAdPopup.getVideo_wechat());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_VIDEO_COMMENT.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getVideo_comment())) {
                    showRewardToast(videoAdPopup.getVideo_comment());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_MOVIE.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getMovie())) {
                    showRewardToast(videoAdPopup.getMovie());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_MOVIE_CONTINUE.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getMovie_continue())) {
                    showRewardToast(videoAdPopup.getMovie_continue());
                    tipShown = true;
                }
            } else if (SceneCodes.MOVIE_COMMENT.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getMovie_comment())) {
                    showRewardToast(videoAdPopup.getMovie_comment());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_PHOTO_DOWN.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getPhoto_down())) {
                    showRewardToast(videoAdPopup.getPhoto_down());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_PHOTO_SAVE.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getPhoto_save())) {
                    showRewardToast(videoAdPopup.getPhoto_save());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_FRIEND_OPEN.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getFriend_open())) {
                    showRewardToast(videoAdPopup.getFriend_open());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_FRIEND_RECEIVE.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getFriend_receive())) {
                    showRewardToast(videoAdPopup.getFriend_receive());
                    tipShown = true;
                }
            } else if (SceneCodes.SCENE_ANCHOR.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoAdPopup.getAnchor())) {
                    showRewardToast(videoAdPopup.getAnchor());
                    tipShown = true;
                }
            }
            if (tipShown && this.handler != null) {
                // Delay is show_second plus 3 seconds in milliseconds; "5" gives 8000 ms, and the
                // fallback of 0 gives 3000 ms. A pending repeat is replaced, so one loop runs.
                this.handler.removeCallbacks(showRunnable);
                this.handler.postDelayed(showRunnable, (NumberUtils.parseInt(videoAdPopup.getShow_second(), 0) + 3) * 1000);
            }
        } else if (videoOnPopup != null) {
            if (TextUtils.isEmpty(sceneId) || videoOnPopup == null || !"1".equals(videoOnPopup.getOffon())) {
                return;
            }
            if (SceneCodes.VIDEO_SCENE_JUMP.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoOnPopup.getJump())) {
                    showRewardToast(videoOnPopup.getJump());
                    tipShown = true;
                }
            } else if (SceneCodes.VIDEO_SCENE_DEBLOCKING.equals(sceneId)) {
                if (!TextUtils.isEmpty(videoOnPopup.getDeblocking())) {
                    showRewardToast(videoOnPopup.getDeblocking());
                    tipShown = true;
                }
            } else if (SceneCodes.VIDEO_SCENE_VIP.equals(sceneId)) {
                if (onLineTips.isValidVip()) {
                    showRewardToast(onLineTips.getVip().getTxt());
                    tipShown = true;
                }
            }
            // For example, a show_second of "2" gives (2 + 3) * 1000 = 5000 ms before the scene is
            // shown again.
            if (tipShown && this.handler != null) {
                this.handler.removeCallbacks(showRunnable);
                this.handler.postDelayed(showRunnable, (NumberUtils.parseInt(videoOnPopup.getShow_second(), 0) + 3) * 1000);
            }
        }
    }


    /**
     * 页面悬浮气泡
     *
     * @param activity
     */
    public void showWindowToast(Activity activity, int index) {
        // A null or finishing activity gets no bubble.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any existing bubble is removed first, so the decor view holds at most one view with
        // R.id.reward_tips.
        removeWindowToast(activity);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        View view = contentView.findViewById(R.id.reward_tips);
        if (view != null) {
            return;
        }
        TipsData onLineTips = UserSession.getInstance().getOnLineTips();
        String txt = null;
        if (onLineTips != null) {
            // index picks the tip: 1 is VIP, 2 is task and 3 is unlock. Any other index, null
            // session data or a tip that fails its isValid check leaves txt null, and nothing is
            // added.
            if (index == 1) {
                if (onLineTips.isValidVip()) {
                    txt = onLineTips.getVip().getTxt();
                }

            } else if (index == 2) {
                if (onLineTips.isValidTask()) {
                    txt = onLineTips.getTask().getTxt();
                }
            } else if (index == 3) {
                if (onLineTips.isValidUnlock()) {
                    txt = onLineTips.getUnlock().getTxt();
                }
            }
        }
        if (!TextUtils.isEmpty(txt)) {
            try {
                // MATCH_PARENT in both directions makes the ToastAppView span the whole decor
                // view.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Parses "20" to 20 and hands it to startDelayedTask only after the view is
                // attached.
                int seconds = NumberUtils.parseInt("20");
                ToastAppView toast = new ToastAppView(activity);
                toast.setText(txt);
                // The id is set before the view is added, so removeWindowToast can find and remove
                // this view later.
                toast.setId(R.id.reward_tips);
                contentView.addView(toast, lp);
                toast.startDelayedTask(seconds);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void showWindowToasts(Activity activity, int index, String firstTitle, String firstBubble, String txt, int height) {
    }

    public void setTitleFormat(String message) {
    }


    /**
     * Looks up R.id.reward_tips in the decor view and removes the view it returns; a null or
     * finishing activity is left untouched.
     */
    public void removeWindowToast(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        View view = contentView.findViewById(R.id.reward_tips);
        if (view != null) {
            contentView.removeView(view);
        }
    }
}
