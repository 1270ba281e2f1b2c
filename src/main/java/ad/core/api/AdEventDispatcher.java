/*
 * Process-wide relay that holds one AdCallback at a time and forwards show, click and close events
 * to it. registerShowListener overwrites the slot. Show and click leave the slot in place, while
 * onClose empties it before calling out.
 */
package ad.core.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import ad.core.callback.AdCallback;

public class AdEventDispatcher {

    public static volatile AdEventDispatcher instance;
    public AdCallback listener;

    public static AdEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdEventDispatcher.class) {
                if (instance == null) {
                    instance = new AdEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void adClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public void adShow(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onShow(atAdInfo);
        }
    }

    public void adShow(ATAdInfo atAdInfo, Activity activity) {
        if (listener != null) {
            listener.onShow(atAdInfo, activity);
        }
    }

    /**
     * Clearing before the call means each registered callback is closed at most once. The callback
     * may also register a new listener from inside onClosure without it being wiped.
     */
    public void onClose(AdResult result) {
        if (listener != null) {
            final AdCallback callback = listener;
            listener = null;
            callback.onClosure(result);
        }
    }

    public void registerShowListener(AdCallback listener) {
        this.listener = listener;
    }
}
