/*
 * Holds coin, look_num and progress strings; only getLook_num has logic, turning a null or empty
 * count into "0" and storing that back in the field.
 */
package i.x.movie.bean;

import android.text.TextUtils;

public class Deblocking {
    public String coin;
    public String look_num;
    public String progress;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLook_num() {
        if (TextUtils.isEmpty(look_num))
            look_num = "0";
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
