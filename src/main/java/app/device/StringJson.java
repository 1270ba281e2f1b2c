package app.device;

import java.util.List;

/**
 * The app's texts and endpoints, read by AppConfig from the bundled store (key "strings").
 * Filled by fastjson; every field is a String except hosts.
 */
public class StringJson {

    private String box_desc;
    private String box_dialog_btn;
    private String box_dialog_subtitle;
    private String box_dialog_title;
    private String box_girl_btn;
    private String box_girl_step1;
    private String box_girl_step2;
    private String box_girl_subtitle;
    private String box_girl_tips;
    private String box_girl_title;
    private String box_girl_title2;
    private String box_open;
    private String box_pan_save;
    private String box_pan_title;
    private String box_sub_age;
    private String box_sub_city;
    private String box_sub_wechat;
    private String box_tips;
    private String box_title;
    private String box_title2;
    private String defAvatar;
    private String host;
    private String hostError;
    private List<String> hosts;
    private String imageHost;
    private String js_continue;
    private String js_method;
    private String js_video;
    private String keyUm;
    private String movie_bubble_progress;
    private String movie_error;
    private String movie_inavil;
    private String movie_load_error;
    private String movie_load_ing;
    private String movie_load_tips;
    private String movie_loading;
    private String movie_locker_success;
    private String movie_locker_tips;
    private String movie_progress_tips;
    private String movie_start_unlocker;
    private String movie_today_remove;
    private String movie_try;
    private String movie_unlocker_continue;
    private String movie_unlocker_free;
    private String movie_vip_loading;
    private String movie_vip_play;
    private String movie_vip_play2;
    private String movie_vip_success;
    private String text_cache;
    private String text_copy;
    private String text_deblock;
    private String text_dec_success;
    private String text_id_error;
    private String text_jin;
    private String text_loading;
    private String text_loading3;
    private String text_send_comment;
    private String text_think;
    private String text_version;
    private String video_collect;
    private String video_guide;
    private String video_mobile_tips;
    private String video_player_back;
    private String video_reday;
    private String video_tips;
    private String vip_error;
    private String vip_requst;

    public String getBox_desc() {
        return box_desc;
    }

    public void setBox_desc(String box_desc) {
        this.box_desc = box_desc;
    }

    public String getBox_dialog_btn() {
        return box_dialog_btn;
    }

    public void setBox_dialog_btn(String box_dialog_btn) {
        this.box_dialog_btn = box_dialog_btn;
    }

    public String getBox_dialog_subtitle() {
        return box_dialog_subtitle;
    }

    public void setBox_dialog_subtitle(String box_dialog_subtitle) {
        this.box_dialog_subtitle = box_dialog_subtitle;
    }

    public String getBox_dialog_title() {
        return box_dialog_title;
    }

    public void setBox_dialog_title(String box_dialog_title) {
        this.box_dialog_title = box_dialog_title;
    }

    public String getBox_girl_btn() {
        return box_girl_btn;
    }

    public void setBox_girl_btn(String box_girl_btn) {
        this.box_girl_btn = box_girl_btn;
    }

    public String getBox_girl_step1() {
        return box_girl_step1;
    }

    public void setBox_girl_step1(String box_girl_step1) {
        this.box_girl_step1 = box_girl_step1;
    }

    public String getBox_girl_step2() {
        return box_girl_step2;
    }

    public void setBox_girl_step2(String box_girl_step2) {
        this.box_girl_step2 = box_girl_step2;
    }

    public String getBox_girl_subtitle() {
        return box_girl_subtitle;
    }

    public void setBox_girl_subtitle(String box_girl_subtitle) {
        this.box_girl_subtitle = box_girl_subtitle;
    }

    public String getBox_girl_tips() {
        return box_girl_tips;
    }

    public void setBox_girl_tips(String box_girl_tips) {
        this.box_girl_tips = box_girl_tips;
    }

    public String getBox_girl_title() {
        return box_girl_title;
    }

    public void setBox_girl_title(String box_girl_title) {
        this.box_girl_title = box_girl_title;
    }

    public String getBox_girl_title2() {
        return box_girl_title2;
    }

    public void setBox_girl_title2(String box_girl_title2) {
        this.box_girl_title2 = box_girl_title2;
    }

    public String getBox_open() {
        return box_open;
    }

    public void setBox_open(String box_open) {
        this.box_open = box_open;
    }

