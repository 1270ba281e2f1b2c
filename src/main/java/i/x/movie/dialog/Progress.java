/*
 * Non-cancelable loading dialog whose progress bar animates linearly from 0 to a requested value
 * over one second. Unlike MovieProgress, it starts the animation at once inside showProgress and
 * never dismisses itself. When the value reaches the target it only calls the finish listener, so
 * its owner has to close it, as ProgressPosition does while an unlock request is pending.
 */
package i.x.movie.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.lack.sunrise.presentation.R;

import app.device.NumberUtils;

import i.x.base.BaseDialog;

public class Progress extends BaseDialog {

    public Progress(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        initLayoutParams();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static Progress getInstance(Context context){
        return new Progress(context);
    }

    @Override
    public void initViews() {

    }

    public ProgressFinishListener finishListener;

    public Progress setOnProgressFinish(ProgressFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public ProgressBar progressBar;

    public static ProgressBar getProgressBar(Progress progress){
        return progress.progressBar;
    }

    public static ProgressFinishListener getFinishListener(Progress progress){
        return progress.finishListener;
    }

    public interface ProgressFinishListener {

        void onFinish(int progress);
    }
    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(int num) {
        super.show();
        // 找到进度条
        progressBar = findViewById(R.id.pb_progress);
        // 设置最大值为100
        progressBar.setMax(100);
        // The duration is fixed: "1" parses to 1.0, giving 1000 ms.
        String time = "1";
        // 进度条的变化要有动画效果
        long duration = (long) (NumberUtils.parseDouble(time, 1.0) * 1000);
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, num);
        // 设置动画时间  注意：单位是ms  1s==1000ms
        animator.setDuration(duration);
        // 设置动画插值器
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // If the bar field is null no progress is drawn, but the finish check below still
                // runs.
                if (getProgressBar(Progress.this) != null) {
                    getProgressBar(Progress.this).setProgress(value);
                }

                // onFinish fires on the frame whose animated value equals the target, e.g.
                // showProgress(90) reports 90 at the end of the second.
                if (value == num) {
                    if (getFinishListener(Progress.this) != null) {
                        getFinishListener(Progress.this).onFinish(num);
                    }
                }
            }
        });
        animator.start();
    }
}
