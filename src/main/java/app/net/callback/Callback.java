/*
 * Callback for a request's start, its typed success data, or a failure code and message.
 */
package app.net.callback;

/**
 * base callback
 *
 * @param <T> data
 */
public interface Callback<T> {
    void onRequest(Object... objects);

    void onSuccess(T data);

    void onFailed(int code, String message);
}
