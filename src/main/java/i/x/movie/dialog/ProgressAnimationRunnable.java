/*
 * Delayed task that MovieProgress posts to start its bar animation: it finds the bar, stores it on
 * the dialog, sets its maximum to 100 and animates linearly from 0 to the target. Duration text is
 * seconds, e.g. "1.5" gives 1500 ms, with 2.0 passed as the parse fallback.
 */
package i.x.movie.dialog;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import com.lack.sunrise.presentation.R;

import app.device.NumberUtils;

public class ProgressAnimationRunnable implements Runnable {

    public final MovieProgress progress;
    public final String durationText;
    public final int targetProgress;

    public ProgressAnimationRunnable(MovieProgress progress, String durationText, int targetProgress) {
        this.progress = progress;
        this.durationText = durationText;
        this.targetProgress = targetProgress;
    }

    @Override
    public void run() {
        MovieProgress.setProgressBar(progress, progress.findViewById(R.id.pb_progress));
        MovieProgress.getProgressBar(progress).setMax(100);
        long duration = (long) (NumberUtils.parseDouble(durationText, 2.0) * 1000);
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, targetProgress);
        animator.setDuration(duration);       // 设置动画时间
        animator.setInterpolator(new LinearInterpolator());     // 设置动画插值器
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.start();
    }
}
