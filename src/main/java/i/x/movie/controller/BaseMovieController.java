/*
 * Player controller overlay that turns player states into the visibility of four overlays (loading
 * spinner, play button, deblocking view, mobile-network view), keeps a seek bar and time labels in
 * step with playback, and routes taps to the player manager or the two listener fields. Its
 * distinctive part is a preview limit: once previewDuration is positive, the seek bar's maximum
 * and the total-time label use it instead of the real duration, a tips label counts down what is
 * left, and reaching or dragging to the limit ends playback through onCompletion. initViews looks
 * up the view fields, and most other methods null-check them, so they leave views alone before it
 * runs.
 */
package i.x.movie.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.AppConfig;
import app.util.AndroidUtils;

import com.android.player.manager.PlayerManager;

import com.android.player.base.BaseController;
import com.lack.sunrise.presentation.R;

public class BaseMovieController extends BaseController {
    /**
     * Preview limit, in the same unit as playback positions and seek-bar progress; 0 means no
     * limit. Only setPreViewTotalDuration writes it.
     */
    public long previewDuration;
    /**
     * True only while the user drags the seek bar; progress() then leaves the bar's position alone
     * so the thumb is not pulled back mid-drag.
     */
    public boolean isSeeking;
    /**
     * Set on STATE_COMPLETION and never set back to false in this class, so afterwards every drag
     * release in preview mode ends with onCompletion instead of a seek.
     */
    public boolean isTrialEnded;

    public BaseMovieController(Context context) {
        super(context);
    }

    public BaseMovieController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMovieController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public ProgressBar loadingBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView tipsView;
    public SeekBar seekBar;
    public View mobileView;
    public View playView;
    public View deblockingView;

