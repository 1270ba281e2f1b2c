/*
 * Builds Retrofit instances for the app's API and assembles the common request parameters.
 * getDefaultParams builds a fresh map on each call with app, device, channel and session
 * identifiers, and adds the optional ones only when they are non-empty. The overloads fill in the
 * configured host URL and NET_TIME_OUT when no value is given, and the two families differ only in
 * the client they use: getHttpClient or getNoDefaultParams. Each call builds a new Retrofit with
 * the RxJava2 call adapter and the JSON converter.
 */
package app.network;

import android.os.Build;
import android.text.TextUtils;

import app.api.ApiConfig;
import app.device.AppInfo;
import app.net.convert.JsonConverterFactory;
import app.net.request.HttpClientProvider;
import app.config.UserSession;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.HashMap;

public class ApiClient {
    /**
     * Used whenever no timeout is passed; setNetTimeOut changes it for later builds only, since
     * each Retrofit gets the value at build time.
     */
    public static int NET_TIME_OUT = 20;
    public static final int CODE_SUCCESS = 1;

    public static HashMap<String, String> getDefaultParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", AppInfo.getInstance().getPackageName());
        params.put("app_name", AppInfo.getInstance().getAppName());
        params.put("device_id", AppInfo.getInstance().getDeviceId());
        params.put("equipment", AppInfo.getInstance().getAndroidId());
        params.put("app_version", String.valueOf(AppInfo.getInstance().getVersionCode()));
        String model = Build.MODEL;//型号
        String brand = Build.BRAND;//品牌
        // The brand is prefixed only when the model does not already contain it (case-sensitive).
        // Brand "Foo" with model "Foo 5" and release "12" gives "Foo 5 12". Model "5" gives "Foo 5
        // 12".
        params.put("sys_version", (model.contains(brand) ? "" : brand + " ") + Build.MODEL + " " + Build.VERSION.RELEASE); //系统号
        params.put("site_id", AppInfo.getInstance().getChannelId());
        // The optional identifiers are left out entirely when empty, so the server never receives
        // blank values for them.
        if (!TextUtils.isEmpty(AppInfo.getInstance().getSoftId()))
            params.put("soft_id", AppInfo.getInstance().getSoftId());
        String oaid = AppInfo.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid))
            params.put("oaid", oaid);
        // Token and user id are sent only when a session holds them, so logged-out requests carry
        // neither.
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken()))
            params.put("login_token", UserSession.getInstance().getToken());
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserid()))
            params.put("userid", UserSession.getInstance().getUserid());
        return params;
    }


    public static Retrofit getNoParamsRetrofit() {
        return getNoParamsRetrofit(ApiConfig.getInstance().getHostUrl());
    }

    public static Retrofit getRetrofit() {
        return getRetrofit(ApiConfig.getInstance().getHostUrl());
    }

    public static void setNetTimeOut(int s) {
        NET_TIME_OUT = s;
    }

    public static Retrofit getNoParamsRetrofit(String baseUrl) {
        return getNoParamsRetrofit(baseUrl, NET_TIME_OUT);
    }

    public static Retrofit getRetrofit(String baseUrl) {
        return getRetrofit(baseUrl, NET_TIME_OUT);
    }

    public static Retrofit getNoParamsRetrofit(int Timeout) {
        return getNoParamsRetrofit(ApiConfig.getInstance().getHostUrl(), Timeout);
    }

    public static Retrofit getRetrofit(int Timeout) {
        return getRetrofit(ApiConfig.getInstance().getHostUrl(), Timeout);
    }

    public static Retrofit getNoParamsRetrofit(String baseUrl, int Timeout) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpClientProvider.getClient().getNoDefaultParams(Timeout))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRetrofit(String baseUrl, int Timeout) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpClientProvider.getClient().getHttpClient(Timeout))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
    }
}
