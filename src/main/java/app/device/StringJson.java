/*
 * Plain data bean that fastjson fills from the data part of the "strings" entry that AppConfig
 * parses. Each json key is written into the public field of the same name, since the class has no
 * setters. A key missing from the json leaves its field null, and AppConfig hands out an all-null
 * instance when parsing fails. Every getter may therefore return null, and callers need their own
 * fallback. The getters only return the fields, with nothing checked, trimmed or defaulted. The
 * instance AppConfig caches is shared by all callers for the life of the process.
 */
package app.device;

import java.util.List;

/**
 * The app's texts and endpoints, read by AppConfig from the bundled store (key "strings").
 * Filled by fastjson; every field is a String except hosts.
 */
public class StringJson {

    /**
     * The field names are the json keys themselves, underscores and spelling included. Renaming a
     * field makes it silently stay null instead of failing the parse.
     */
    public String box_desc;
    public String box_dialog_btn;
    public String box_dialog_subtitle;
    public String box_dialog_title;
    public String box_girl_btn;
    public String box_girl_step1;
    public String box_girl_step2;
    public String box_girl_subtitle;
    public String box_girl_tips;
    public String box_girl_title;
    public String box_girl_title2;
    public String box_open;
    public String box_pan_save;
    public String box_pan_title;
    public String box_sub_age;
    public String box_sub_city;
    public String box_sub_wechat;
    public String box_tips;
    public String box_title;
    public String box_title2;
    public String defAvatar;
    /**
     * host and hostError are returned exactly as stored; nothing here checks that they form a url.
     */
    public String host;
    public String hostError;
    /**
     * The one field that is not a String: a json array of strings becomes this list, and a missing
     * key leaves it null rather than empty.
     */
    public List<String> hosts;
    /**
     * Used as stored; AppConfig.decodeString passes text through unchanged.
     */
    public String imageHost;
    public String js_continue;
    public String js_method;
    public String js_video;
    public String keyUm;
    public String movie_bubble_progress;
    /**
     * Returned by DeblockingPresenter.getErrorText and sent with every showError from that
     * presenter, whatever the code.
     */
    public String movie_error;
    /**
     * movie_inavil, video_reday and vip_requst, and their getters, must keep this exact spelling,
     * because they match the json keys letter for letter.
     */
    public String movie_inavil;
    public String movie_load_error;
    public String movie_load_ing;
    public String movie_load_tips;
    public String movie_loading;
    public String movie_locker_success;
    public String movie_locker_tips;
    public String movie_progress_tips;
    public String movie_start_unlocker;
    public String movie_today_remove;
    public String movie_try;
    public String movie_unlocker_continue;
    public String movie_unlocker_free;
    public String movie_vip_loading;
    public String movie_vip_play;
    public String movie_vip_play2;
    public String movie_vip_success;
    public String text_cache;
    public String text_copy;
    public String text_deblock;
    public String text_dec_success;
    public String text_id_error;
    public String text_jin;
    /**
     * text_loading goes with the list and details loads in DeblockingPresenter, and text_loading3
     * with its unlock request.
     */
    public String text_loading;
    public String text_loading3;
    public String text_send_comment;
    public String text_think;
    public String text_version;
    public String video_collect;
    public String video_guide;
    public String video_mobile_tips;
    public String video_player_back;
    public String video_reday;
    public String video_tips;
    public String vip_error;
    public String vip_requst;

    /**
     * The getters mirror the fields one for one and return them as filled, null included; none
     * falls back to a default text.
     */
    public String getBox_desc() {
        return box_desc;
    }

    public String getBox_dialog_btn() {
        return box_dialog_btn;
    }

    public String getBox_dialog_subtitle() {
        return box_dialog_subtitle;
    }

    public String getBox_dialog_title() {
        return box_dialog_title;
    }

    public String getBox_girl_btn() {
        return box_girl_btn;
    }

    public String getBox_girl_step1() {
        return box_girl_step1;
    }

