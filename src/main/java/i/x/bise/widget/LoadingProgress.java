/*
 * Progress dialog with an optional message line. Each getInstance call creates a new instance. One
 * flag drives two behaviours: whether a touch outside cancels the dialog, and whether the back key
 * is handled normally. When that flag is false, back is routed to an optional listener instead.
 */
package i.x.bise.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import i.x.base.BaseDialog;

public class LoadingProgress extends BaseDialog {

    /**
     * Mirrors the last value given to onSetCanceledOnTouchOutside. onKeyDown reads it to decide
     * how the back key behaves.
     */
    public boolean canceledOnTouchOutside = false;
    public TextView messageView;

    public interface BackListener {
        void onBack();
    }

    public LoadingProgress.BackListener backListener;

    public static LoadingProgress getInstance(Context context) {
        return new LoadingProgress(context);
    }

    /**
     * The constructor turns outside-touch cancel on and records it in the field, so by default
     * back behaves normally.
     */
    public LoadingProgress(Context context) {
        super(context, R.style.StyleCenterDialog);
        setContentView(R.layout.dialog_progress_view);
        setCanceledOnTouchOutside(true);
        onSetCanceledOnTouchOutside(true);

    }

    @Override
    public void initViews() {
        // Until this runs, messageView is null and message calls are silently ignored.
        messageView = findViewById(R.id.tv_msg_content);
    }

    public void setMessage(String message) {
        if (null != messageView) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Shows the dialog before setting the text, so the message view can be found by the time the
     * text is applied.
     */
    public void showMessage(String message) {
        super.show();
        if (null != messageView) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void onSetCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Only the dialog's cancelable setting changes here. The back-key branch still follows
     * canceledOnTouchOutside.
     */
    public void onSetCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOnDialogBackListener(LoadingProgress.BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When outside-touch cancel is off, back is consumed here: the listener, if any, is
            // notified, and super is skipped, so the default back handling does not run.
            if (!canceledOnTouchOutside) {
                if (backListener != null) {
                    backListener.onBack();
                }
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
