/*
 * Overlay shown once a movie is unlocked: a loading panel that switches to an error panel five
 * seconds after showLoading. Tapping the error panel opens the configured unlock_jump URL in
 * WebActivity when one is set. The back button forwards to the hosting activity's onBackPressed.
 * All labels come from the app's string config through NumberUtils.formatHtml.
 */
package i.x.movie.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.config.ConfigManager;
import app.device.AppConfig;
import app.device.NumberUtils;

import i.x.web.WebActivity;

public class VideoLoadingView extends LinearLayout {

    /**
     * Holds the pending switch to the error panel so a repeated showLoading can cancel it and
     * restart the five-second timer.
     */
    public Runnable errorTask;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_video_loading_view, this);
        ((TextView) findViewById(R.id.tv_error)).setText(NumberUtils.formatHtml(AppConfig.getInstance().getStringJson().getMovie_load_error()));
        ((TextView) findViewById(R.id.view_tv_ing)).setText(NumberUtils.formatHtml(AppConfig.getInstance().getStringJson().getMovie_load_ing()));
        ((TextView) findViewById(R.id.view_tv_error)).setText(NumberUtils.formatHtml(AppConfig.getInstance().getStringJson().getMovie_load_tips()));
        findViewById(R.id.view_error).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String urls = ConfigManager.getInstance().getAppConfig().getUnlock_jump();
                if (!TextUtils.isEmpty(urls)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // NEW_TASK lets the start work when the view's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", urls);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void showLoading() {
        findViewById(R.id.view_error).setVisibility(View.GONE);
        findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
        // The view must be attached to a window, because View.getHandler returns null before that.
        getHandler().removeCallbacks(errorTask);
        errorTask = new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.view_loading).setVisibility(View.GONE);
                findViewById(R.id.view_error).setVisibility(View.VISIBLE);
            }
        };
        getHandler().postDelayed(errorTask, 5000);
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the hosting activity from the view's context; when none is found, the tap
                // does nothing.
                Activity activity = AppConfig.getInstance().getActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
