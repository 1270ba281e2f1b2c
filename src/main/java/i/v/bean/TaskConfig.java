/*
 * Groups task settings: two TaskConfigStep entries, cpa and video, an int count for each, and a
 * list of strings, check_site. The accessors read and write fields directly; the counts default to
 * 0 and the objects to null until set.
 */
package i.v.bean;

import java.util.List;

public class TaskConfig {
    public TaskConfigStep cpa;
    public TaskConfigStep video;
    public int cpa_num;
    public int video_num;
    public List<String> check_site;

    /**
     * Returns the stored list itself, so a caller's changes show up in this object.
     */
    public List<String> getCheck_site() {
        return check_site;
    }

    public TaskConfigStep getCpa() {
        return cpa;
    }

    public int getCpa_num() {
        return cpa_num;
    }

    public TaskConfigStep getVideo() {
        return video;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setCheck_site(List<String> check_site) {
        this.check_site = check_site;
    }

    public void setCpa(TaskConfigStep cpa) {
        this.cpa = cpa;
    }

    public void setCpa_num(int cpa_num) {
        this.cpa_num = cpa_num;
    }

    public void setVideo(TaskConfigStep video) {
        this.video = video;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }
}
