/*
 * Application singleton that counts started activities to tell when the app returns to the
 * foreground and how long it was away. onCreate sets the static instance and registers itself for
 * activity lifecycle callbacks, so getInstance returns null before that. onActivityPaused stamps
 * the pause time. When the started count goes from zero to one, onActivityStarted turns the gap
 * since that stamp into backTimeMillis. initSdk starts the analytics and ad SDKs from the app
 * config and channel id.
 */
package i.x;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import ad.core.AdManager;
import app.device.ScreenHelper;
import app.device.AppConfig;
import app.device.AppInfo;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "App";
    public static App instance;
    public long backTimeMillis;  // 当前activity到后台的时间长度
    public int activityCount = 0;
    public long lastPauseTime;  //上一次 activity 暂停的时间
    public Activity tempActivity;
    public boolean vipShow;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    public long getBackTimeMillis() {
        return backTimeMillis;
    }

    /**
     * Truncates to whole seconds, so 2999 ms gives 2. A stored time of zero or less gives 0.
     */
    public int getBackTimeSecond() {
        if (backTimeMillis > 0) {
            try {
                return (int) (backTimeMillis / 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public Context getContext() {
        return instance.getApplicationContext();
    }

    public Activity getTempActivity() {
        return tempActivity;
    }

    public void initSdk(Context context) {
        UMConfigure.init(
                getApplicationContext()
                , AppConfig.getInstance().getStringJson().getKeyUm()
                , AppInfo.getInstance().getChannelId()
                , 1, null);
        // isDevelop returns false here, so SDK logging stays off.
        UMConfigure.setLogEnabled(isDevelop());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        AdManager.initAdSdk(context);
    }

    public boolean isDevelop() {
        return false;
    }

    public boolean isOnLine() {
        return false;
    }

    public boolean isVipShow() {
        return vipShow;
    }

    public boolean isWebpSource() {
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Clears the previous away time. If this activity's start then brings the count from 0 to
        // 1, onActivityStarted sets it again.
        backTimeMillis = 0;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public final void onEnterBackground() {
        //进入后台

    }

    public final void onEnterForeground() {
        //进入前台

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Each pause overwrites the stamp, so the away time counts from the last pause before the
        // app left the foreground.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        tempActivity = activity;
        // Example: paused at 10000 ms and the count goes 0 to 1 at 25000 ms, so backTimeMillis
        // becomes 15000. A lastPauseTime of 0 means no pause yet, and the value is left alone.
        activityCount++;
        if (activityCount == 1) {
            if (lastPauseTime > 0) {
                backTimeMillis = System.currentTimeMillis() - lastPauseTime;
            }
            // Starts of the splash or main activity are not reported as entering the foreground.
            if (!(activity instanceof SplashActivity)
                    && !(activity instanceof MainActivity)) {
                onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Background is reported only when the last started activity stops and that activity is
        // neither splash nor main.
        if (activityCount == 0 && !(activity instanceof SplashActivity)
                && !(activity instanceof MainActivity)) {
            onEnterBackground();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        ScreenHelper.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Restarts the away-time clock from now, so the next return measures from this call rather
     * than from the last pause.
     */
    public void resetBackTime() {
        lastPauseTime = System.currentTimeMillis();
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }
}
