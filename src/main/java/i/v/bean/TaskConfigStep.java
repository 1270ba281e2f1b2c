/*
 * Pairs an int status with a list of TaskData entries. isValid decides from the status alone.
 */
package i.v.bean;

import java.util.List;

public class TaskConfigStep {
    public int status;
    public List<TaskData> value;

    public int getStatus() {
        return status;
    }

    public List<TaskData> getValue() {
        return value;
    }

    /**
     * Any status above zero is valid. 0, including the unset default, and negative values are
     * invalid.
     */
    public boolean isValid() {
        return getStatus() > 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValue(List<TaskData> value) {
        this.value = value;
    }
}
