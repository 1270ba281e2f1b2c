/*
 * Runs the startup chain: reset the session, init SDKs and cache video, fetch the OAID, check
 * hosts, log in, then show the splash ad. Each step starts the next from its callback, moving back
 * to the UI thread where needed. Closing the ad opens MainActivity and finishes this screen. A
 * failed login shows a blocking error dialog whose dismissal retries, chosen by scene.
 */
package i.x;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.lack.sunrise.presentation.R;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import ad.util.DataLoader;
import app.api.HostChecker;
import app.api.RemoteRequests;
import app.config.ConfigManager;
import app.config.UserSession;
import app.device.OaidFetcher;
import app.device.ToastHelper;
import app.net.callback.Callback;

import i.v.adv.widgets.SplashView;
import i.x.user.bean.UserInfo;

public class SplashActivity extends AppCompatActivity {
    /**
     * Becomes true only when login succeeds.
     */
    public boolean loggedIn;

    public static void retryCheckHost(SplashActivity activity) {
        activity.checkHost();
    }

    public static void retryLogin(SplashActivity activity) {
        activity.login();
    }

    public static boolean setLoggedIn(SplashActivity activity, boolean loggedIn) {
        activity.loggedIn = loggedIn;
        return loggedIn;
    }

    public static void openSplashAd(SplashActivity activity) {
        activity.showSplashAd();
    }

    public static void notifyApiError(SplashActivity activity, int scene, String title, String error) {
        activity.showApiError(scene, title, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The session is reset before startup, so each launch logs in fresh.
        UserSession.getInstance().reset();
        initApp();
    }

    public final void initApp() {
        App.getInstance().initSdk(getApplicationContext());
        AdManager.cacheVideo(this);
        OaidFetcher oaidFetcher = new OaidFetcher();
        oaidFetcher.getOaid(getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkHost();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result, granted or not, reruns initApp, so SDK setup and the host check
        // start over.
        initApp();
    }

    /**
     * 检查域名
     */
    public final void checkHost() {
        new HostChecker(new HostChecker.Listener() {
            @Override
            public void onHostFinished(boolean hasData) {
                // hasData is ignored, so login runs whether or not the host check found data.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                });
            }

            @Override
            public void onHostProgress(int length, int currentIndex) {
            }
        }).start();
    }

    /**
     * 展示开屏
     */
    public final void showSplashAd() {
        // The app config is loaded from DataLoader before the splash ad is shown.
        ConfigManager.getInstance().setAppConfig(DataLoader.getConfig());
        SplashView adView = findViewById(R.id.splash);
        adView.showSplash(new AdCallback() {
            @Override
            public void onClosure(AdResult result) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing after starting MainActivity means back from the main screen does not
                // return to the splash.
                finish();
            }

            @Override
            public void onShow(ATAdInfo entity) {
                AdCallback.super.onShow(entity);
                // Once the splash ad shows, an interstitial is cached for later use.
                AdManager.cacheInsert(SplashActivity.this);
            }
        });
    }

    /**
     * 登录
     */
    public final void login() {
        RemoteRequests.login(new Callback<UserInfo>() {
            @Override
            public void onRequest(Object... tags) {

            }

            @Override
            public void onSuccess(UserInfo value) {
                loggedIn = true;
                showSplashAd();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Scene 3 makes dismissing the error dialog retry login.
                showApiError(3, "初始失败", String.format("code：%s，msg：%s", errorCode, errorMsg));
            }
        });
    }

    /**
     * 错误提醒
     */
    public final void showApiError(int scene, String title, String error) {
        // A finishing activity gets no dialog, and therefore no retry.
        if (isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(error)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only dismisses the dialog; the retry itself happens in the
                        // dismiss listener.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(null, null)
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Scene 1 retries the host check and scene 3 retries login. Any other scene only
                // shows a toast and leaves the splash screen where it is.
                if (1 == scene) retryCheckHost(SplashActivity.this);
                else if (3 == scene) retryLogin(SplashActivity.this);
                else ToastHelper.showToast("未知错误");
            }
        });
        dialog.show();
    }
}
