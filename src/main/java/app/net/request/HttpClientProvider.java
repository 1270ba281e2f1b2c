/*
 * Lazily created, shared provider of OkHttp clients. It keeps one configured builder with timeouts
 * of ApiClient.NET_TIME_OUT seconds, connection retry, direct connections with no proxy, and the
 * logging, body-rebuild and signing interceptors. Each getHttpClient call builds a new client from
 * that builder, optionally with other timeouts. getNoDefaultParams builds a separate client that
 * has no signing interceptor.
 */
package app.net.request;

import app.network.ApiClient;
import app.net.intercept.BodyRebuildInterceptor;
import app.net.intercept.LoggingInterceptor;
import app.net.intercept.SignInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
    /**
     * Shared by every client built here; a change made to it affects clients built afterwards, not
     * clients already built.
     */
    public OkHttpClient.Builder builder;
    public volatile static HttpClientProvider instance;

    /**
     * init builder
     */
    public HttpClientProvider() {
       initBuilder();
    }

    /**
     * get instance
     * @return HttpClientProvider
     */
    public static HttpClientProvider getClient() {
        // The class lock ensures the instance is created at most once, even when several threads
        // call this at the same time.
        synchronized (HttpClientProvider.class) {
            synchronized (HttpClientProvider.class) {
                if (instance == null) {
                    instance = new HttpClientProvider();
                }
            }
        }
        return instance;
    }

    /**
     * init builder
     */
    public final void initBuilder() {
        // Application interceptors run in the order they are added. Requests pass through logging,
        // body rebuild, then signing, so the signed request is what reaches the network. Responses
        // come back through signing, body rebuild, then logging.
        builder = new OkHttpClient.Builder()
                .writeTimeout(ApiClient.NET_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(ApiClient.NET_TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(ApiClient.NET_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new BodyRebuildInterceptor())
                .addInterceptor(new SignInterceptor());
        // NO_PROXY makes connections go direct even when the system has a proxy configured.
        builder.proxy(Proxy.NO_PROXY);
    }

    /**
     * build
     * @return OkHttpClient
     */
    public OkHttpClient getHttpClient() {
        if (builder == null) {
            initBuilder();
        }
        return this.builder.build();
    }

    /**
     * do not signure
     * @return OkHttpClient
     */
    public OkHttpClient getNoDefaultParams() {
        return getNoDefaultParams(ApiClient.NET_TIME_OUT);
    }

    /**
     * do not signure
     * @param time time
     * @return OkHttpClient
     */
    public OkHttpClient getNoDefaultParams(int time) {
        // There is no SignInterceptor here, so requests from this client go out without the
        // default parameters, timestamp and signature.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new BodyRebuildInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .writeTimeout(time, TimeUnit.SECONDS)
                .readTimeout(time, TimeUnit.SECONDS)
                .connectTimeout(time, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        clientBuilder.proxy(Proxy.NO_PROXY);
        return clientBuilder.build();
    }

    /**
     * set timeout
     * @param time time
     * @return OkHttpClient
     */
    public OkHttpClient getHttpClient(int time) {
        if (builder == null) {
            initBuilder();
        }
        // The timeouts are changed on a copy of a built client, so the shared builder keeps the
        // default timeouts for later calls.
        return this.builder.build().newBuilder()
                .writeTimeout(time, TimeUnit.SECONDS)
                .readTimeout(time, TimeUnit.SECONDS)
                .connectTimeout(time, TimeUnit.SECONDS)
                .build();
    }

}
