/*
 * Holds app-wide state in a lazily created singleton: the application Context, an observer
 * registry and helpers that hand off to App and RewardToastManager. Call init with the Application
 * first so getContext returns the stored context. Until then, getContext fetches the current
 * Application by reflection and caches it. The ChangeNotifier is created by the first addObserver
 * call, and the notify and remove methods do nothing before that.
 */
package ad.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.config.ConfigManager;
import app.device.RewardToastManager;
import app.observer.ChangeNotifier;

import i.x.App;
import i.x.bise.bean.Tips;

import java.util.Observer;

public class AppContext {
    public volatile static AppContext instance;
    public ChangeNotifier observers;
    public Context context;

    /**
     * The instance is created under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static AppContext getInstance() {
        synchronized (AppContext.class) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
                return instance;
            }
        }

    }

    /**
     * The popup config is fetched first, but a reward of 0 or a finishing activity returns false
     * whatever that config holds.
     */
    public final boolean isWindowToastAllowed(Activity activity, int reward) {
        Tips tips = ConfigManager.getInstance().getAppConfig().getVideo_ad_popup();
        return reward > 0 && activity != null && !activity.isFinishing() && tips != null && "1".equals(tips.getOffon_window());
    }

    public void addObserver(Observer o) {
        if (observers == null) {
            observers = new ChangeNotifier();
        }
        observers.addObserver(o);
    }

    public int getBackTimeSecond() {
        return App.getInstance().getBackTimeSecond();
    }

    /**
     * Falls back to ActivityThread.currentActivityThread().getApplication() through reflection and
     * caches the result; on any exception it logs the error and returns null.
     */
    public Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            context = (Context) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    public void hideWindowToast(Activity activity) {
        RewardToastManager.getInstance().hideToast();
        RewardToastManager.getInstance().removeWindowToast(activity);
    }

    public void init(Application application) {
        this.context = application.getApplicationContext();
        KvStore.init(application.getApplicationContext());
    }

    public boolean isDevelop() {
        return App.getInstance().isDevelop();
    }

    public void notifyObserver(Object o) {
        if (observers != null)
            observers.notify(o);
    }

    public void removeAllObserver() {
        if (observers != null)
            observers.deleteObservers();
    }

    public void removeObserver(Observer o) {
        if (observers != null)
            observers.deleteObserver(o);
    }

    public void resetBackTime() {
        App.getInstance().resetBackTime();
    }

    /**
     * Whenever the window toast is not allowed, for example when reward is 0, the hint is shown as
     * a plain toast instead.
     */
    public void showWindowToast(Activity activity, String hint, int reward) {
        if (isWindowToastAllowed(activity, reward)) {
            RewardToastManager.getInstance().showWindowToast(activity, reward);
        } else {
            RewardToastManager.getInstance().showToast(hint);
        }
    }

}
