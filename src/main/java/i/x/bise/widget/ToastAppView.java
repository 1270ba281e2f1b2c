/*
 * Supplies view_toast_app as the layout for BaseToastView and writes the text into its
 * toast_app_text view.
 */
package i.x.bise.widget;

import android.app.Activity;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

/**
 * Window toast laid over an activity: a text bubble with the countdown in window_delayed.
 */
public class ToastAppView extends BaseToastView {

    public ToastAppView(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_app;
    }

    @Override
    public void setText(String text) {
        ((TextView) findViewById(R.id.toast_app_text)).setText(text);
    }
}
