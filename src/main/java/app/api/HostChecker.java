/*
 * Runs on its own thread to find a working API host. It takes the host list from the app config
 * and requests each host in order through a URL built from a format string, then stores the first
 * accepted host in ApiConfig. The listener gets progress before each attempt and at most one
 * finish call: true on success, or false once the list is exhausted.
 */
package app.api;

import android.util.Pair;

import app.device.AppConfig;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HostChecker extends Thread {
    public OkHttpClient client;
    public List<String> hosts;
    /**
     * Starts at -1 so the first increment selects the first host.
     */
    public int index = -1;
    public String hostFormat = AppConfig.getInstance().getStringJson().getHost();
    public Listener listener;

    public interface Listener {
        void onHostProgress(int size, int index);

        void onHostFinished(boolean has);
    }

    public HostChecker(Listener listener) {
        this.listener = listener;
    }

    /**
     * Three-second timeouts and no proxy keep each probe short.
     */
    public final OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .writeTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return client;
    }

    /**
     * Returns true only for a successful status whose body does not contain the host name. Any
     * exception yields false with its message.
     */
    public final Pair<Boolean, String> checkHost(String host) {
        final String url = String.format(hostFormat, host);
        try {
            Response response = getClient().newCall(new Request.Builder().url(url).get().build()).execute();
            if (response == null) {
                return new Pair<>(false, "");
            }
            String body = response.body().string();
            boolean success = response.isSuccessful();
            if (body.contains(host)) {
                return new Pair<>(false, body);
            }
            if (success) {
                return new Pair<>(true, "success");
            }
            return new Pair<>(false, body);
        } catch (final Throwable e) {
            return new Pair<>(false, e.getMessage());
        }
    }

    /**
     * Clears the listener before calling it, so later calls report nothing.
     */
    public final void notifyFinished(boolean has) {
        if (listener != null) {
            Listener toNotify = listener;
            listener = null;
            toNotify.onHostFinished(has);
        }
    }

    /**
     * Recurses once per rejected host, so stack depth grows with the length of the list.
     */
    public final void checkNextHost() {
        index++;
        if (index >= hosts.size()) {
            // 没有host可用
            notifyFinished(false);
            return;
        }
        String host = hosts.get(index);
        if (listener != null) {
            listener.onHostProgress(hosts.size(), index);
        }
        Pair<Boolean, String> result = checkHost(host);
        if (result.first) {
            ApiConfig.getInstance().setApiHost(host);
            notifyFinished(true);
        } else {
            // 找下一个host
            checkNextHost();
        }
    }

    @Override
    public void run() {
        super.run();
        hosts = AppConfig.getInstance().getStringJson().getHosts();
        checkNextHost();
    }
}
