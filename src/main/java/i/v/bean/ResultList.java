package i.v.bean;

import java.util.List;

/**
 * A page of items as fastjson reads it: the items sit under "list".
 */
public class ResultList<T> {
    private List<T> list;

    public ResultList() {
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
