/*
 * Shared state for a request observer that shows a loading dialog and can cancel its request. The
 * subclass stores the subscription and sets the requesting flag. The dialog is created only when
 * both a message and a context are set. Dismissing the dialog cancels the request only when
 * back-cancel is on and the request is still running.
 */
package app.net.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import i.x.bise.widget.LoadingProgress;

import io.reactivex.disposables.Disposable;

public abstract class BaseLoadingDialog implements DialogInterface.OnDismissListener {
    public Context context;
    public Disposable disposable;
    public String message;
    public boolean requesting;
    public boolean backCancel;
    /**
     * On by default, so failed results are shown to the user unless this is turned off.
     */
    public boolean showError = true;
    public LoadingProgress progress;

    public BaseLoadingDialog() {
    }

    public void onStart() {
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setBackCancel(boolean backCancel) {
        this.backCancel = backCancel;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public boolean isRequest() {
        return this.requesting;
    }

    /**
     * Dismisses the dialog and disposes the subscription, so no further results reach the
     * observer.
     */
    public void cancel() {
        this.dismissProgress();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    public void dismissProgress() {
        if (this.progress != null) {
            this.progress.dismiss();
            // Cleared so that repeated calls do nothing.
            this.progress = null;
        }
    }

    public void showProgress() {
        if (!TextUtils.isEmpty(this.message) && context != null) {
            try {
                progress = new LoadingProgress(this.context);
                progress.setOnDismissListener(this);
                progress.setMessage(this.message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Requesting is checked so that a dismissal after the result has arrived disposes nothing.
        if (this.backCancel && this.isRequest()) {
            this.cancel();
        }
    }
}
