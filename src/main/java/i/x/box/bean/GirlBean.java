/*
 * Public fields with plain getters; nothing checks or converts them, so a field that is never set
 * stays null and its getter returns null.
 */
package i.x.box.bean;

/**
 * The box page's three pictures and two lines of text, as fastjson reads them.
 */
public class GirlBean {
    public String img1;
    public String img2;
    public String img3;
    public String msg1;
    public String msg2;

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }
}
