/*
 * Moves an avatar image diagonally across the screen in a loop and shows a rewarded ad when it is
 * tapped. startAni() schedules a RestartRunnable, which calls startAni(false). That call starts
 * two linear animators at the same time: one takes X from 0 to the screen width and the other
 * takes Y from 0 to the screen height, both over animationDuration. When Y reaches the screen
 * height, the vertical listener tears both animators down, clears the image and posts another
 * RestartRunnable after intervalDuration. stopAni() cancels the animators, the image and any
 * pending restart, so calling it breaks the loop.
 */
package i.x.video.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import app.observer2.SceneCodes;
import app.config.ConfigManager;
import app.device.NumberUtils;
import app.device.ScreenHelper;

/**
 * 主播动画
 */
public class AnchorView extends FrameLayout {
	/**
	 * Looked up lazily on the first animation run, so it stays null until startAni(boolean) has
	 * run once.
	 */
	public ImageView avatarView;
	public ObjectAnimator horizontalAnimator;
	public ObjectAnimator verticalAnimator;

	/**
	 * Both durations start at 0 and only change through the setters, which ignore non-positive
	 * values.
	 */
	public long animationDuration = 0;
	public RestartRunnable restartTask;
	public long intervalDuration = 0;

	public AnchorView(Context context) {
		this(context, null);
	}

	public AnchorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnchorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.view_anchor_avatar, this);
		// Config values are in seconds and fall back to 20 and 10; the int setters turn them into
		// milliseconds, so 20 becomes 20000 ms.
		setAnimationDuration(NumberUtils.parseInt(ConfigManager.getInstance().getAnimationDuration(), 20));
		setIntervalDuration(NumberUtils.parseInt(ConfigManager.getInstance().getIntervalDuration(), 10));
		// When both flags are set this way, the avatar is hidden up front, matching startAni(),
		// which then never schedules the animation.
		if (ConfigManager.getInstance().isYX()) {
			if (!ConfigManager.getInstance().isAdYX()) {
				// 移除
				View anim = findViewById(R.id.user_anatar);
				anim.setVisibility(View.GONE);
			}
		}
	}

	public void setAnimationDuration(int duration) {
		// A zero or negative value leaves the previous duration in place instead of overwriting
		// it.
		if (duration <= 0) {
			return;
		}
		setAnimationDuration(duration * 1000L);
	}

	/**
	 * 设置动画时长 毫秒
	 */
	public void setAnimationDuration(long duration) {
		if (duration <= 0) {
			return;
		}
		this.animationDuration = duration;
	}

	public void setIntervalDuration(int duration) {
		if (duration <= 0) {
			return;
		}
		setIntervalDuration(duration * 1000L);
	}

	/**
	 * 设置间隔时长 毫秒
	 */
	public void setIntervalDuration(long duration) {
		if (duration <= 0) {
			return;
		}
		this.intervalDuration = duration;
	}

	public void startAni() {
		// Clears any running loop first, so repeated calls never leave two restart tasks queued.
		stopAni();
		if (ConfigManager.getInstance().isYX()) {
			if (ConfigManager.getInstance().isAdYX()) {
				restartTask = new RestartRunnable();
				// While the first-start flag is false the animation begins at once; the flag is
				// then set, so every later start waits intervalDuration.
				postDelayed(restartTask, ConfigManager.getInstance().isFirstStart() ? intervalDuration : 0);
				ConfigManager.getInstance().setFirstStart(true);
			}
		} else {
			restartTask = new RestartRunnable();
			postDelayed(restartTask, ConfigManager.getInstance().isFirstStart() ? intervalDuration : 0);
			ConfigManager.getInstance().setFirstStart(true);
		}
	}

	public void stopAni() {
		if (horizontalAnimator != null) {
			horizontalAnimator.cancel();
			horizontalAnimator = null;
		}
		if (verticalAnimator != null) {
			verticalAnimator.cancel();
			verticalAnimator = null;
		}
		if (avatarView != null) {
			avatarView.setImageResource(0);
		}
		if (restartTask != null) {
			removeCallbacks(restartTask);
			restartTask = null;
		}
	}

	@SuppressLint("ObjectAnimatorBinding")
	public void startAni(boolean init) {
		// A restart from RestartRunnable passes false because the vertical listener has already
		// cancelled and cleared everything.
		if (init)
			stopAni();
		if (avatarView == null) {
			avatarView = findViewById(R.id.user_anatar);
			// Registered only when the view is first found, so the click listener is attached
			// exactly once.
			avatarView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AdManager.showVideo(getContext(), SceneCodes.SCENE_ANCHOR, new AdCallback() {
						@Override
						public void onClosure(AdResult result) {
						}
					});
				}
			});
		}
		ConfigManager.getInstance().getAnchorAvatar();
		avatarView.setImageResource(R.mipmap.ic_anchor_default);
		ScreenHelper screenHelper = ScreenHelper.getInstance();
		// The values reach the avatar through the update listener, which applies them with setX.
		horizontalAnimator = ObjectAnimator.ofInt(this, "number", new int[]{0, screenHelper.dpToPxInt(screenHelper.getScreenWidthDP())});
		horizontalAnimator.setDuration(animationDuration);
		horizontalAnimator.setInterpolator(new LinearInterpolator());
		horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int x = (Integer) animation.getAnimatedValue();
				ImageView view = avatarView;
				if (view != null) {
					view.setX(x);
				}
			}
		});
		horizontalAnimator.start();
		final int screenHeight = ScreenHelper.getInstance().getScreenHeight();
		verticalAnimator = ObjectAnimator.ofInt(this, "number", new int[]{0, screenHeight});
		verticalAnimator.setDuration(animationDuration);
		verticalAnimator.setInterpolator(new LinearInterpolator());
		verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int y = (Integer) animation.getAnimatedValue();
				ImageView view = avatarView;
				if (view != null) {
					view.setY(y);
				}
				// On the last frame the int animator reports exactly its end value, so this check
				// marks the end of one pass.
				if (screenHeight == y) {
					if (horizontalAnimator != null) {
						horizontalAnimator.cancel();
						horizontalAnimator = null;
					}
					if (verticalAnimator != null) {
						verticalAnimator.cancel();
						verticalAnimator = null;
					}
					if (avatarView != null) {
						avatarView.setImageResource(0);
					}
					restartTask = new RestartRunnable();
					// Schedules the next pass, which restarts the loop after intervalDuration.
					postDelayed(restartTask, intervalDuration);
					return;
				}
			}
		});
		verticalAnimator.start();
	}

	public class RestartRunnable implements Runnable {
		@Override
		public void run() {
			startAni(false);
		}
	}
}
