/*
 * Groups three Tips entries (unlock, task and vip). Each entry counts as valid only when it exists
 * and its open flag is exactly "1".
 */
package i.x.user.bean;

import android.text.TextUtils;

public class TipsData {

    public Tips unlock;

    public Tips task;

    public Tips vip;

    public Tips getTask() {
        return task;
    }

    public Tips getUnlock() {
        return unlock;
    }

    public Tips getVip() {
        return vip;
    }

    public boolean isValidTask() {
        Tips task = getTask();
        // A missing entry counts as closed rather than throwing; the other two checks repeat the
        // same null guard.
        if(task == null) return false;
        return TextUtils.equals("1", task.getOpen());
    }

    public boolean isValidUnlock() {
        Tips unlock = getUnlock();
        if(unlock == null) return false;
        return TextUtils.equals("1", unlock.getOpen());
    }

    public boolean isValidVip() {
        Tips vip = getVip();
        if(vip == null) return false;
        return TextUtils.equals("1", vip.getOpen());
    }

    public void setTask(Tips task) {
        this.task = task;
    }

    public void setUnlock(Tips unlock) {
        this.unlock = unlock;
    }

    public void setVip(Tips vip) {
        this.vip = vip;
    }

}
