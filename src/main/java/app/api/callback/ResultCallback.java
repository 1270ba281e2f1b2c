/*
 * An untyped result channel: success carries any object, failure a code and a message.
 */
package app.api.callback;

public interface ResultCallback {
    void onSuccess(Object data);

    void onFailure(int code, String message);
}