    public String getBox_pan_save() {
        return box_pan_save;
    }

    public void setBox_pan_save(String box_pan_save) {
        this.box_pan_save = box_pan_save;
    }

    public String getBox_pan_title() {
        return box_pan_title;
    }

    public void setBox_pan_title(String box_pan_title) {
        this.box_pan_title = box_pan_title;
    }

    public String getBox_sub_age() {
        return box_sub_age;
    }

    public void setBox_sub_age(String box_sub_age) {
        this.box_sub_age = box_sub_age;
    }

    public String getBox_sub_city() {
        return box_sub_city;
    }

    public void setBox_sub_city(String box_sub_city) {
        this.box_sub_city = box_sub_city;
    }

    public String getBox_sub_wechat() {
        return box_sub_wechat;
    }

    public void setBox_sub_wechat(String box_sub_wechat) {
        this.box_sub_wechat = box_sub_wechat;
    }

    public String getBox_tips() {
        return box_tips;
    }

    public void setBox_tips(String box_tips) {
        this.box_tips = box_tips;
    }

    public String getBox_title() {
        return box_title;
    }

    public void setBox_title(String box_title) {
        this.box_title = box_title;
    }

    public String getBox_title2() {
        return box_title2;
    }

    public void setBox_title2(String box_title2) {
        this.box_title2 = box_title2;
    }

    public String getDefAvatar() {
        return defAvatar;
    }

