/*
 * Holds one task entry: eleven public string fields and the int configNum, each with a getter and
 * a setter. Nothing here parses, checks or converts values, so the strings stay null and configNum
 * stays 0 until they are set.
 */
package i.v.bean;

public class TaskData {
    public String btn_close;
    public String down_path;
    public String package_name;
    /**
     * step is kept as text, so any numeric ordering has to be parsed by the caller.
     */
    public String step;
    public String sub_tab;
    public String submit_left;
    public String submit_right;
    public String tips;
    public String cover;
    public String type;
    /**
     * The only numeric field, and the only one named in camel case rather than with underscores.
     */
    public int configNum;
    public String title;

    public String getBtn_close() {
        return btn_close;
    }

    /**
     * Returns 0 when the value was never set, which cannot be told apart from an explicit 0.
     */
    public int getConfigNum() {
        return configNum;
    }

    public String getCover() {
        return cover;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getStep() {
        return step;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public String getSubmit_left() {
        return submit_left;
    }

    public String getSubmit_right() {
        return submit_right;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Like every setter here, it stores the value as given, null included.
     */
    public void setBtn_close(String btn_close) {
        this.btn_close = btn_close;
    }

    public void setConfigNum(int configNum) {
        this.configNum = configNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setSub_tab(String sub_tab) {
        this.sub_tab = sub_tab;
    }

    public void setSubmit_left(String submit_left) {
        this.submit_left = submit_left;
    }

    public void setSubmit_right(String submit_right) {
        this.submit_right = submit_right;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
