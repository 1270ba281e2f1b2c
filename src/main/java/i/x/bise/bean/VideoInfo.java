/*
 * Describes one video entry, with string fields for its ids, texts, counts and flags. It adds a
 * few derived checks on top of the plain accessors. Counts and flags stay strings, and the boolean
 * and integer views are computed on each call. Liking is read from the shared user session rather
 * than from the stored up field.
 */
package i.x.bise.bean;

import android.text.TextUtils;

import ad.util.UserSession;
import app.device.NumberUtils;

/**
 * id	视频的ID
 * title	视频标题
 * cover	视频封面
 * url	视频播放地址
 * nickname	用户昵称
 * avatar	用户头像
 * num	播放次数
 * up	是否已赞
 * up_num	点赞数
 * local	推荐类型（1本地）
 */

public class VideoInfo extends BaseInfo {


    /**
     * The counters and flags start at "0" and avatar starts empty, so those read non-null on a
     * fresh object. title, cover, url, nickname and local start null.
     */
    public String id = "0";
    public String title;
    public String cover;
    public String url;
    public String nickname;
    public String avatar = "";
    public String num = "0";
    public String up_num = "0";
    public String up = "0";
    public String local;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUp() {
        return up;
    }

    /**
     * Converts up_num through NumberUtils.parseInt on each call, so the stored string is never
     * changed. For example, up_num "12" gives 12.
     */
    public int getLikeCount() {
        return NumberUtils.parseInt(getUp_num());
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getUp_num() {
        return up_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * A null or empty local gives false. Otherwise only the exact text "1" counts: "1" is true,
     * while "01" or "2" are false.
     */
    public boolean isLocal() {
        if (TextUtils.isEmpty(getLocal())) {
            return false;
        }
        return TextUtils.equals("1", getLocal());
    }

    /**
     * The match is a substring test anywhere in the cover text. "a.gif?x=1" is true, while a null
     * or empty cover is false.
     */
    public boolean isGif() {
        return !TextUtils.isEmpty(getCover()) && getCover().contains(".gif");
    }

    /**
     * Asks UserSession with this id instead of reading the up field, so the two can disagree.
     */
    public boolean isLike() {
        return UserSession.getInstance().isLikeVideo(getId());
    }
}