    public void setDefAvatar(String defAvatar) {
        this.defAvatar = defAvatar;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHostError() {
        return hostError;
    }

    public void setHostError(String hostError) {
        this.hostError = hostError;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public String getImageHost() {
        return imageHost;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public String getJs_continue() {
        return js_continue;
    }

    public void setJs_continue(String js_continue) {
        this.js_continue = js_continue;
    }

    public String getJs_method() {
        return js_method;
    }

    public void setJs_method(String js_method) {
        this.js_method = js_method;
    }

    public String getJs_video() {
        return js_video;
    }

    public void setJs_video(String js_video) {
        this.js_video = js_video;
    }

    public String getKeyUm() {
        return keyUm;
    }

    public void setKeyUm(String keyUm) {
        this.keyUm = keyUm;
    }

    public String getMovie_bubble_progress() {
        return movie_bubble_progress;
    }

    public void setMovie_bubble_progress(String movie_bubble_progress) {
        this.movie_bubble_progress = movie_bubble_progress;
    }

    public String getMovie_error() {
        return movie_error;
    }

    public void setMovie_error(String movie_error) {
        this.movie_error = movie_error;
    }

    public String getMovie_inavil() {
        return movie_inavil;
    }

    public void setMovie_inavil(String movie_inavil) {
        this.movie_inavil = movie_inavil;
    }

    public String getMovie_load_error() {
        return movie_load_error;
    }

    public void setMovie_load_error(String movie_load_error) {
        this.movie_load_error = movie_load_error;
    }

    public String getMovie_load_ing() {
        return movie_load_ing;
    }

    public void setMovie_load_ing(String movie_load_ing) {
        this.movie_load_ing = movie_load_ing;
    }

    public String getMovie_load_tips() {
        return movie_load_tips;
    }

    public void setMovie_load_tips(String movie_load_tips) {
        this.movie_load_tips = movie_load_tips;
    }

    public String getMovie_loading() {
        return movie_loading;
    }

    public void setMovie_loading(String movie_loading) {
        this.movie_loading = movie_loading;
    }

    public String getMovie_locker_success() {
        return movie_locker_success;
    }

    public void setMovie_locker_success(String movie_locker_success) {
        this.movie_locker_success = movie_locker_success;
    }

    public String getMovie_locker_tips() {
        return movie_locker_tips;
    }

    public void setMovie_locker_tips(String movie_locker_tips) {
        this.movie_locker_tips = movie_locker_tips;
    }

    public String getMovie_progress_tips() {
        return movie_progress_tips;
    }

    public void setMovie_progress_tips(String movie_progress_tips) {
        this.movie_progress_tips = movie_progress_tips;
    }

    public String getMovie_start_unlocker() {
        return movie_start_unlocker;
    }

    public void setMovie_start_unlocker(String movie_start_unlocker) {
        this.movie_start_unlocker = movie_start_unlocker;
    }

    public String getMovie_today_remove() {
        return movie_today_remove;
    }

    public void setMovie_today_remove(String movie_today_remove) {
        this.movie_today_remove = movie_today_remove;
    }

    public String getMovie_try() {
        return movie_try;
    }

    public void setMovie_try(String movie_try) {
        this.movie_try = movie_try;
    }

    public String getMovie_unlocker_continue() {
        return movie_unlocker_continue;
    }

    public void setMovie_unlocker_continue(String movie_unlocker_continue) {
        this.movie_unlocker_continue = movie_unlocker_continue;
    }

    public String getMovie_unlocker_free() {
        return movie_unlocker_free;
    }

    public void setMovie_unlocker_free(String movie_unlocker_free) {
        this.movie_unlocker_free = movie_unlocker_free;
    }

    public String getMovie_vip_loading() {
        return movie_vip_loading;
    }

    public void setMovie_vip_loading(String movie_vip_loading) {
        this.movie_vip_loading = movie_vip_loading;
    }

    public String getMovie_vip_play() {
        return movie_vip_play;
    }

    public void setMovie_vip_play(String movie_vip_play) {
        this.movie_vip_play = movie_vip_play;
    }

    public String getMovie_vip_play2() {
        return movie_vip_play2;
    }

    public void setMovie_vip_play2(String movie_vip_play2) {
        this.movie_vip_play2 = movie_vip_play2;
    }

    public String getMovie_vip_success() {
        return movie_vip_success;
    }

    public void setMovie_vip_success(String movie_vip_success) {
        this.movie_vip_success = movie_vip_success;
    }

    public String getText_cache() {
        return text_cache;
    }

    public void setText_cache(String text_cache) {
        this.text_cache = text_cache;
    }

    public String getText_copy() {
        return text_copy;
    }

    public void setText_copy(String text_copy) {
        this.text_copy = text_copy;
    }

    public String getText_deblock() {
        return text_deblock;
    }

    public void setText_deblock(String text_deblock) {
        this.text_deblock = text_deblock;
    }

    public String getText_dec_success() {
        return text_dec_success;
    }

    public void setText_dec_success(String text_dec_success) {
        this.text_dec_success = text_dec_success;
    }

    public String getText_id_error() {
        return text_id_error;
    }

    public void setText_id_error(String text_id_error) {
        this.text_id_error = text_id_error;
    }

    public String getText_jin() {
        return text_jin;
    }

    public void setText_jin(String text_jin) {
        this.text_jin = text_jin;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public String getText_loading3() {
        return text_loading3;
    }

    public void setText_loading3(String text_loading3) {
        this.text_loading3 = text_loading3;
    }

    public String getText_send_comment() {
        return text_send_comment;
    }

    public void setText_send_comment(String text_send_comment) {
        this.text_send_comment = text_send_comment;
    }

    public String getText_think() {
        return text_think;
    }

    public void setText_think(String text_think) {
        this.text_think = text_think;
    }

    public String getText_version() {
        return text_version;
    }

    public void setText_version(String text_version) {
        this.text_version = text_version;
    }

    public String getVideo_collect() {
        return video_collect;
    }

    public void setVideo_collect(String video_collect) {
        this.video_collect = video_collect;
    }

    public String getVideo_guide() {
        return video_guide;
    }

    public void setVideo_guide(String video_guide) {
        this.video_guide = video_guide;
    }

    public String getVideo_mobile_tips() {
        return video_mobile_tips;
    }

    public void setVideo_mobile_tips(String video_mobile_tips) {
        this.video_mobile_tips = video_mobile_tips;
    }

    public String getVideo_player_back() {
        return video_player_back;
    }

    public void setVideo_player_back(String video_player_back) {
        this.video_player_back = video_player_back;
    }

    public String getVideo_reday() {
        return video_reday;
    }

    public void setVideo_reday(String video_reday) {
        this.video_reday = video_reday;
    }

    public String getVideo_tips() {
        return video_tips;
    }

    public void setVideo_tips(String video_tips) {
        this.video_tips = video_tips;
    }

    public String getVip_error() {
        return vip_error;
    }

    public void setVip_error(String vip_error) {
        this.vip_error = vip_error;
    }

    public String getVip_requst() {
        return vip_requst;
    }

    public void setVip_requst(String vip_requst) {
        this.vip_requst = vip_requst;
    }
}
