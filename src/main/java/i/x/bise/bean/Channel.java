/*
 * Holder for a site id and a soft id, both strings, with defaults "app_group" and "0" that stay in
 * place until a setter replaces them.
 */
package i.x.bise.bean;

public class Channel {
    public String site_id = "app_group";
    public String soft_id = "0";

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
