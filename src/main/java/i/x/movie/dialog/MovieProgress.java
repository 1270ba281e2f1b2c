/*
 * Non-cancelable dialog that shows a success title built from a number, then animates its progress
 * bar from 0 to that number. showProgress shows the dialog, formats the title and posts a
 * ProgressAnimationRunnable half a second later. That runnable finds the bar and stores it here
 * through setProgressBar. Its ProgressUpdateListener reads the bar and finish listener back
 * through the static accessors, and once the target is reached it dismisses the dialog and reports
 * the target.
 */
package i.x.movie.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import app.device.NumberUtils;

import i.x.base.BaseDialog;

public class MovieProgress extends BaseDialog {

    public MovieProgress(Context context) {
        super(context);
        setContentView(R.layout.dialog_movie_progress);
        initLayoutParams();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static MovieProgress getInstance(Context context){
        return new MovieProgress(context);
    }

    @Override
    public void initViews() {
        TextView textView = findViewById(R.id.dialog_loading);
        textView.setText(AppConfig.getInstance().getStringJson().getMovie_vip_loading());
    }

    public MovieProgressFinishListener finishListener;

    public MovieProgress setOnProgressFinish(MovieProgressFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public void showProgress(String num, String time) {
        // The count text is parsed with NumberUtils.parseInt and handed to the int overload; time
        // stays text, read later as seconds.
        showProgress(NumberUtils.parseInt(num), time);
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(int num, String time) {
        super.show();
        TextView textView = findViewById(R.id.task_titlw);
        textView.setText(String.format(AppConfig.getInstance().getStringJson().getMovie_vip_success(), num));
        // A Handler made with no arguments binds to the calling thread's looper, so the animation
        // starts on that thread 500 ms after show.
        Handler handler = new Handler();
        Runnable runnable = new ProgressAnimationRunnable(this,time,num);
        handler.postDelayed(runnable, 500);
    }


    public ProgressBar progressBar;

    public static ProgressBar getProgressBar(MovieProgress progress){
        return progress.progressBar;
    }
    public static ProgressBar setProgressBar(MovieProgress progress, ProgressBar progressBar) {
        progress.progressBar = progressBar;
        return progressBar;
    }

    public static MovieProgressFinishListener getFinishListener(MovieProgress progress){
        return progress.finishListener;
    }
    public interface MovieProgressFinishListener {
        void onFinish(int progress);
    }
}
