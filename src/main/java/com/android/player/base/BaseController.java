/*
 * Defines the abstract overlay view that a player hosts to show playback state and controls. The
 * constructor inflates the subclass's layout when its id is nonzero and then calls initViews, so
 * initViews runs before any subclass field initialisers or constructor body. The player pushes
 * progress, buffering and integer state codes in through the abstract callbacks. The controller
 * calls back out through the two nested listener classes, whose methods do nothing unless
 * overridden.
 */
package com.android.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.player.R;
import com.android.player.manager.PlayerManager;

public abstract class BaseController extends FrameLayout {

    /**
     * Integer codes passed to onState; BasePlayer.getStateCode maps the player's PlayerState
     * values onto these.
     */
    public static final int STATE_STOP = 0;       // 初始状态 或者 重置播放器 停止状态
    public static final int STATE_BUFFER = 1;     // 加载状态
    public static final int STATE_PLAY = 2;       // 播放状态
    public static final int STATE_PAUSE = 3;      // 暂停状态
    public static final int STATE_MOBILE = 4;  // 非WIFI环境
    public static final int STATE_COMPLETION = 5;   // 播放结束
    public static final int STATE_ERROR = 6;        // 播放错误

    public ControllerListener controllerListener;
    public PlayerEventListener playerEventListener;
    public ViewGroup danmuContainer;

    /**
     * 横竖屏状态
     */
    public int orientation = 0;


    public BaseController(@NonNull Context context) {
        this(context, null);
    }

    public BaseController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A zero layout id skips inflation, so a subclass can build its views in code inside
        // initViews.
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        initViews();
    }


    public abstract int getLayoutId();

    /**
     * 初始化所有View
     */
    public abstract void initViews();

    /**
     * 播放地址 无效
     */
    public abstract void onPathInvalid();

    /**
     * 播放进度更新
     * @param position
     * @param duration
     * @param bufferPercentage
     */
    public abstract void progress(long position, long duration, int bufferPercentage);

    public abstract void onBuffer(int percent);

    public abstract void onState(int state, String message);


    /**
     * Does nothing by default; BasePlayer.enterFullScreen calls it on the landscape controller
     * with the status bar height.
     */
    public void setTitleTopOffset(int statusBarHeight) {

    }

    public boolean hasDanmuContainer() {
        // True only when the inflated layout has a view with id danmu_container; BasePlayer checks
        // this before initialising danmaku on buffering.
        return findViewById(R.id.danmu_container) != null;
    }

    public void attachedToViewDanmu() {
        // The container is stored and handed to PlayerManager even when the lookup returns null.
        danmuContainer = findViewById(R.id.danmu_container);
        PlayerManager.getInstance().attachedDanmuView(danmuContainer);
    }

    /**
     * 重置播放器
     */
    public abstract void onReset();

    /**
     * 播放器销毁
     */
    public abstract void onDestroy();

    /**
     * Returning null makes BasePlayer.enterFullScreen leave the full-screen player without a
     * controller.
     */
    public BaseController getLandscapeController() {
        return null;
    }

    public void pause() {
    }

    public void resume() {

    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getOrientationStr() {
        return ",Orientation:" + getOrientation();
    }

    /**
     * Only 0 counts as portrait; any other value, such as the 1 set for full screen, counts as
     * landscape.
     */
    public boolean isOrientationPortrait() {
        return this.orientation == 0;
    }

    /**
     * 设置预览总时长
     * @param totalDuration
     */
    public void setPreViewTotalDuration(String totalDuration) {

    }

    /**
     * 更新当前时长和总时长
     *
     * @param current
     * @param total
     */
    public void updateDuration(long current, long total) {

    }

    public void setVideoTitle(String title) {

    }

    public void setOnControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        // The preview duration is read once, at registration; a null listener is stored but
        // triggers no call.
        if (this.controllerListener != null) {
            setPreViewTotalDuration(this.controllerListener.getPreViewTotalDuration());
        }
    }

    public void setOnPlayerEventListener(PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }


    /**
     * Each callback has an empty default, so callers override only what they need;
     * getPreViewTotalDuration returns "0" unless overridden.
     */
    public static class ControllerListener {

        public void onStart() {

        }

        public void onCompletion() {

        }

        public void onBack() {

        }

        public String getPreViewTotalDuration() {
            return "0";
        }
    }

    /**
     * BasePlayer.setVideoController installs one whose onStartPlay toggles playback and whose
     * onFullScreen switches between full screen and portrait.
     */
    public static class PlayerEventListener {

        public void onStartPlay() {

        }

        public void onFullScreen() {

        }
    }
}
