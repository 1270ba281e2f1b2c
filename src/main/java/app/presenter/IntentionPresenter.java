/*
 * Loads the intention data for an IntentionView. It shows a loading message, waits 500 ms, then
 * hands the result from DataLoader.getGirlUnLock to the view.
 */
package app.presenter;

import ad.util.DataLoader;
import app.base.BasePresenter;
import app.device.AppConfig;
import app.view.IntentionView;
import i.x.box.bean.IntetionBeam;

public class IntentionPresenter extends BasePresenter {


    public void getIntention() {
        // Drops repeat calls until the delayed task clears the loading flag.
        if (isLoading())
            return;
        setLoading(true);
        if (view != null)
            ((IntentionView) view).showLoading(null, AppConfig.getInstance().getStringJson().getText_loading());
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset even when the view has detached, so that later requests are not blocked.
                setLoading(false);
                if (view != null) {
                    IntetionBeam config = DataLoader.getGirlUnLock();
                    ((IntentionView) view).showIntention(config);
                }
            }
        }, 500);
    }

}
