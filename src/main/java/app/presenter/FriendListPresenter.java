/*
 * Loads the friend list for a FriendListView. It shows a loading message, waits 500 ms, then reads
 * data from DataLoader and passes it to the view.
 */
package app.presenter;

import ad.util.DataLoader;
import app.base.BasePresenter;
import app.device.AppConfig;
import app.view.FriendListView;
import i.x.box.bean.GirlBean;

public class FriendListPresenter extends BasePresenter {


    public void getFriendList() {
        // Ignores calls while one is pending; the flag is cleared in the delayed task.
        if (isLoading())
            return;
        setLoading(true);
        if (view != null)
            ((FriendListView) view).showLoading(null, AppConfig.getInstance().getStringJson().getText_loading());
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the view check, so a detached view doesn't block later requests.
                setLoading(false);
                if (view != null) {
                    GirlBean config = DataLoader.getGirlIndex();
                    ((FriendListView) view).showFriendList(config);
                }
            }
        }, 500);
    }

}
