/*
 * Provides the abstract player view that hosts a controller inside its child with id
 * player_controller and forwards playback commands to the shared PlayerManager singleton.
 * PlayerManager reports back through onPlayerState, progress, onBuffer and onPathInvalid. The
 * player turns these into BaseController state codes and also notifies its PlayerActionListener.
 * Full screen builds a second player, adds it over the activity's decor view under id
 * full_screen_window and records both players in PlayerManager, which exitFullScreen later reads
 * to undo it. The orientation field, 0 for portrait and 1 for the full-screen copy, steers back
 * handling and the full-screen toggle.
 */
package com.android.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.player.R;
import com.android.player.controller.DefaultController;
import com.android.player.listener.PlayerActionListener;
import com.android.player.listener.VideoPlayer;
import com.android.player.manager.PlayerManager;
import com.android.player.media.MediaPlayer;
import com.android.player.model.PlayerState;
import app.util.AndroidUtils;
import app.util.Logger;

import java.util.List;

/**
 * 框架播放器基类
 */
public abstract class BasePlayer<V extends BaseController> extends FrameLayout implements VideoPlayer {

    /**
     * Optional; every use in this class is null-checked, and resetPlayer clears it.
     */
    public PlayerActionListener actionListener;
    public String dataSource;
    /**
     * Current overlay, also a child of the player_controller container; null until
     * setVideoController installs one, and resetPlayer clears it after calling onReset.
     */
    public V controller;
    public String title;
    /**
     * 0 means portrait and 1 the full-screen copy; within this class it is assigned only through
     * setScreenOrientation.
     */
    public int orientation = 0;

    public BasePlayer(@NonNull Context context) {
        this(context, null);
    }

