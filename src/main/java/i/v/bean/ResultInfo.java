package i.v.bean;

/**
 * The envelope of a bundled payload as fastjson reads it: the payload sits under "data".
 */
public class ResultInfo<T> {
    private T data;

    public ResultInfo() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
