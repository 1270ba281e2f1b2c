/*
 * Carries a single limit_ad string with a plain getter and setter.
 */
package i.x.user.bean;

public class Report {

    public String limit_ad;

    public void setLimit_ad(String limit_ad){
         this.limit_ad = limit_ad;
    }
    public String getLimit_ad(){
        return this.limit_ad;
    }

}
