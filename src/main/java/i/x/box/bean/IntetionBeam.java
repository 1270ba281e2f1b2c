/*
 * Carries the four strings that BoxActivity.showIntention reads: age, city, say and weixin. The
 * getters return the fields as they are, and a null say appears in the tips line as the text null,
 * because Java string concatenation turns null into that word.
 */
package i.x.box.bean;

public class IntetionBeam {
    public String age;
    public String city;
    public String say;
    public String weixin;

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getSay() {
        return say;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
