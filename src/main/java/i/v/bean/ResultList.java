/*
 * Generic holder whose list field carries the items; it stays null if nothing sets it.
 */
package i.v.bean;

import java.util.List;

/**
 * A page of items as fastjson reads it: the items sit under "list".
 */
public class ResultList<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
