/*
 * Lays out three children in a row: back and close buttons sized to their text at the ends, and a
 * weighted title between them. The title takes the remaining width and ellipsizes. Both button
 * clicks go through the single OnTitleClickListener field, which the handlers read when clicked,
 * so it can be set or replaced at any time. With no listener set, clicks do nothing.
 */
package i.x.bise.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a back button, the title in the middle and a close button.
 */
public class TitleView extends LinearLayout {

    /**
     * Both callbacks do nothing by default, so a listener overrides only what it needs.
     */
    public static class OnTitleClickListener {
        public void onBack(View v) {
        }

        public void onClose(View v) {
        }
    }

    public TextView backView;
    public TextView titleView;
    public TextView closeView;
    public OnTitleClickListener titleClickListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Together with the buttons' own minimum height, this keeps the bar at least 48dp tall.
        setMinimumHeight(dp(48));

        // The button labels are fixed English text, not resources.
        backView = createButton(context, "Back");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    // The clicked view is passed on, so one listener can serve several title bars.
                    titleClickListener.onBack(v);
                }
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 gives the title all the space the two buttons leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        closeView = createButton(context, "Close");
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onClose(v);
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives both buttons the same text size, colour, 14dp side padding and 48dp minimum height.
     */
    public final TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#333333"));
        button.setPadding(dp(14), 0, dp(14), 0);
        button.setMinHeight(dp(48));
        return button;
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel as in LoadingView: 14 at density 1.5 gives 21.5, so 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text that does not fit is cut with an ellipsis at the end.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }
}
