/*
 * Status code and message common to every response; DataResult adds the payload and the success
 * check.
 */
package app.net.model;

public class BaseResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        message = msg;
    }
}