    public String getBox_girl_step2() {
        return box_girl_step2;
    }

    public String getBox_girl_subtitle() {
        return box_girl_subtitle;
    }

    public String getBox_girl_tips() {
        return box_girl_tips;
    }

    public String getBox_girl_title() {
        return box_girl_title;
    }

    public String getBox_girl_title2() {
        return box_girl_title2;
    }

    public String getBox_open() {
        return box_open;
    }

    public String getBox_pan_save() {
        return box_pan_save;
    }

    public String getBox_pan_title() {
        return box_pan_title;
    }

    public String getBox_sub_age() {
        return box_sub_age;
    }

    public String getBox_sub_city() {
        return box_sub_city;
    }

    public String getBox_sub_wechat() {
        return box_sub_wechat;
    }

    public String getBox_tips() {
        return box_tips;
    }

    public String getBox_title() {
        return box_title;
    }

    public String getBox_title2() {
        return box_title2;
    }

    public String getDefAvatar() {
        return defAvatar;
    }

    public String getHost() {
        return host;
    }

    public String getHostError() {
        return hostError;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes what every later caller
     * of the shared instance sees.
     */
    public List<String> getHosts() {
        return hosts;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getJs_continue() {
        return js_continue;
    }

    public String getJs_method() {
        return js_method;
    }

    public String getJs_video() {
        return js_video;
    }

    public String getKeyUm() {
        return keyUm;
    }

    public String getMovie_bubble_progress() {
        return movie_bubble_progress;
    }

    public String getMovie_error() {
        return movie_error;
    }

    public String getMovie_inavil() {
        return movie_inavil;
    }

    public String getMovie_load_error() {
        return movie_load_error;
    }

    public String getMovie_load_ing() {
        return movie_load_ing;
    }

    public String getMovie_load_tips() {
        return movie_load_tips;
    }

    public String getMovie_loading() {
        return movie_loading;
    }

    public String getMovie_locker_success() {
        return movie_locker_success;
    }

    public String getMovie_locker_tips() {
        return movie_locker_tips;
    }

    public String getMovie_progress_tips() {
        return movie_progress_tips;
    }

    public String getMovie_start_unlocker() {
        return movie_start_unlocker;
    }

    public String getMovie_today_remove() {
        return movie_today_remove;
    }

    public String getMovie_try() {
        return movie_try;
    }

    public String getMovie_unlocker_continue() {
        return movie_unlocker_continue;
    }

    public String getMovie_unlocker_free() {
        return movie_unlocker_free;
    }

    public String getMovie_vip_loading() {
        return movie_vip_loading;
    }

    public String getMovie_vip_play() {
        return movie_vip_play;
    }

    public String getMovie_vip_play2() {
        return movie_vip_play2;
    }

    public String getMovie_vip_success() {
        return movie_vip_success;
    }

    public String getText_cache() {
        return text_cache;
    }

    public String getText_copy() {
        return text_copy;
    }

    public String getText_deblock() {
        return text_deblock;
    }

    public String getText_dec_success() {
        return text_dec_success;
    }

    public String getText_id_error() {
        return text_id_error;
    }

    public String getText_jin() {
        return text_jin;
    }

    public String getText_loading() {
        return text_loading;
    }

    public String getText_loading3() {
        return text_loading3;
    }

    public String getText_send_comment() {
        return text_send_comment;
    }

    public String getText_think() {
        return text_think;
    }

    public String getText_version() {
        return text_version;
    }

    public String getVideo_collect() {
        return video_collect;
    }

    public String getVideo_guide() {
        return video_guide;
    }

    public String getVideo_mobile_tips() {
        return video_mobile_tips;
    }

    public String getVideo_player_back() {
        return video_player_back;
    }

    public String getVideo_reday() {
        return video_reday;
    }

    public String getVideo_tips() {
        return video_tips;
    }

    public String getVip_error() {
        return vip_error;
    }

    public String getVip_requst() {
        return vip_requst;
    }
}
