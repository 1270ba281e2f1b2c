/*
 * Holds a user's identifier, token, avatar and nickname together with that user's Config, all as
 * public fields with matching getters and setters.
 */
package i.x.user.bean;

public class UserInfo {

    /**
     * 用户标识
     */
    public String userid;

    /**
     * usertoken and app_config have no defaults. Code that calls getApp_config must handle null
     * before using any Config check.
     */
    public String usertoken;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 配置信息
     */
    public Config app_config;

    public Config getApp_config() {
        return app_config;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setApp_config(Config app_config) {
        this.app_config = app_config;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

}
