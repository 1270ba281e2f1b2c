/*
 * Response envelope that carries a typed data payload beside BaseResult's code and message.
 */
package app.net.model;

import app.network.ApiClient;

public class DataResult<T> extends BaseResult {
    public T data;

    @Override
    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * A result built without a code keeps 0, so it counts as a success only if
     * ApiClient.CODE_SUCCESS is 0.
     */
    public boolean isSuccess() {
        return getCode() == ApiClient.CODE_SUCCESS;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
