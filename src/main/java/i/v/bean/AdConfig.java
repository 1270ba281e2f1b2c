/*
 * Holds one ad entry as three public strings: type, code and source. Each getter and setter reads
 * or writes its field directly with no checks, so unset values stay null.
 */
package i.v.bean;

public class AdConfig {
    public String ad_type;
    public String ad_code;
    public String ad_source;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
