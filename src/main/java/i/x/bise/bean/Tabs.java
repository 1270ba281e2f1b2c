/*
 * Holder for a tab's target id, text and type, plus an int index. The copy constructor takes the
 * three strings from another Tabs and puts its int argument into index; the two-string constructor
 * sets only id and text.
 */
package i.x.bise.bean;

public class Tabs {
    public String target_id;
    public String text;

    public String type;

    public int index;

    public Tabs() {
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * With a null bean only index is set. For example, new Tabs(null, 3) gives null id, text and
     * type with index 3. The original's own index is never copied.
     */
    public Tabs(Tabs bean, int itemType) {
        if (bean != null) {
            setTarget_id(bean.getTarget_id());
            setText(bean.getText());
            setType(bean.getType());
        }
        this.index = itemType;
    }


    /**
     * Leaves type null and index at 0.
     */
    public Tabs(String target_id, String text) {
        this.target_id = target_id;
        this.text = text;
    }
}
