/*
 * Holds the online configuration values as strings, some with defaults, and turns a few of them
 * into yes/no checks. isCloseAd and onlineImage compare a field with the exact string "1".
 * isInterceptTask parses popup_cpm_num as an integer and tests whether it is above zero. The
 * nested tips_data carries a Tips switch for each feature.
 */
package i.x.user.bean;

import android.text.TextUtils;

import app.device.NumberUtils;

import java.util.List;

public class Config {
    /**
     * VIP 弹窗封面地址,可为图片、GIF 或视频
     */
    public String vip_cover;

    /**
     * These string defaults apply only when a value is never assigned; calling a setter with null
     * replaces them with null.
     */
    public String delay_unlock_vip = "3";

    public String unlock_vip_num = "5";

    // 大于 0 时拦截任务
    public String popup_cpm_num = "3";

    // 是否在线读取图片,1 在线
    public String online_src;

    // 自动领取的延迟秒数,0 不自动领取
    public String auto_play_video = "0";
    /**
     * limit_ad has no default, so getLimit_ad may return null.
     */
    public String limit_ad;
    public String close_ad = "0";

    /**
     * There is no default list, so getLimit_package can return null.
     */
    public List<String> limit_package;

    /**
     * 是否关闭广告,值为 1 时关闭
     */
    public boolean isCloseAd() {
        // Null or empty means ads stay on. Only the exact text "1" closes them, so "01" or " 1"
        // give false.
        if(TextUtils.isEmpty(getClose_ad())) return false;
        return TextUtils.equals("1", getClose_ad());
    }

    public TipsData tips_data;

    public String getAuto_play_video() {
        return auto_play_video;
    }

    public String getClose_ad() {
        return close_ad;
    }

    public String getDelay_unlock_vip() {
        return delay_unlock_vip;
    }

    public String getLimit_ad() {
        return limit_ad;
    }

    public List<String> getLimit_package() {
        return limit_package;
    }

    public String getOnline_src() {
        return online_src;
    }

    public String getPopup_cpm_num() {
        return popup_cpm_num;
    }

    public TipsData getTips_data() {
        return tips_data;
    }

    public String getUnlock_vip_num() {
        return unlock_vip_num;
    }

    /**
     * 是否拦截任务,等于0不拦截
     */
    public boolean isInterceptTask() {
        // Example: the default "3" parses to 3, so tasks are intercepted; "0" gives false.
        return NumberUtils.parseInt(getPopup_cpm_num()) > 0;
    }

    public String getVip_cover() {
        return vip_cover;
    }

    public boolean onlineImage() {
        // Only the exact string "1" enables online images; a null online_src gives false.
        return TextUtils.equals("1", getOnline_src());
    }

    public void setAuto_play_video(String auto_play_video) {
        this.auto_play_video = auto_play_video;
    }

    public void setClose_ad(String close_ad) {
        this.close_ad = close_ad;
    }

    public void setDelay_unlock_vip(String delay_unlock_vip) {
        this.delay_unlock_vip = delay_unlock_vip;
    }

    public void setLimit_ad(String limit_ad) {
        this.limit_ad = limit_ad;
    }

    public void setLimit_package(List<String> limit_package) {
        this.limit_package = limit_package;
    }

    public void setOnline_src(String online_src) {
        this.online_src = online_src;
    }

    public void setPopup_cpm_num(String popup_cpm_num) {
        this.popup_cpm_num = popup_cpm_num;
    }

    public void setTips_data(TipsData tips_data) {
        this.tips_data = tips_data;
    }

    public void setUnlock_vip_num(String unlock_vip_num) {
        this.unlock_vip_num = unlock_vip_num;
    }

    public void setVip_cover(String vip_cover) {
        this.vip_cover = vip_cover;
    }
}
