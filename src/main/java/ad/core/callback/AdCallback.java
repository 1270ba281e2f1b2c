package ad.core.callback;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import ad.core.api.AdResult;

public abstract class AdCallback {
    /**
     * 广告暴露
     */
    public void onShow(ATAdInfo info){}
    public void onShow(ATAdInfo info, Activity act){}

    /**
     * 广告点击
     */
    public void onCLick(){}

    public abstract void onClosure(AdResult result);

}
