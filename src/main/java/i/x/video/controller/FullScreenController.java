/*
 * Drives the overlay of a full-screen player: a loading spinner, a start button, a mobile-data
 * prompt and a bottom progress bar. The player base class calls onState, progress, onBuffer and
 * onReset, and each state maps to a fixed mix of visible overlay views through setViewVisibility.
 * The views are looked up in initViews, and every method null-checks them, so calls made before
 * that or after onDestroy skip the missing views. The start and mobile-play buttons hand control
 * back through playerEventListener.onStartPlay.
 */
package i.x.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.player.base.BaseController;
import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import com.android.player.manager.PlayerManager;

public class FullScreenController extends BaseController {

    public ProgressBar bottomProgress;
    public ProgressBar loadingBar;
    public View startView;
    public View mobileView;

    public FullScreenController(Context context) {
        this(context, null);
    }

    public FullScreenController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_controller_layout;
    }

    /**
     * Each argument is a View visibility constant; a view not yet looked up, or cleared in
     * onDestroy, is skipped.
     */
    public final void setViewVisibility(int loadingVisibility, int startVisibility, int secondVisibility, int mobileVisibility) {
        if (loadingBar != null) {
            loadingBar.setVisibility(loadingVisibility);
        }
        if (startView != null) {
            startView.setVisibility(startVisibility);
        }
        if (mobileView != null) {
            mobileView.setVisibility(mobileVisibility);
        }
    }


    @Override
    public void onState(int state, String desc) {
        switch (state) {
            // Playing hides every overlay view, pause shows the start button, mobile shows the
            // data prompt, buffering shows the spinner.
            case STATE_PLAY:
                setViewVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case STATE_PAUSE:
                setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case STATE_MOBILE:
                setViewVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case STATE_BUFFER:
                setViewVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            // Error shows the start button, whose click calls onStartPlay again.
            case STATE_ERROR:
                setViewVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            // Stop and completion both go through onReset, which clears the bar and returns to the
            // idle look.
            case STATE_STOP:
                onReset();
                break;
            case STATE_COMPLETION:
                onReset();
                break;
            default:
                break;
        }
    }

    @Override
    public void progress(long progress, long duration, int buffered) {
        if (bottomProgress != null) {
            // The max follows the duration of what plays, so a recycled player takes the new
            // video's length.
            if (bottomProgress.getMax() != duration) {
                bottomProgress.setMax((int) duration);
            }
            if (bottomProgress.getSecondaryProgress() != buffered) {
                bottomProgress.setSecondaryProgress(buffered);
            }
            // Progress is set every call, while max and secondary progress are written only when
            // they change.
            bottomProgress.setProgress((int) progress);
        }
    }

    @Override
    public void initViews() {
        loadingBar = findViewById(R.id.video_loading);
        bottomProgress = findViewById(R.id.video_bottom_progress);
        // A max of 0 keeps the bar empty until the first progress call sets the real duration.
        bottomProgress.setMax(0);
        bottomProgress.setProgress(0);

        startView = findViewById(R.id.video_start);
        mobileView = findViewById(R.id.video_mobile);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.video_start:
                        if (playerEventListener != null) {
                            playerEventListener.onStartPlay();
                        }
                        break;
                    // Before starting, this button sets mobile network to true on the shared
                    // PlayerManager, then starts like the start button.
                    case R.id.video_mobile_play:
                        PlayerManager.getInstance().setMobileNetwork(true);
                        if (playerEventListener != null) {
                            playerEventListener.onStartPlay();
                        }
                        break;
                }
            }
        };

        startView.setOnClickListener(clickListener);
        findViewById(R.id.video_mobile_play).setOnClickListener(clickListener);

        ((TextView) findViewById(R.id.video_mobile_tips)).setText(AppConfig.getInstance().getStringJson().getVideo_mobile_tips());

        // Initial look is idle: only the start button shows.
        setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        // Once these are null, later setViewVisibility calls leave them alone; mobileView and
        // bottomProgress are kept.
        startView = null;
        loadingBar = null;
    }

    @Override
    public void onBuffer(int percent) {
        // This writes the same secondary progress that progress() writes, so whichever call comes
        // last wins.
        if (bottomProgress != null && bottomProgress.getSecondaryProgress() != percent) {
            bottomProgress.setSecondaryProgress(percent);
        }
    }


    @Override
    public void onPathInvalid() {

    }

    @Override
    public void onReset() {
        if (bottomProgress != null) {
            // Both bars go back to zero but the max is kept until the next progress call changes
            // it.
            bottomProgress.setSecondaryProgress(0);
            bottomProgress.setProgress(0);
        }
        setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }
}
