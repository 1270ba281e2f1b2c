/*
 * Plain data holder with string fields for times, counts, text and flags, plus a Comment list and
 * a Barrage list, each reachable both as a public field and through a getter and setter.
 */
package i.x.movie.bean;

import android.text.TextUtils;

import java.util.List;

public class AnchorDetails {
    public String id;
    public String totalTime;
    public String unlocked;
    public String look_num;
    public String mark;
    public String time;
    public String movie;
    public String countdown;
    public String descption;
    /**
     * Entries of the same Comment type that CommentAdapter binds; the field is null until
     * something sets it.
     */
    public List<Comment> comment;
    public List<Barrage> barrage;

    public List<Barrage> getBarrage() {
        return barrage;
    }

    public void setBarrage(List<Barrage> barrage) {
        this.barrage = barrage;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public String getDescption() {
        return descption;
    }

    public void setDescption(String descption) {
        this.descption = descption;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * A null or empty value reads as "0", and that "0" is written back into the field, so after
     * the getter has run, direct reads of the public field also see "0".
     */
    public String getUnlocked() {
        if (TextUtils.isEmpty(unlocked))
            unlocked = "0";
        return unlocked;
    }

    public void setUnlocked(String unlocked) {
        this.unlocked = unlocked;
    }
}
