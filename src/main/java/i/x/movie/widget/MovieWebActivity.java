/*
 * Shows a loading page that always ends in an unavailable message. Two seconds after onCreate, a
 * delayed task swaps the loading text and puts the error view on the loading widget, unless the
 * activity is already finishing. The close and refresh buttons both finish the activity. The
 * handler is kept in a field so onDestroy can drop the pending task.
 */
package i.x.movie.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;

import i.x.base.BaseActivity;
import i.x.bise.widget.LoadingView;

public class MovieWebActivity extends BaseActivity {

    public Handler handler;
    public LoadingView pageLoadingView;

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Refresh shares the close listener, so it also finishes the activity.
        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_refresh).setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_web_activity);
        ((TextView) findViewById(R.id.tv_loading)).setText(AppConfig.getInstance().getStringJson().getText_loading());
        pageLoadingView = findViewById(R.id.view_loading);
        pageLoadingView.showLoadingView(AppConfig.getInstance().getStringJson().getMovie_loading());
        pageLoadingView.setTextColor(Color.parseColor("#333333"));
        // Bound to the current looper; onCreate runs on the main thread, so the delayed task
        // touches views there.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the view updates when the activity is finishing but has not yet reached
                // onDestroy.
                if (!isFinishing()) {
                    ((TextView) findViewById(R.id.tv_loading)).setText(AppConfig.getInstance().getStringJson().getMovie_inavil());
                    if (pageLoadingView != null) {
                        pageLoadingView.showErrorView(AppConfig.getInstance().getStringJson().getMovie_error());
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, including the two-second
            // task.
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
    }
}
