/*
 * Holds the API host name, loading it lazily from the key-value store under "host" and writing it
 * back there when set, plus shared result and network-state codes. Other classes reach it through
 * the lazily created singleton and build request URLs from the host.
 */
package app.api;

import android.text.TextUtils;

import ad.util.KvStore;

public class ApiConfig {
    public static final int API_RESULT_BUY = 4000;
    public static final int API_RESULT_BUY_2 = 4100;
    public static final int API_RESULT_CANT_FIND = 3008;

    public static final int API_RESULT_EMPTY = -2;

    public static final int NETWORK_STATE_ERROR = -1;
    public static final int NETWORK_STATE_NO_CONNECTION = 0;
    public static final int NETWORK_STATE_WIFI = 1;
    public static final int NETWORK_STATE_3G = 2;

    public static ApiConfig instance;
    public String apiHost = "";

    public static ApiConfig getInstance() {
        synchronized (ApiConfig.class) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(getApiHost());
    }

    /**
     * While the cached host is empty, every call reads the store again, until a non-empty value is
     * found or set.
     */
    public String getApiHost() {
        if (TextUtils.isEmpty(apiHost)) {
            apiHost = KvStore.getInstance().getString("host");
        }
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
        KvStore.getInstance().putString("host", apiHost);
    }

    public String getHostUrl() {
        return "http://" + getApiHost() + "/api/";
    }
}
