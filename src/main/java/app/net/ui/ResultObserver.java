/*
 * Observer for a single DataResult that drives the loading dialog from BaseLoadingDialog.
 * Subscribing marks the request as running and shows the dialog. The first result ends the request
 * and goes to onSuccess when it succeeds, or to an error toast when it does not. Errors become a
 * toast message.
 */
package app.net.ui;

import android.content.Context;

import app.api.ApiConfig;
import app.device.AppConfig;
import app.device.ToastHelper;
import app.net.model.DataResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResultObserver<T> extends BaseLoadingDialog implements Observer<DataResult<T>> {

    public ResultObserver() {
    }

    public ResultObserver(Context context) {
        this(context, false);
    }

    public ResultObserver(Context context, boolean backCancel) {
        this(context, "处理中...", backCancel);
    }

    public ResultObserver(Context context, String message) {
        this(context, message, false);
    }

    public ResultObserver(Context context, String message, boolean backCancel) {
        this.context = context;
        this.message = message;
        this.setBackCancel(backCancel);
    }

    /**
     * Neither this nor the no-argument constructor sets a context, so no dialog is shown.
     */
    public ResultObserver(boolean showError) {
        this.setShowError(showError);
    }

    public void showError(DataResult<T> result) {
        if (showError) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    public abstract void onSuccess(DataResult<T> result);

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        this.setRequesting(true);
        this.showProgress();
        this.onStart();
    }

    @Override
    public void onNext(DataResult<T> result) {
        // Requesting is cleared before the dialog is dismissed, so the dismiss listener does not
        // treat this as a back-cancel. cancel then disposes the subscription, so later items are
        // not delivered.
        this.setRequesting(false);
        this.dismissProgress();
        this.cancel();
        if (result.isSuccess()) {
            this.onSuccess(result);
        } else {
            this.showError(result);
        }

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        this.setRequesting(false);
        this.dismissProgress();

        DataResult<T> result = new DataResult<>();
        // When the exception text contains the API host, the configured host-error text is shown
        // instead of the raw message.
        if (e.getMessage() != null && e.getMessage().contains(ApiConfig.getInstance().getApiHost())) {
            result.setMessage(AppConfig.getInstance().getStringJson().getHostError());
        } else {
            result.setMessage(e.getMessage());
        }
        this.showError(result);
    }

    @Override
    public void onComplete() {
        this.setRequesting(false);
    }
}
