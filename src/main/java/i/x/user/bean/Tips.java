/*
 * Pairs a tip text with an open flag; TipsData treats open equal to "1" as enabled.
 */
package i.x.user.bean;

public class Tips {
    public String txt;

    public String open;

    public String getOpen() {
        return open;
    }

    public String getTxt() {
        return txt;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

}
