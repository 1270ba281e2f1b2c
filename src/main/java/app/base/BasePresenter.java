/*
 * Base for screen presenters: keeps the attached view, a loading flag that subclasses check to
 * drop repeat requests, and a Handler for delayed work. Delayed tasks must null-check the view,
 * since detachView may have cleared it before they run.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class BasePresenter {
    public BaseView view;
    public boolean loading = false;
    public Handler handler;


    public Handler getHandler() {
        if (handler == null) {
            // Created on first use and bound to that calling thread's looper, so delayed tasks run
            // on that thread.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public void runDelayed(Runnable runnable, long delayMilliseconds) {
        getHandler().postDelayed(runnable, delayMilliseconds);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void attachView(Object view) {
        attachView((BaseView) view);
    }

    public void attachView(BaseView baseView) {
        this.view = baseView;
    }

    public void detachView() {
        this.view = null;
    }

    public Map<String, String> getDefaultParams() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }
}
