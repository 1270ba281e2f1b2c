/*
 * Generic holder whose single data field carries a payload of type T.
 */
package i.v.bean;

/**
 * The envelope of a bundled payload as fastjson reads it: the payload sits under "data".
 */
public class ResultInfo<T> {
    public T data;

    public T getData() {
        return data;
    }
}
