/*
 * Base dialog for app popups. Subclasses call setContentView(int), which inflates the layout and
 * immediately runs their initViews(). The class offers chainable cancel settings, two ways to size
 * the window (full screen, or centred with a width based on the screen width) and an optional
 * progress dialog shown on top. A listener field lets subclasses report integer event codes to the
 * caller.
 */
package i.x.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.lack.sunrise.presentation.R;

import i.x.bise.widget.LoadingProgress;

public abstract class BaseDialog extends AppCompatDialog {
    /**
     * show() resets this counter to 0; nothing else shown here changes it.
     */
    public int showCount = 0;
    /**
     * Set through setOnEventListener. It may be null, so subclasses firing onEvent need to check
     * it first.
     */
    public EventListener eventListener;
    public LoadingProgress progressDialog;

    public BaseDialog(Context context) {
        // Uses the centred dialog style unless a theme is passed to the second constructor.
        super(context, R.style.StyleCenterDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns this so calls can be chained. The return type is BaseDialog, so subclass-only
     * methods need a cast after chaining.
     */
    public BaseDialog setDialogCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }

    public BaseDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference so the next
     * showProgressDialog builds a new one. Exceptions are caught and ignored.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Builds the dialog on first use with this dialog's context and reuses it until it is
     * dismissed. A failure while creating or showing it is caught and its stack trace printed
     * instead of being thrown.
     */
    public void showProgressDialog(String text) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingProgress(getContext());
            }
            progressDialog.setMessage(text);
            progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化全屏布局
     */
    public int initFullLayoutParams() {
        // Returns MATCH_PARENT (-1), not a pixel width. The window fills the screen with a
        // transparent background so the layout supplies all visuals.
        Window window = getWindow();
        WindowManager.LayoutParams l = window.getAttributes();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        l.gravity = Gravity.CENTER;
        // On API 28 and above the layout may extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            l.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        //绘制系统栏背景并让布局延伸到状态栏下方
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return l.width;
    }

    /**
     * Keeps a side margin that grows with the screen width in pixels and returns the computed
     * width. For example, 720 gives 640, 1080 gives 900 (1080 − 180), 1440 gives 1220, and 1500
     * falls into the last branch and gives 1260.
     */
    public int initLayoutParams() {
        Window w = getWindow();
        WindowManager.LayoutParams l = w.getAttributes();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = wm.getDefaultDisplay().getWidth();
        if (width <= 720) {
            l.width = width - 80;
        } else if (width > 720 && width <= 1100) {
            l.width = width - 180;
        } else if (width > 1100 && width < 1500) {
            l.width = width - 220;
        } else {
            l.width = width - 240;
        }
        l.gravity = Gravity.CENTER;
        return l.width;
    }

    public abstract void initViews();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // The counter is reset after the dialog is actually shown.
        showCount = 0;
    }

    public void setOnEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Event codes are plain ints agreed between each subclass and its caller.
     */
    public interface EventListener {
        void onEvent(int eventCode);
    }
}