    @Override
    public void initViews() {
        // One listener serves every tappable view and dispatches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.controller_root_view:
                        if (playerEventListener != null) {
                            playerEventListener.onStartPlay();
                        }
                        break;
                    case R.id.controller_btn_fullscreen:
                        if (playerEventListener != null) {
                            playerEventListener.onFullScreen();
                        }
                        break;
                    case R.id.controller_btn_danmu:
                        // Hiding pauses danmu first and removes the container 200 ms later;
                        // showing makes the container visible before danmu is resumed.
                        if (danmuContainer != null) {
                            if (danmuContainer.getVisibility() == View.VISIBLE) {
                                PlayerManager.getInstance().onPauseDanmu();
                                danmuContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        danmuContainer.setVisibility(View.GONE);
                                    }
                                }, 200);
                            } else {
                                danmuContainer.setVisibility(View.VISIBLE);
                                PlayerManager.getInstance().onResumeDanmu();
                            }
                        }
                        break;
                    // Tapping the deblocking overlay reports onCompletion to the controller
                    // listener rather than to the player.
                    case R.id.controller_deblocking:
                        if (controllerListener != null) {
                            controllerListener.onCompletion();
                        }
                        break;
                    case R.id.controller_mobile:
                        // The mobile-network flag is set on the player manager before playback is
                        // requested again.
                        PlayerManager.getInstance().setMobileNetwork(true);
                        if (playerEventListener != null) {
                            playerEventListener.onStartPlay();
                        }
                        break;
                    case R.id.controller_title_back:
                        // In portrait, back leaves via onBack; in landscape it calls onFullScreen
                        // instead.
                        if (isOrientationPortrait()) {
                            if (controllerListener != null) {
                                controllerListener.onBack();
                            }
                        } else {
                            if (playerEventListener != null) {
                                playerEventListener.onFullScreen();
                            }
                        }
                        break;
                }
            }
        };

        findViewById(R.id.controller_title_back).setOnClickListener(onClickListener);
        findViewById(R.id.controller_btn_danmu).setOnClickListener(onClickListener);
        findViewById(R.id.controller_btn_fullscreen).setOnClickListener(onClickListener);
        findViewById(R.id.controller_root_view).setOnClickListener(onClickListener);

        playView = findViewById(R.id.controller_play);
        loadingBar = findViewById(R.id.controller_loading);
        mobileView = findViewById(R.id.controller_mobile);
        currentTimeView = findViewById(R.id.controller_current_duration);
        totalTimeView = findViewById(R.id.controller_total_duration);
        tipsView = findViewById(R.id.controller_tips);

        deblockingView = findViewById(R.id.controller_deblocking);

        deblockingView.setOnClickListener(onClickListener);
        mobileView.setOnClickListener(onClickListener);

        seekBar = findViewById(R.id.controller_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentTimeView != null) {
                    currentTimeView.setText(AndroidUtils.getInstance().stringForAudioTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // isSeeking is cleared before the early return, so progress updates resume in
                // every case.
                isSeeking = false;
                if (isTrialEnded && previewDuration > 0) {
                    PlayerManager.getInstance().onCompletion();
                    return;
                }

                int progress = seekBar.getProgress();
                if (previewDuration > 0) {
                    // In preview mode, 0 seeks to the start and a value at or past the preview
                    // length (the bar's max) completes. Anything else seeks normally.
                    if (progress == 0) {
                        PlayerManager.getInstance().seekTo(0);
                    } else if (progress >= previewDuration) {
                        PlayerManager.getInstance().onCompletion();
                    } else {
                        PlayerManager.getInstance().seekTo(progress);
                    }
                } else {
                    PlayerManager.getInstance().seekTo(progress);
                }
            }
        });
    }

    @Override
    public void onReset() {
        // Shows only the play button. The seek bar's max is left as is, and progress and
        // updateDuration set the max only while it is 0 or less, so the old max survives a reset.
        setViewVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);

        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(AndroidUtils.getInstance().stringForAudioTime(0));
        }
        // Tips are hidden even in preview mode; setPreViewTotalDuration with a positive value
        // shows them again.
        if (tipsView != null) {
            tipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onState(int state, String path) {
        switch (state) {
            case STATE_STOP:
            case STATE_ERROR:
                onReset();
                break;
            case STATE_BUFFER:
                setViewVisibilities(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case STATE_PLAY:
                // Danmu resumes only if the danmu button left its container visible.
                if (danmuContainer != null && danmuContainer.getVisibility() == View.VISIBLE) {
                    PlayerManager.getInstance().onResumeDanmu();
                }
                setViewVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);

                //监听播放开始
                if (controllerListener != null) {
                    controllerListener.onStart();
                }
                break;
            case STATE_PAUSE:
                setViewVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case STATE_MOBILE:
                setViewVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case STATE_COMPLETION:
                // Marked as ended whether or not a preview limit is set; the flag only changes
                // seeking when previewDuration is positive.
                isTrialEnded = true;
                // With a preview limit, the deblocking overlay and its tip text take the place of
                // the play button.
                if (previewDuration > 0) {
                    setViewVisibilities(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                    if (tipsView != null) {
                        tipsView.setText(AppConfig.getInstance().getStringJson().getMovie_vip_play2());
                    }
                } else {
                    setViewVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                }

                if (isOrientationPortrait() && controllerListener != null) {
                    controllerListener.onCompletion();
                }
                break;
        }
    }

    @Override
    public void progress(final long position, final long duration, int bufferValue) {
        if (seekBar != null) {
            // post queues the update on the view's UI thread, and the seek bar is checked again
            // inside because the runnable runs later.
            post(new Runnable() {
                @Override
                public void run() {
                    if (seekBar != null) {
                        // The max is set once, on the first update where it is 0 or less: preview
                        // length if set, else the real duration. Example: previewDuration 30000
                        // and duration 600000 give max 30000 and a 30000 total label; SeekBar
                        // clamps positions past the max.
                        if (seekBar.getMax() <= 0) {
                            seekBar.setMax((int) (previewDuration > 0 ? previewDuration : duration));
                            if (totalTimeView != null) {
                                totalTimeView.setText(AndroidUtils.getInstance().stringForAudioTime(previewDuration > 0 ? previewDuration : duration));
                            }
                        }
                        if (!isSeeking) {
                            seekBar.setProgress((int) position);
                        }
                    }
                    if (tipsView != null && previewDuration > 0) {
                        // Remaining preview time is previewDuration - position, e.g. 30000 - 12000
                        // = 18000, formatted and inserted into the try-text format string.
                        tipsView.setText(String.format(AppConfig.getInstance().getStringJson().getMovie_try(), AndroidUtils.getInstance().stringForAudioTime(previewDuration - position)));
                    }
                }
            });
        }
    }

    @Override
    public void onBuffer(int bufferValue) {
        if (seekBar != null && seekBar.getSecondaryProgress() != bufferValue) {
            seekBar.setSecondaryProgress(bufferValue);
        }
    }


    @Override
    public void onDestroy() {
        // Unlike onReset, this leaves the total-time label and the tips unchanged.
        setViewVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onPathInvalid() {
    }

    @Override
    public void setPreViewTotalDuration(String duration) {
        // The parsed number is multiplied by 1000 before it is stored, e.g. "30" becomes 30000; a
        // parsed value of 0 or less leaves the current limit unchanged.
        int previewMins = AndroidUtils.getInstance().parseInt(duration);
        if (previewMins > 0) {
            this.setPreViewTotalDuration(previewMins * 1000);
        }
    }

    public void setPreViewTotalDuration(long preViewTotalDuration) {
        // A non-positive value only hides the tips; previewDuration keeps its previous value, so
        // an earlier limit still applies.
        if (preViewTotalDuration > 0) {
            if (tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
            }
            try {
                previewDuration = preViewTotalDuration;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The total label shows the preview length right away, before any progress update
                // sets the seek bar max.
                if (totalTimeView != null) {
                    totalTimeView.setText(AndroidUtils.getInstance().stringForAudioTime(previewDuration));
                }
            }
        } else {
            if (tipsView != null) {
                tipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateDuration(long position, long duration) {
        if (seekBar != null) {
            // Same one-time max rule as progress(), but it runs on the calling thread and sets
            // progress even while the user is dragging.
            if (seekBar.getMax() <= 0) {
                seekBar.setMax((int) (previewDuration > 0 ? previewDuration : duration));
                if (totalTimeView != null) {
                    totalTimeView.setText(AndroidUtils.getInstance().stringForAudioTime(previewDuration > 0 ? previewDuration : duration));
                }
            }
            seekBar.setProgress((int) position);
        }
    }

    @Override
    public void setTitleTopOffset(int height) {
        // Both the title margin and the tool bar take the given height in pixels.
        findViewById(R.id.controller_title_margin).getLayoutParams().height = height;
        findViewById(R.id.controller_tool_bar).getLayoutParams().height = height;
    }

    /**
     * The title is set only in portrait; in landscape the call leaves the text as it was.
     */
    @Override
    public void setVideoTitle(String title) {
        //设置标题
        if (isOrientationPortrait()) {
            ((TextView) findViewById(R.id.controller_title)).setText(title);
        }
    }

    /**
     * Argument order is loading, play, deblocking, mobile. Buffering shows loading only, pause and
     * reset show play only, mobile shows mobile only, preview completion shows deblocking only,
     * and playing hides all four. Each view is null-checked, so calls before initViews do nothing.
     */
    public final void setViewVisibilities(int loadingVisibility, int playVisibility, int deblockingVisibility, int mobileVisibility) {
        if (loadingBar != null) {
            loadingBar.setVisibility(loadingVisibility);
        }
        if (playView != null) {
            playView.setVisibility(playVisibility);
        }
        if (deblockingView != null) {
            deblockingView.setVisibility(deblockingVisibility);
        }
        if (mobileView != null) {
            mobileView.setVisibility(mobileVisibility);
        }
    }
}
