/*
 * Holder for a package name and start and end times. The times are raw strings with no parsing or
 * checks here, so readers must parse them and handle null.
 */
package i.x.bise.bean;

public class CoustomConfig {

    public String packagename;
    public String startime;
    public String endtime;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
