/*
 * Plays one video full screen through the shared PlayerManager singleton and fetches a playable
 * URL on demand. initMediaData stores the VideoInfo. onStart and playIfReady then play the stored
 * URL, or ask MediaController for a preview URL when none is stored. If that request fails, the
 * error code decides between a toast, an unlock dialog and a rewarded ad. After the ad, a preview
 * record is posted and playIfReady runs again, which retries the URL request. The running flag is
 * set on attach and resume and cleared on detach and pause. It stops late network callbacks from
 * starting playback or showing UI, and showLoading and hideLoading share a single loading dialog.
 */
package i.x.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.player.media.MediaPlayer;
import com.android.player.listener.PlayerActionListener;
import com.android.player.manager.PlayerManager;

import com.android.player.base.BasePlayer;
import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import app.api.MediaController;
import app.api.callback.ResultCallback;
import app.observer2.SceneCodes;
import app.device.AppConfig;
import app.device.NumberUtils;
import app.device.ToastHelper;
import app.video.util.VideoHelper;

import i.x.base.BaseDialog;
import i.x.bise.bean.VideoInfo;
import i.x.bise.widget.LoadingProgress;
import i.x.video.controller.FullScreenController;
import i.x.video.dialog.DeblockingVideoDialog;

public class FullScreenVideoPlayer extends BasePlayer<FullScreenController>
		implements View.OnClickListener {

	public LoadingProgress loadingProgress;

	public VideoInfo videoInfo;

	public boolean running;

	private void getMediaPath() {
		if (videoInfo == null) {
			return;
		}
		// Every callback path below calls hideLoading, so the dialog opened here is always closed
		// when the request finishes.
		showLoading(AppConfig.getInstance().getStringJson().getVideo_reday());
		new MediaController().previewMediaFile(videoInfo.getId(),
				new ResultCallback() {
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						hideLoading();
						// The player is reset before the running check, so even a hidden view
						// leaves the shared player in a reset state.
						PlayerManager.getInstance().onReset();
						if (!isRunning()) {
							return;
						}
						// 3008 and any unlisted code show the message as a toast; 4000 opens the
						// unlock dialog and 4100 goes straight to the rewarded ad.
						if (3008 == errorCode && isRunning()) {
							ToastHelper.showToast(errorMessage);
						} else if (4000 == errorCode && isRunning()) {
							showMessageOrVideo(errorMessage, true);
						} else if (4100 == errorCode && isRunning()) {
							showMessageOrVideo(errorMessage, false);
						} else {
							ToastHelper.showToast(errorMessage);
						}
					}

					@Override
					public void onSuccess(Object object) {
						hideLoading();
						// Results that are not a VideoInfo are ignored after the loading dialog is
						// closed.
						if (object == null || !(object instanceof VideoInfo))
							return;
						VideoInfo info = (VideoInfo) object;
						// Only the URL is copied into the stored VideoInfo; title, counts and like
						// state keep their current values.
						videoInfo.setUrl(info.getUrl());
						refreshInfoViews();
						// An empty URL, or a view that stopped running during the request, resets
						// the player instead of playing.
						if (TextUtils.isEmpty(videoInfo.getUrl()) || !isRunning())
							PlayerManager.getInstance().onReset();
						else {
							playIfReady();
						}
					}
				});
	}

	private void playVideoUrl() {
		// Any Throwable from the player is caught and printed, so a bad URL does not crash the
		// view.
		if (isRunning() && videoInfo != null && !TextUtils.isEmpty(videoInfo.getUrl())) try {
			PlayerManager.getInstance().setDataSource(videoInfo.getUrl());
			PlayerManager.getInstance().playOrPause();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public FullScreenVideoPlayer(Context context) {
		super(context);
	}

	public FullScreenVideoPlayer(Context context,
								 AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoPlayer(Context context,
								 AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_fullscreen_player_layout;
	}

	@Override
	public void initViews() {
		setVideoController(new FullScreenController(getContext()), false);
		// A tap anywhere on the player toggles play and pause on the shared player.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayerManager.getInstance().playOrPause();
			}
		});
		setOnPlayerActionListener(new PlayerActionListener() {
			@Override
			public MediaPlayer createMediaPlayer() {
				return new MediaPlayer(FullScreenVideoPlayer.this.getContext());
			}

			@Override
			public void onInvalidPath() {
				// An invalid path goes back through playIfReady, which fetches a new URL only if
				// the stored one is empty.
				playIfReady();
			}
		});
		// Looping and the 100 ms callback interval are set on the singleton, so they apply to
		// every player that uses PlayerManager.
		PlayerManager.getInstance().setLoop(true);
		PlayerManager.getInstance().setCallBackSpaceMillis(100L);
		findViewById(R.id.btn_collect).setOnClickListener(this);
		findViewById(R.id.btn_num).setOnClickListener(this);
		findViewById(R.id.btn_commend).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.view_ic_avatar).setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		refreshInfoViews();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
		onDetached();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_collect:
				likeVideo();
				break;
			case R.id.btn_commend:
				AdManager.showVideo(getContext(), SceneCodes.SCENE_VIDEO_COMMENT, null);
				break;
			case R.id.btn_wechat:
				AdManager.showVideo(getContext(), SceneCodes.SCENE_VIDEO_WECHAT, null);
				break;
			// btn_num and view_ic_avatar are registered above but reach this branch and trigger
			// nothing.
			default:
				break;
		}
	}

	public void initMediaData(VideoInfo video, int position) {
		this.videoInfo = video;
	}

	public void onStart() {
		// Drops every listener on the shared PlayerManager before this player attaches its own and
		// tries to play.
		PlayerManager.getInstance().removeAllPlayerListener();
		onAttached();
		playIfReady();
	}

	@Override
	public void onResume() {
		setRunning(true);
		PlayerManager.getInstance().onResume();
	}

	@Override
	public void onPause() {
		setRunning(false);
		PlayerManager.getInstance().onPause();
	}

	@Override
	public void onDestroy() {
		PlayerManager.getInstance().onDestroy();
		// Clearing the URL makes the next playIfReady or onRePlay request a new one.
		if (videoInfo != null)
			videoInfo.setUrl(null);
		hideLoading();
	}

	/**
	 * Unlike playIfReady, this does not check running before requesting a URL; only playVideoUrl
	 * checks it.
	 */
	public void onRePlay() {
		if (videoInfo == null) {
			return;
		}
		if (getContext() == null) {
			return;
		}
		if (TextUtils.isEmpty(videoInfo.getUrl())) {
			getMediaPath();
		} else {
			playVideoUrl();
		}
	}

	public void onRelease() {
		hideLoading();
		PlayerManager.getInstance().onStop();
	}

	private void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Checks run in a fixed order: missing video, missing context, then stopped view; any of them
	 * ends the call without a request.
	 */
	public final void playIfReady() {
		if (videoInfo == null) {
			return;
		}
		if (getContext() == null) {
			return;
		}
		if (!isRunning()) {
			return;
		}
		if (TextUtils.isEmpty(videoInfo.getUrl())) {
			getMediaPath();
		} else {
			playVideoUrl();
		}
	}

	public final void hideLoading() {
		try {
			if (loadingProgress != null && loadingProgress.isShowing()) loadingProgress.dismiss();
			// The reference is dropped even after a dismiss, so the next showLoading builds a new
			// dialog.
			loadingProgress = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void likeVideo() {
		if (videoInfo == null) {
			return;
		}
		showLoading(AppConfig.getInstance().getStringJson().getVideo_collect());
		new MediaController().likeMedia(videoInfo.getId(), new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				hideLoading();
				ToastHelper.showToast(errorMessage);
			}

			@Override
			public void onSuccess(Object object) {
				hideLoading();
				if (videoInfo == null)
					return;
				// The response object is not read; the display is rebuilt from the values already
				// in videoInfo.
				setLikeStatus(videoInfo.isLike(), videoInfo.getLikeCount());
			}
		});
	}

	public final void refreshInfoViews() {
		if (videoInfo == null) {
			return;
		}
		TextView praise = findViewById(R.id.view_tv_commend_num);
		praise.getPaint().setFakeBoldText(false);
		// The comment count shown is a number from getRandomNum(10000, 50000), not a value from
		// videoInfo.
		praise.setText(NumberUtils.formatWan(NumberUtils.getRandomNum(10000, 50000), true));
		TextView desp = findViewById(R.id.view_tv_desp);
		TextView nickname = findViewById(R.id.user_tv_nickname);
		TextView showNum = findViewById(R.id.view_tv_num);
		desp.setText(videoInfo.getTitle());
		desp.setVisibility(TextUtils.isEmpty(videoInfo.getTitle()) ? GONE
				: VISIBLE);
		nickname.setText(VideoHelper.getInstance().decodeString(videoInfo.getNickname()));
		setLikeStatus(videoInfo.isLike(), videoInfo.getLikeCount());
		((ImageView) findViewById(R.id.view_iv_collect)).setImageResource(videoInfo
				.isLike() ? R.mipmap.ic_video_collect_true
				: R.mipmap.ic_video_collect_false);
		((TextView) findViewById(R.id.view_tv_collect_num))
				.setText(NumberUtils.formatWan(videoInfo.isLike() ? videoInfo
						.getLikeCount() + 1 : videoInfo.getLikeCount(), true));
		showNum.setText(NumberUtils.formatWan(videoInfo.getNum(), true));
		getVideoCover();
	}

	/**
	 * A liked video shows one more than the stored count: num 99 with isLike true displays the
	 * formatted value of 100.
	 */
	public final void setLikeStatus(boolean isLike, int num) {
		((ImageView) findViewById(R.id.view_iv_collect))
				.setImageResource(isLike ? R.mipmap.ic_video_collect_true
						: R.mipmap.ic_video_collect_false);
		((TextView) findViewById(R.id.view_tv_collect_num))
				.setText(NumberUtils.formatWan(isLike ? num + 1 : num, true));
	}

	public final void showLoading(String msg) {
		try {
			// The dialog is created lazily and reused until hideLoading drops it.
			if (loadingProgress == null)
				loadingProgress = new LoadingProgress(getContext());
			loadingProgress.setMessage(msg);
			loadingProgress.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void showMessageOrVideo(String message, boolean dialog) {
		if (dialog) {
			try {
				DeblockingVideoDialog deblockingDialog = new DeblockingVideoDialog(getContext());
				deblockingDialog.setContentText(message);
				deblockingDialog.setOnEventListener(new BaseDialog.EventListener() {
					@Override
					public void onEvent(int action) {
						// Action 1 from the dialog leads to the rewarded-ad branch with no
						// message.
						if (1 == action) {
							showMessageOrVideo(null, false);
						}
					}
				});
				deblockingDialog.show();
			} catch (Throwable t) {
				t.printStackTrace();
				// If the dialog cannot be built or shown, the rewarded-ad branch runs directly.
				showMessageOrVideo(null, false);
			}
		} else {
			if (videoInfo != null) {
				AdManager.showVideo(getContext(), SceneCodes.SCENE_VIDEO, new AdCallback() {
					@Override
					public void onClosure(AdResult result) {
						// Only a valid ad result posts the preview record; either server answer
						// then calls playIfReady, which requests the URL again because it is still
						// empty.
						if (result.isValid()) {
							if (videoInfo == null) {
								return;
							}
							new MediaController().postPreviewRecord(videoInfo.getId(), SceneCodes.SCENE_VIDEO, new ResultCallback() {
								@Override
								public void onFailure(int errorCode, String message) {
									hideLoading();
									playIfReady();
								}

								@Override
								public void onSuccess(Object object) {
									hideLoading();
									playIfReady();
								}
							});
						}
					}
				});
			}
		}
	}

	public final boolean isRunning() {
		return running;
	}
}
