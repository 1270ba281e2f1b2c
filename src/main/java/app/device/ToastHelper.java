/*
 * Builds toasts with a custom view inflated from R.layout.toast_layout with the app context. Each
 * one-argument method fixes a gravity, a style type and a font size of dpToPxInt(16), then
 * delegates to the four-argument showToast, which styles the view by type and shows it.
 */
package app.device;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lack.sunrise.presentation.R;

import i.x.App;

public class ToastHelper {

    /**
     * Passes the same arguments as showBottomToast, so the two give identical toasts.
     */
    public static void showToast(String text) {
        showToast(text, Gravity.BOTTOM, 0, ScreenHelper.getInstance().dpToPxInt(16));
    }

    public static void showCenterToast(String text) {
        showToast(text, Gravity.CENTER, 0, ScreenHelper.getInstance().dpToPxInt(16));
    }

    public static void showTopToast(String text) {
        showToast(text, Gravity.TOP, 0, ScreenHelper.getInstance().dpToPxInt(16));
    }

    public static void showBottomToast(String text) {
        showToast(text, Gravity.BOTTOM, 0, ScreenHelper.getInstance().dpToPxInt(16));
    }

    public static void showVip1Toast(String text) {
        showToast(text, Gravity.CENTER, 1, ScreenHelper.getInstance().dpToPxInt(16));
    }

    public static void showVip2Toast(String text) {
        showToast(text, Gravity.BOTTOM, 2, ScreenHelper.getInstance().dpToPxInt(16));
    }

    /**
     * Empty or null text returns without a toast. The y offset is always dpToPxInt(90) whatever
     * the gravity, and fontSize is applied in pixels. Type 0 gives white text on the default
     * background with 20/12 margins, 1 gives white text on vip1 with 24/12, and 2 gives #876525
     * text on vip2 with 24/16; any other type keeps the layout's own styling. The text goes
     * through NumberUtils.formatHtml before it is set.
     */
    public static void showToast(String text, int gravity, int type, int fontSize) {

        if (TextUtils.isEmpty(text)) return;
        Toast toast = new Toast(App.getInstance().getContext());
        View rootView = View.inflate(App.getInstance().getContext(), R.layout.toast_layout, null);
        TextView textView = rootView.findViewById(R.id.toast_text);
        toast.setView(rootView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, ScreenHelper.getInstance().dpToPxInt(90));
        if (toast.getView() != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            int dp12 = ScreenHelper.getInstance().dpToPxInt(12);
            int dp16 = ScreenHelper.getInstance().dpToPxInt(16);
            int dp20 = ScreenHelper.getInstance().dpToPxInt(20);
            int dp24 = ScreenHelper.getInstance().dpToPxInt(24);
            if (type == 1) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_vip1);
                layoutParams.setMargins(dp24, dp12, dp24, dp12);
            } else if (type == 2) {
                textView.setTextColor(Color.parseColor("#876525"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_vip2);
                layoutParams.setMargins(dp24, dp16, dp24, dp16);
            } else if (type == 0) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_default);
                layoutParams.setMargins(dp20, dp12, dp20, dp12);
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setText(NumberUtils.formatHtml(text));
        toast.show();
    }
}