    public BasePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A zero layout id skips both inflation and the initController attribute, so no default
        // controller is created then.
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BasePlayer);
                // When initController is true a DefaultController is built, but only if the
                // inflated layout has player_controller; otherwise setVideoController returns
                // without changes.
                if (ta.getBoolean(R.styleable.BasePlayer_initController, false)) {
                    setVideoController(null, true);
                }
                ta.recycle();
            }
        }
        // Tapping anywhere on the player toggles play and pause through PlayerManager.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayer(BasePlayer.this);
            }
        });
        initViews();
    }

    /**
     * These static accessors are what the anonymous runnable and listener below use to reach this
     * player's members.
     */
    public static void togglePlayer(BasePlayer basePlayer) {
        basePlayer.togglePlayPause();
    }

    public static int getPlayerOrientation(BasePlayer basePlayer) {
        return basePlayer.orientation;
    }

    public static void exitFullScreenOf(BasePlayer basePlayer) {
        basePlayer.exitFullScreen();
    }

    public static void enterFullScreenOf(BasePlayer basePlayer) {
        basePlayer.enterFullScreen();
    }

    public static BaseController getController(BasePlayer basePlayer) {
        return basePlayer.controller;
    }

    public static PlayerActionListener getActionListener(BasePlayer basePlayer) {
        return basePlayer.actionListener;
    }

    private void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void addDanmuItem(String content, boolean self) {
        PlayerManager.getInstance().addDanmuItem(content, self);
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public BasePlayer getVideoPlayer() {
        return this;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        // Delegates to the listener's createMediaPlayer on every call; returns null when no
        // listener is set.
        if (actionListener != null) {
            return actionListener.createMediaPlayer();
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public V getVideoController() {
        return this.controller;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public ImageView getVideoCover() {
        // Returns null when the layout has no view with id player_cover.
        if (findViewById(R.id.player_cover) != null) {
            return findViewById(R.id.player_cover);
        }
        return null;
    }

    /**
     * A listener-supplied player wins. Otherwise the same concrete class is built reflectively
     * through a public constructor taking only a Context. If that constructor is missing or
     * throws, the stack trace is printed, null is returned and enterFullScreen does nothing.
     */
    public final BasePlayer createFullScreenPlayer() {
        if (actionListener != null) {
            BasePlayer fullScreenPlayer = actionListener.onCreateFullScreenPlayer();
            if (fullScreenPlayer != null) {
                //优先使用外接传入的播放器
                return fullScreenPlayer;
            }
        }
        try {
            return (BasePlayer) getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }



    /**
     * Maps PlayerState onto the controller codes: START and PLAY give STATE_PLAY, PAUSE and
     * ON_PAUSE give STATE_PAUSE, and BUFFER and PREPARE give STATE_BUFFER. Any state not listed,
     * such as STATE_STOP, falls to STATE_STOP.
     */
    public final int getStateCode(PlayerState state) {
        switch (state) {
            case STATE_START:
            case STATE_PLAY:
                return BaseController.STATE_PLAY;
            case STATE_PAUSE:
            case STATE_ON_PAUSE:
                return BaseController.STATE_PAUSE;
            case STATE_BUFFER:
            case STATE_PREPARE:
                return BaseController.STATE_BUFFER;
            case STATE_MOBILE:
                return BaseController.STATE_MOBILE;
            case STATE_COMPLETION:
                return BaseController.STATE_COMPLETION;
            case STATE_ERROR:
                return BaseController.STATE_ERROR;
            default:
                return BaseController.STATE_STOP;
        }
    }


    /**
     * Returns false when leaving full screen (orientation 1) used up the press, and true when the
     * caller should handle back itself.
     */
    public boolean isBackPressed() {
        if (orientation == 1) {
            exitFullScreen();
            return false;
        }
        return true;
    }

    public final void exitFullScreen() {
        // Without a live activity nothing changes, not even the orientation field.
        Activity activity = AndroidUtils.getInstance().getActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View view = decorView.findViewById(R.id.full_screen_window);
        // With no full-screen window in the decor view there is nothing to tear down, so only this
        // player's orientation is reset to portrait.
        if (view == null) {
            setScreenOrientation(0);
            return;
        }

        // The landscape player is reset (controller onReset, listener cleared) and unregistered
        // from PlayerManager before its view is removed.
        BasePlayer oldFullScreenPlayer = PlayerManager.getInstance().getLandscapePlayer();
        if (oldFullScreenPlayer != null) {
            oldFullScreenPlayer.resetPlayer();
            PlayerManager.getInstance().removePlayerListener(oldFullScreenPlayer);
        }
        AndroidUtils.getInstance().removeViewFromParent(view);
        // After the landscape slot is cleared, the window returns to portrait and video and
        // danmaku go back to the portrait player saved by enterFullScreen.
        PlayerManager.getInstance().setLandscapePlayer(null);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        BasePlayer portraitPlayer = PlayerManager.getInstance().getPortraitPlayer();
        // With no saved portrait player the activity is still turned to portrait, but no view is
        // reattached.
        if (portraitPlayer == null) {
            return;
        }
        PlayerManager.getInstance().attachedVideoView(portraitPlayer);
        if (portraitPlayer.getVideoController() != null) {
            portraitPlayer.getVideoController().attachedToViewDanmu();
        }

        portraitPlayer.setScreenOrientation(0);
    }

    /**
     * Detaches the given view from its parent; a null or parentless view is ignored.
     */
    public final void removeFromParent(ViewGroup rootController) {
        if (rootController != null && rootController.getParent() != null) {
            ((ViewGroup) rootController.getParent()).removeView(rootController);
        }
    }

    /**
     * Keeps the view itself but drops its controller and listener; exitFullScreen calls this on
     * the landscape player.
     */
    public final void resetPlayer() {
        if (this.controller != null) {
            this.controller.onReset();
            this.controller = null;
        }
        actionListener = null;
    }

    public final void enterFullScreen() {
        // Already full screen, so a second call must not stack another player on top.
        if (orientation == 1) {
            return;
        }
        Activity activity = AndroidUtils.getInstance().getActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BasePlayer fullScreenPlayer = this.createFullScreenPlayer();
        if (fullScreenPlayer == null) {
            return;
        }
        // Sensor landscape lets the device use either landscape direction.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        fullScreenPlayer.setScreenOrientation(1);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            View parentView = decorView.findViewById(R.id.full_screen_window);
            // Any earlier full-screen window is removed first, so the decor view holds at most
            // one.
            if (parentView != null) {
                decorView.removeView(parentView);
            }
            // MATCH_PARENT both ways, so the full-screen player covers the whole window.
            decorView.addView(fullScreenPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // Saved so exitFullScreen can give the video back to this player.
            PlayerManager.getInstance().setPortraitPlayer(BasePlayer.this);
            fullScreenPlayer.setBackgroundColor(Color.parseColor("#000000"));
            fullScreenPlayer.setId(R.id.full_screen_window);
            // setDataSource stores the url on the new player and also pushes it to PlayerManager
            // again.
            fullScreenPlayer.setDataSource(dataSource);
            PlayerManager.getInstance().setLandscapePlayer(fullScreenPlayer);
            if (controller != null) {
                // The landscape controller is brought in line with current playback: status bar
                // offset, a state code from the manager's player state, orientation 1, the danmaku
                // container and the current and total durations. For example, a paused video maps
                // to STATE_PAUSE, so the new overlay shows the paused controls at once.
                BaseController controller = this.controller.getLandscapeController();
                if (controller != null) {
                    fullScreenPlayer.setVideoController(controller, false);
                    controller.setTitleTopOffset(AndroidUtils.getInstance().getStatusBarHeight(getContext()));
                    int stateCode = getStateCode(PlayerManager.getInstance().getPlayerState());
                    controller.onState(stateCode, null);
                    controller.setScreenOrientation(1);
                    controller.attachedToViewDanmu();
                    controller.updateDuration(PlayerManager.getInstance().getCurrentDuration(), PlayerManager.getInstance().getTotalDuration());
                }
            }
            fullScreenPlayer.setTitle(title);
            // Video output and player callbacks are attached to the new full-screen player.
            PlayerManager.getInstance().attachedVideoView(fullScreenPlayer);
            PlayerManager.getInstance().registerPlayerListener(fullScreenPlayer);
        }
    }

    public final void togglePlayPause() {
        PlayerManager.getInstance().playOrPause();
    }

    /**
     * Registers this player as a PlayerManager listener.
     */
    public void onAttached() {
        PlayerManager.getInstance().registerPlayerListener(this);
    }

    @Override
    public void onBuffer(int percent) {
        if (controller != null) {
            controller.onBuffer(percent);
        }
    }

    public void onDetached() {

    }

    public void onDestroy() {
        PlayerManager.getInstance().onDestroy();
        PlayerManager.getInstance().onDestroy();
    }

    @Override
    public void onPathInvalid() {
        if (controller != null) {
            controller.onPathInvalid();
        }
        if(actionListener != null){
            actionListener.onInvalidPath();
        }
    }

    /**
     * The controller is paused first, then PlayerManager; onResume follows the same order.
     */
    public void onPause() {
        if (controller != null) {
            controller.pause();
        }
        PlayerManager.getInstance().onPause();
    }

    @Override
    public void onPlayerState(final PlayerState state, final String message) {
        // An error with a non-empty message is toasted at once, even when no controller is set.
        Logger.d("BasePlayer", "onPlayerState-->state:" + state);
        if (state.equals(PlayerState.STATE_ERROR) && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

        // The rest runs only if a controller exists now, and is posted to this view's queue so
        // controller updates run on the UI thread. Inside, the controller is checked again because
        // it may be removed before the runnable runs.
        if (controller != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case STATE_START:
                        case STATE_PLAY:
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_PLAY, message);
                            }
                            if (BasePlayer.this.actionListener != null) {
                                actionListener.onStart();
                            }
                            break;
                        case STATE_STOP:
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_STOP, message);
                            }
                            break;
                        case STATE_PAUSE:
                        case STATE_ON_PAUSE:
                            // Danmaku are paused along with playback.
                            PlayerManager.getInstance().onPauseDanmu();
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_PAUSE, message);
                            }
                            break;
                        case STATE_BUFFER:
                        case STATE_PREPARE:
                            // Danmaku are initialised on each buffer or prepare state, but only
                            // when the controller's layout has a danmu_container view.
                            if (BasePlayer.this.controller != null && getController(BasePlayer.this).hasDanmuContainer()) {
                                PlayerManager.getInstance().initDanmaku();
                            }
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_BUFFER, message);
                            }
                            break;
                        case STATE_COMPLETION:
                            // On completion the danmaku are reset, and a full-screen player leaves
                            // full screen before the controller and listener are told.
                            PlayerManager.getInstance().onResetDanmu();
                            if (getPlayerOrientation(BasePlayer.this) == 1) {
                                BasePlayer.exitFullScreenOf(BasePlayer.this);
                            }
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_COMPLETION, message);
                            }
                            if (getActionListener(BasePlayer.this) != null) {
                                actionListener.onCompletion();
                            }
                            break;
                        case STATE_ERROR:
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_ERROR, message);
                            }
                            if (actionListener != null) {
                                // The listener always gets error code 0; the message reaches only
                                // the controller and the toast.
                                actionListener.onError(0);
                            }
                            break;
                        case STATE_MOBILE:
                            if (BasePlayer.this.controller != null) {
                                BasePlayer.this.controller.onState(BaseController.STATE_MOBILE, message);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void onReset() {
        PlayerManager.getInstance().onReset();
    }

    public void onResume() {
        if (controller != null) {
            controller.resume();
        }
        PlayerManager.getInstance().onResume();
    }

    public void onStop() {
        PlayerManager.getInstance().onStop();
    }

    public void playOrPause() {
        playOrPause(dataSource);
    }

    public void playOrPause(String url) {
        PlayerManager.getInstance().playOrPause(url);
    }

    @Override
    public void progress(long position, long duration, int bufferPercentage) {
        // Each update goes to both the controller's display and the action listener.
        if (controller != null) {
            controller.progress(position, duration, bufferPercentage);
        }
        if (actionListener != null) {
            actionListener.progress(position, duration, bufferPercentage);
        }
    }

    /**
     * These setters only forward to the shared PlayerManager and store nothing on this view.
     */
    public void setCallBackSpaceMillis(int millis) {
        PlayerManager.getInstance().setCallBackSpaceMillis(millis);
    }

    public void setDanmuData(List<String> datas) {
        PlayerManager.getInstance().setDanmuData(datas);
    }

    public void setDataSource(String url) {
        // Kept locally so playOrPause() and the full-screen copy can reuse the url.
        this.dataSource = url;
        PlayerManager.getInstance().setDataSource(url);
    }

    public void setLoop(boolean isLoop) {
        PlayerManager.getInstance().setLoop(isLoop);
    }

    public void setOnPlayerActionListener(PlayerActionListener listener) {
        this.actionListener = listener;
    }

    public void setScaleModel(int model) {
        PlayerManager.getInstance().setScaleModel(model);
    }

    /**
     * The title is stored even without a controller, so enterFullScreen can pass it on.
     */
    public void setTitle(String title) {
        this.title = title;
        if (controller != null) {
            controller.setVideoTitle(title);
        }
    }

    /**
     * Puts the controller inside player_controller, replacing any earlier one; without that
     * container nothing changes. A null controller leaves the field unchanged unless autoCreate
     * builds a DefaultController.
     */
    public void setVideoController(V controller, boolean autoCreate) {
        FrameLayout playerController = findViewById(R.id.player_controller);
        if (playerController == null) {
            return;
        }
        // The old controller is detached from its parent and the container is emptied before the
        // new one is added.
        removeFromParent(this.controller);
        if (playerController.getChildCount() > 0) {
            playerController.removeAllViews();
        }
        if (controller != null) {
            this.controller = controller;
        } else if (autoCreate) {
            this.controller = (V) new DefaultController(getContext());
        }
        if (this.controller != null) {
            // The controller's play action toggles playback, and its full-screen action exits or
            // enters depending on this player's orientation.
            this.controller.setOnPlayerEventListener(new BaseController.PlayerEventListener() {
                @Override
                public void onStartPlay() {
                    togglePlayer(BasePlayer.this);
                }

                @Override
                public void onFullScreen() {
                    if (getPlayerOrientation(BasePlayer.this) == 1) {
                        exitFullScreenOf(BasePlayer.this);
                    } else {
                        enterFullScreenOf(BasePlayer.this);
                    }
                }
            });
            // The controller fills the whole container in both directions.
            playerController.addView(this.controller, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

}
