/*
 * Wraps the three AppApi calls as static methods that run on an io scheduler and deliver results
 * on the Android main thread. Each first checks ApiConfig.isAvailable. With no host configured,
 * login and videoList answer from local data (an offline user config and a locally loaded video
 * list), while statusReport fails. The callback is optional throughout, and onRequest fires when
 * the ResultObserver starts.
 */
package app.api;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;

import i.x.App;
import i.x.bise.bean.VideoInfo;
import i.x.user.bean.Report;
import i.x.user.bean.UserInfo;
import i.x.video.bean.VideoData;

import ad.util.DataLoader;
import ad.util.KvStore;

import app.config.UserSession;
import app.net.callback.Callback;
import app.net.model.DataResult;
import app.net.ui.ResultObserver;
import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteRequests {

    /**
     * Any server error is also turned into the offline config and delivered as success, so login
     * never calls onFailed.
     */
    public static void login(final Callback<UserInfo> callback) {
        if (!ApiConfig.getInstance().isAvailable()) {
            if (callback != null) {
                callback.onSuccess(UserSession.getInstance().createOffConfig());
            }
            return;
        }
        // The literal "0" is sent as the emulator field.
        ApiClient.getRetrofit().create(AppApi.class)
                .login("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<UserInfo>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onRequest();
                        }
                    }

                    @Override
                    public void showError(DataResult<UserInfo> error) {
                        if (callback != null) {
                            callback.onSuccess(UserSession.getInstance().createOffConfig());
                        }
                    }

                    @Override
                    public void onSuccess(DataResult<UserInfo> result) {
                        // The session stores the user before the callback runs, so callers can
                        // read it from UserSession inside onSuccess.
                        UserSession.getInstance().setUserInfo(result.getData());
                        if (callback != null) {
                            callback.onSuccess(result.getData());
                        }
                    }
                });
    }

    /**
     * Without a host the type argument is ignored, and the local list for "0", 0 is returned.
     */
    public static void videoList(String type, final Callback<List<VideoInfo>> callback) {
        if (!ApiConfig.getInstance().isAvailable()) {
            VideoData data = DataLoader.getVideoList("0", 0);
            if (callback != null) {
                callback.onSuccess(data.getList());
            }
            return;
        }
        ApiClient.getRetrofit().create(AppApi.class)
                .recommend(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<VideoData>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onRequest();
                        }
                    }

                    @Override
                    public void showError(DataResult<VideoData> error) {
                        if (callback != null) {
                            callback.onFailed(error.getCode(), error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(DataResult<VideoData> result) {
                        if (callback == null) {
                            return;
                        }
                        // A missing data object or list is reported as failure code 0 with message
                        // "empty", rather than as an empty success.
                        if (result.getData() == null || result.getData().getList() == null) {
                            callback.onFailed(0, "empty");
                        } else {
                            callback.onSuccess(result.getData().getList());
                        }
                    }
                });
    }

    public static void statusReport(String name, double ecpm, int value, final Callback<Report> callback) {
        statusReport(name, ecpm, value, null, callback);
    }

    /**
     * Reporting is skipped entirely when App reports develop mode, and in that case the callback
     * is never called.
     */
    public static void statusReport(String name, double ecpm, int value, ATAdInfo atAdInfo, final Callback<Report> callback) {
        if (App.getInstance().isDevelop()) {
            return;
        }
        // With no host the callback fails with NETWORK_STATE_NO_CONNECTION (0) and an empty
        // message.
        if (!ApiConfig.getInstance().isAvailable()) {
            if (callback != null) {
                callback.onFailed(ApiConfig.NETWORK_STATE_NO_CONNECTION, "");
            }
            return;
        }
        // All values travel as strings, so ecpm 1.5 and value 2 become "1.5" and "2". The
        // ad_source field is always "9".
        Map<String, String> params = new HashMap<>();
        params.put("event_name", name);
        params.put("ecpm", "" + ecpm);
        params.put("report_data", "" + value);
        params.put("ad_source", "9");
        // The three ad fields are added only when ad info is given. The shorter overload passes
        // null, so its requests lack them.
        if (atAdInfo != null) {
            params.put("trans_id", atAdInfo.getShowId());
            params.put("source_type", String.valueOf(atAdInfo.getAdSourceAdType()));
            params.put("network_id", String.valueOf(atAdInfo.getNetworkFirmId()));
        }
        ApiClient.getRetrofit().create(AppApi.class)
                .statusReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Report>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onRequest();
                        }
                    }

                    @Override
                    public void showError(DataResult<Report> error) {
                        if (callback != null) {
                            callback.onFailed(error.getCode(), error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(DataResult<Report> result) {
                        // The server's limit_ad flag is cached as the boolean "adv_status", true
                        // only when it equals "1". A null result or null data leaves the stored
                        // value unchanged.
                        if (result != null && result.getData() != null) {
                            KvStore.getInstance().putBoolean("adv_status", TextUtils.equals("1", result.getData().getLimit_ad()));
                        }
                        if (callback != null) {
                            callback.onSuccess(result.getData());
                        }
                    }
                });
    }
}
