/*
 * Callback contract for one ad: the show and click hooks are optional no-ops, but every
 * implementer must handle onClosure with its result.
 */
package ad.core.callback;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import ad.core.api.AdResult;

public interface AdCallback {
    /**
     * 广告暴露
     */
    public default void onShow(ATAdInfo info){}
    public default void onShow(ATAdInfo info, Activity act){}

    /**
     * 广告点击
     */
    public default void onClick(){}

    public abstract void onClosure(AdResult result);

}
