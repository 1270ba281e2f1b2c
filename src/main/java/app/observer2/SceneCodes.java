/*
 * String codes for scenes, in two sets whose values overlap. The first set numbers scenes "1" to
 * "14"; the second numbers three video scene kinds "1" to "3".
 */
package app.observer2;

public class SceneCodes {
    public static String SCENE_VIP = "1";
    public static String SCENE_VIDEO = "2";
    public static String SCENE_VIDEO_BACK = "3";
    public static String SCENE_VIDEO_WECHAT = "4";
    public static String SCENE_VIDEO_COMMENT = "5";
    public static String SCENE_MOVIE = "6";
    public static String SCENE_MOVIE_CONTINUE = "7";
    public static String MOVIE_COMMENT = "8";
    public static String SCENE_PHOTO_DOWN = "9";
    public static String SCENE_PHOTO_SAVE = "10";
    public static String SCENE_FRIEND_OPEN = "11";
    public static String SCENE_FRIEND_RECEIVE = "12";
    public static String SCENE_ANCHOR = "13";
    public static String SCENE_TASK = "14";

    /**
     * Separate code set: "1" here is a different meaning from SCENE_VIP, so a value only makes
     * sense with the set it came from.
     */
    public static String VIDEO_SCENE_JUMP = "1";//直接跳转
    public static String VIDEO_SCENE_DEBLOCKING = "2";
    public static String VIDEO_SCENE_VIP = "3";//会员
}
