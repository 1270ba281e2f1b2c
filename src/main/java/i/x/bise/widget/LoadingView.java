/*
 * Switches one view between loading, empty and error presentations by toggling three children it
 * builds itself inside a centred vertical box. The state field records which presentation is
 * shown, and the click listener checks it. Each show method sets state and the spinner and icon
 * visibility, then passes the text to setMessage, which hides the text view for an empty message.
 * Because the constructor ends in reset, a new view shows nothing.
 */
package i.x.bise.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

/**
 * Loading, empty and error states in one view: a spinner, an icon and a line of text, built in
 * code. Tapping the shown empty or error state calls the refresh listener.
 */
public class LoadingView extends FrameLayout {

    /**
     * Values of state; the click handler reads them.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    public interface RefreshListener {
        void onRefresh();
    }

    public ProgressBar progressBar;
    public ImageView iconView;
    public TextView textView;
    public RefreshListener refreshListener;
    public int state = STATE_NONE;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        // At density 2.0, dp(16) is 32 pixels on every side.
        box.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        box.addView(iconView, new LinearLayout.LayoutParams(dp(120), dp(120)));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        box.addView(textView, textParams);

        // The box only wraps its content, but the click listener sits on this whole view, so a tap
        // anywhere in it counts.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Only the empty and error states answer a tap; loading and reset ignore it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((state == STATE_EMPTY || state == STATE_ERROR) && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        // Runs last because reset touches the children created above.
        reset();
    }

    public final int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 at density 1.33 gives 13.3
        // + 0.5 = 13.8, so 13.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces the default grey set in the constructor.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Hides every child and leaves no state, so taps do nothing until a state is shown again.
     */
    public void reset() {
        state = STATE_NONE;
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        // Clearing the text stops a later state from inheriting an old message.
        textView.setText(null);
    }

    public void showLoadingView() {
        showLoadingView(null);
    }

    /**
     * An empty message shows the spinner alone.
     */
    public void showLoadingView(String message) {
        // Loading never shows the icon, so an icon from an earlier error is hidden.
        state = STATE_LOADING;
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        setMessage(message);
    }

    public void showEmptyView(String message) {
        // The empty state shows text only and never an icon.
        state = STATE_EMPTY;
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        setMessage(message);
    }

    public void showErrorView(String message) {
        // Falls back to the default list error icon.
        showErrorView(message, R.mipmap.ic_list_error);
    }

    /**
     * An iconRes of 0 shows the text without an icon.
     */
    public void showErrorView(String message, int iconRes) {
        state = STATE_ERROR;
        progressBar.setVisibility(View.GONE);
        if (iconRes != 0) {
            // The image is set only when shown, so a hidden icon keeps whatever it last held.
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        setMessage(message);
    }

    public final void setMessage(String message) {
        textView.setText(message);
        // Null and "" both hide the text view, so the spinner or icon stands alone.
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
