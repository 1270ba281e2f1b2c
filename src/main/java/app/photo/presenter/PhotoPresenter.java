/*
 * Drives a PhotoView with locally loaded photo data. Each call shows a loading message from the
 * app config, waits 500 ms through runDelayed, then hands DataLoader's result to the view if one
 * is still attached.
 */
package app.photo.presenter;

import ad.util.DataLoader;

import app.base.BasePresenter;
import app.device.AppConfig;
import app.photo.view.PhotoView;

public class PhotoPresenter extends BasePresenter {

    /**
     * The loading flag drops overlapping requests until the delayed task clears it.
     */
    public void getPhotoList() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (view != null) {
            ((PhotoView) view).showLoading(null, AppConfig.getInstance().getStringJson().getText_loading());
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                if (view != null) {
                    ((PhotoView) view).showPhotoList(DataLoader.getPhotoIndex());
                }
            }
        }, 500L);
    }

    /**
     * Runs regardless of the loading flag; the delayed task clears the flag before showing the pan
     * from DataLoader.photoUnLock.
     */
    public void deblocking(String name) {
        if (view != null) {
            ((PhotoView) view).showLoading(null, AppConfig.getInstance().getStringJson().getText_loading3());
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                if (view != null) {
                    // Closes the progress dialog opened by showLoading above.
                    ((PhotoView) view).complete(null);
                    ((PhotoView) view).showPhotoPan(DataLoader.photoUnLock());
                }
            }
        }, 500);
    }
}
