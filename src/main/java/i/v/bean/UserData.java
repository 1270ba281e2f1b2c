/*
 * Holds user and display settings as public fields with matching getters and setters: twenty-seven
 * strings and three string lists. The groups are six paired path strings, image and channel paths,
 * two keys, three lists, network notice texts, and texts for a task dialog and task detail page.
 * No accessor validates, copies or derives anything, so every value stays null until set.
 */
package i.v.bean;

import java.util.List;

public class UserData {
    /**
     * Three prefixes, each with a slot ending in 1 and one ending in 2; they are stored and read
     * independently.
     */
    public String pathGDT1;
    public String pathGDT2;
    public String pathCSJ1;
    public String pathCSJ2;
    public String pathKS1;
    public String pathKS2;
    /**
     * imagePath and channelPath are plain strings, with no format check.
     */
    public String imagePath;
    public String channelPath;
    /**
     * Both keys are kept as ordinary strings and returned as stored.
     */
    public String keyUm;
    public String keyTopKey;

    /**
     * Three separate lists. Nothing links their lengths or order, so a caller pairing them by
     * index must check each size.
     */
    public List<String> avatar;
    public List<String> nickname;
    public List<String> userid;

    /**
     * Title and tips text for a network notice.
     */
    public String netTitle;
    public String netTips;

    /**
     * Title, body and two button labels for a task dialog.
     */
    public String taskTitle;
    public String taskContent;
    public String taskBtnLeft;
    public String taskBtnRight;

    /**
     * Texts for the task detail view, apart from taskSuccess and taskType, which are standalone
     * strings.
     */
    public String taskSuccess;
    public String taskType;
    public String taskDetailTitle;
    public String taskDetailSubTitle;
    public String taskDetailDesc;
    /**
     * The five steps are fixed fields rather than a list, so a sixth step needs a new field and
     * its accessors.
     */
    public String taskDetailStep1;
    public String taskDetailStep2;
    public String taskDetailStep3;
    public String taskDetailStep4;
    public String taskDetailStep5;
    public String taskDetailBtn;

    /**
     * Returns the stored list reference, not a copy, so changes made through it alter this object.
     */
    public List<String> getAvatar() {
        return avatar;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getKeyTopKey() {
        return keyTopKey;
    }

    public String getKeyUm() {
        return keyUm;
    }

    public String getNetTips() {
        return netTips;
    }

    public String getNetTitle() {
        return netTitle;
    }

    public List<String> getNickname() {
        return nickname;
    }

    public String getPathCSJ1() {
        return pathCSJ1;
    }

    public String getPathCSJ2() {
        return pathCSJ2;
    }

    public String getPathGDT1() {
        return pathGDT1;
    }

    public String getPathGDT2() {
        return pathGDT2;
    }

    public String getPathKS1() {
        return pathKS1;
    }

    public String getPathKS2() {
        return pathKS2;
    }

    public String getTaskBtnLeft() {
        return taskBtnLeft;
    }

    public String getTaskBtnRight() {
        return taskBtnRight;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDetailBtn() {
        return taskDetailBtn;
    }

    public String getTaskDetailDesc() {
        return taskDetailDesc;
    }

    public String getTaskDetailStep1() {
        return taskDetailStep1;
    }

    public String getTaskDetailStep2() {
        return taskDetailStep2;
    }

    public String getTaskDetailStep3() {
        return taskDetailStep3;
    }

    public String getTaskDetailStep4() {
        return taskDetailStep4;
    }

    public String getTaskDetailStep5() {
        return taskDetailStep5;
    }

    public String getTaskDetailSubTitle() {
        return taskDetailSubTitle;
    }

    public String getTaskDetailTitle() {
        return taskDetailTitle;
    }

    public String getTaskSuccess() {
        return taskSuccess;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskType() {
        return taskType;
    }

    public List<String> getUserid() {
        return userid;
    }

    /**
     * Stores the caller's list itself; later changes to that list show up here.
     */
    public void setAvatar(List<String> avatar) {
        this.avatar = avatar;
    }

    public void setChannelPath(String channelPath) {
        this.channelPath = channelPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setKeyTopKey(String keyTopKey) {
        this.keyTopKey = keyTopKey;
    }

    public void setKeyUm(String keyUm) {
        this.keyUm = keyUm;
    }

    public void setNetTips(String netTips) {
        this.netTips = netTips;
    }

    public void setNetTitle(String netTitle) {
        this.netTitle = netTitle;
    }

    /**
     * Like setAvatar, it keeps the given reference without copying.
     */
    public void setNickname(List<String> nickname) {
        this.nickname = nickname;
    }

    public void setPathCSJ1(String pathCSJ1) {
        this.pathCSJ1 = pathCSJ1;
    }

    public void setPathCSJ2(String pathCSJ2) {
        this.pathCSJ2 = pathCSJ2;
    }

    public void setPathGDT1(String pathGDT1) {
        this.pathGDT1 = pathGDT1;
    }

    public void setPathGDT2(String pathGDT2) {
        this.pathGDT2 = pathGDT2;
    }

    public void setPathKS1(String pathKS1) {
        this.pathKS1 = pathKS1;
    }

    public void setPathKS2(String pathKS2) {
        this.pathKS2 = pathKS2;
    }

    public void setTaskBtnLeft(String taskBtnLeft) {
        this.taskBtnLeft = taskBtnLeft;
    }

    public void setTaskBtnRight(String taskBtnRight) {
        this.taskBtnRight = taskBtnRight;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDetailBtn(String taskDetailBtn) {
        this.taskDetailBtn = taskDetailBtn;
    }

    public void setTaskDetailDesc(String taskDetailDesc) {
        this.taskDetailDesc = taskDetailDesc;
    }

    public void setTaskDetailStep1(String taskDetailStep1) {
        this.taskDetailStep1 = taskDetailStep1;
    }

    public void setTaskDetailStep2(String taskDetailStep2) {
        this.taskDetailStep2 = taskDetailStep2;
    }

    public void setTaskDetailStep3(String taskDetailStep3) {
        this.taskDetailStep3 = taskDetailStep3;
    }

    public void setTaskDetailStep4(String taskDetailStep4) {
        this.taskDetailStep4 = taskDetailStep4;
    }

    public void setTaskDetailStep5(String taskDetailStep5) {
        this.taskDetailStep5 = taskDetailStep5;
    }

    public void setTaskDetailSubTitle(String taskDetailSubTitle) {
        this.taskDetailSubTitle = taskDetailSubTitle;
    }

    public void setTaskDetailTitle(String taskDetailTitle) {
        this.taskDetailTitle = taskDetailTitle;
    }

    public void setTaskSuccess(String taskSuccess) {
        this.taskSuccess = taskSuccess;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     * Like the other list setters, it stores the reference as passed, null included.
     */
    public void setUserid(List<String> userid) {
        this.userid = userid;
    }
}
