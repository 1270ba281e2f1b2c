/*
 * Plain holder for the app's remote configuration: tab lists, a package list, ad, image and popup
 * settings, and string flags and numbers. It has no logic. Each getter returns the stored
 * reference, so lists handed out are the live lists and changes to them show in this object. Flags
 * and numeric values are kept as strings, so readers compare or parse them themselves.
 */
package i.x.bise.bean;

import i.x.video.bean.AnchorAvatar;
import i.x.window.GlobalConfig;

import java.util.List;

public class AppConfigBean {

    /**
     * May be null when unset. Both this and video_category hold Tabs entries, but they are
     * separate lists.
     */
    public List<Tabs> tabs;//video的分类

    public List<String> black_package;//黑名单
    /**
     * A GlobalConfig like this is what BaseActivity.showGlobalWindowAd reads. The overlay appears
     * only when its is_forbid value is "1".
     */
    public GlobalConfig cpl_ad;
    public ImageConfig img_config;
    /**
     * A string flag, not a boolean, so readers must compare it to an exact string value.
     */
    public String is_majia;

    public String open_imge;

    public List<Tabs> video_category;

    public String is_youxun;
    public String game_url;//游戏地址

    public String unlock_jump;

    /**
     * Defaults to "0" when nothing overwrites it. Parse it before using it as an index.
     */
    public String show_index = "0";

    public SuperDeblocking deblocking;


    public Tips video_ad_popup;

    public CoustomConfig youxun_dingzhi_config;
    public AnchorAvatar pic_time_config;

    /**
     * Numbers held as text with defaults "2.0" and "1.0". Callers parse them, and a malformed
     * value only fails at the point of parsing.
     */
    public String progress_second = "2.0";
    public String progress_finish = "1.0";

    /**
     * Returns the live list, not a copy.
     */
    public List<Tabs> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tabs> tabs) {
        this.tabs = tabs;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    /**
     * Stores the caller's list reference as is; a null argument clears the list.
     */
    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public GlobalConfig getCpl_ad() {
        return cpl_ad;
    }

    public void setCpl_ad(GlobalConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    public ImageConfig getImg_config() {
        return img_config;
    }

    public void setImg_config(ImageConfig img_config) {
        this.img_config = img_config;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public String getOpen_imge() {
        return open_imge;
    }

    public void setOpen_imge(String open_imge) {
        this.open_imge = open_imge;
    }

    public List<Tabs> getVideo_category() {
        return video_category;
    }

    public void setVideo_category(List<Tabs> video_category) {
        this.video_category = video_category;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public void setIs_youxun(String is_youxun) {
        this.is_youxun = is_youxun;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getUnlock_jump() {
        return unlock_jump;
    }

    public void setUnlock_jump(String unlock_jump) {
        this.unlock_jump = unlock_jump;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public SuperDeblocking getDeblocking() {
        return deblocking;
    }

    public void setDeblocking(SuperDeblocking deblocking) {
        this.deblocking = deblocking;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public CoustomConfig getYouxun_dingzhi_config() {
        return youxun_dingzhi_config;
    }

    public void setYouxun_dingzhi_config(CoustomConfig youxun_dingzhi_config) {
        this.youxun_dingzhi_config = youxun_dingzhi_config;
    }

    public AnchorAvatar getPic_time_config() {
        return pic_time_config;
    }

    public void setPic_time_config(AnchorAvatar pic_time_config) {
        this.pic_time_config = pic_time_config;
    }

    public String getProgress_second() {
        return progress_second;
    }

    public void setProgress_second(String progress_second) {
        this.progress_second = progress_second;
    }

    public String getProgress_finish() {
        return progress_finish;
    }

    public void setProgress_finish(String progress_finish) {
        this.progress_finish = progress_finish;
    }
}
