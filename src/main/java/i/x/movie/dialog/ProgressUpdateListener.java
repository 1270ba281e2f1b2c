/*
 * Animator listener for MovieProgress: each frame pushes the animated value into the stored bar
 * when one is set. When the value equals the target, it dismisses the dialog first and then
 * reports the target to the finish listener, if any.
 */
package i.x.movie.dialog;

import android.animation.ValueAnimator;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ProgressAnimationRunnable runnable;

    public ProgressUpdateListener(ProgressAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int num = (int) animation.getAnimatedValue();
        if (MovieProgress.getProgressBar(runnable.progress) != null) {
            MovieProgress.getProgressBar(runnable.progress).setProgress(num);
        }
        if (num == runnable.targetProgress) {
            runnable.progress.dismiss();
            if (MovieProgress.getFinishListener(runnable.progress) != null) {
                MovieProgress.getFinishListener(runnable.progress).onFinish(runnable.targetProgress);
            }
        }
    }
}
