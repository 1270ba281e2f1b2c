/*
 * Holds a flat set of string-valued settings as public fields with matching getters and setters,
 * so values can be read or written either directly or through the accessors. Nothing here parses
 * or checks the values. Only offon, offon_window and toast_window_task_delayed start at "0". Every
 * other field stays null until it is assigned, so any reader of those fields must handle null.
 */
package i.x.bise.bean;

public class Tips {

    /**
     * Like most fields here, this one has no initializer and reads null until set. A getter call
     * on a fresh instance therefore returns null, not an empty string.
     */
    public String vip;
    public String jump;
    public String show_second;
    /**
     * Starts at "0", so an instance whose source never supplies this value still reads "0" rather
     * than null.
     */
    public String offon = "0";
    public String video;
    public String movie;
    public String photo_save;
    public String photo_down;
    /**
     * Also defaults to "0". This keeps a non-null value when the field is absent from whatever
     * fills the object.
     */
    public String offon_window = "0";
    public String video_back;
    public String video_comment;
    public String toast_window_task;
    /**
     * The delay is kept as text, so any caller that needs a number must parse it itself.
     */
    public String toast_window_task_delayed = "0"; // 小窗口延迟时间(0不显示数字)

    public String movie_comment;
    public String video_wechat;
    public String movie_continue;
    public String anchor;
    public String friend_open;
    public String friend_receive;
    public String deblocking;

    /**
     * The accessors only read or assign their field. A setter can therefore put null back into a
     * field that had a "0" default.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getShow_second() {
        return show_second;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    /**
     * Returns "0" unless a setter or a direct field write has replaced it. That replacement may be
     * null.
     */
    public String getOffon() {
        return offon;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getPhoto_save() {
        return photo_save;
    }

    public void setPhoto_save(String photo_save) {
        this.photo_save = photo_save;
    }

    public String getPhoto_down() {
        return photo_down;
    }

    public void setPhoto_down(String photo_down) {
        this.photo_down = photo_down;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }


    public String getVideo_back() {
        return video_back;
    }

    public void setVideo_back(String video_back) {
        this.video_back = video_back;
    }

    public String getVideo_comment() {
        return video_comment;
    }

    public void setVideo_comment(String video_comment) {
        this.video_comment = video_comment;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    /**
     * Returns the stored text unchanged. "0" is returned when nothing has replaced the default.
     */
    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }


    public String getMovie_comment() {
        return movie_comment;
    }

    public void setMovie_comment(String movie_comment) {
        this.movie_comment = movie_comment;
    }

    public String getVideo_wechat() {
        return video_wechat;
    }

    public void setVideo_wechat(String video_wechat) {
        this.video_wechat = video_wechat;
    }

    public String getMovie_continue() {
        return movie_continue;
    }

    public void setMovie_continue(String movie_continue) {
        this.movie_continue = movie_continue;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getFriend_open() {
        return friend_open;
    }

    public void setFriend_open(String friend_open) {
        this.friend_open = friend_open;
    }

    public String getFriend_receive() {
        return friend_receive;
    }

    public void setFriend_receive(String friend_receive) {
        this.friend_receive = friend_receive;
    }

    /**
     * Last accessor pair. Like the others, it does no conversion or checking.
     */
    public String getDeblocking() {
        return deblocking;
    }

    public void setDeblocking(String deblocking) {
        this.deblocking = deblocking;
    }
}
