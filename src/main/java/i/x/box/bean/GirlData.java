/*
 * Holds three string lists named location, say and wx, with public fields and plain getters and
 * setters. Each setter keeps the list it is given, so the caller and this holder share one list.
 */
package i.x.box.bean;

import java.util.List;

public class GirlData {

    public List<String> location;
    public List<String> say;
    public List<String> wx;

    public List<String> getLocation() {
        return location;
    }

    public List<String> getSay() {
        return say;
    }

    public List<String> getWx() {
        return wx;
    }

    public void setLocation(List<String> location) {
        this.location = location;
    }

    public void setSay(List<String> say) {
        this.say = say;
    }

    public void setWx(List<String> wx) {
        this.wx = wx;
    }
}
