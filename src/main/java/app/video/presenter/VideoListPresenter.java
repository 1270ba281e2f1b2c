/*
 * Loads a page of videos for a list screen and hands the result to the attached VideoListView. A
 * loading flag shared through the base presenter drops any call made while a load is in flight.
 * Each completion path clears that flag before checking the view, so a detached view never leaves
 * the presenter stuck in the loading state.
 */
package app.video.presenter;

import android.text.TextUtils;

import app.api.RemoteRequests;
import app.base.BasePresenter;
import app.config.UserSession;
import app.net.callback.Callback;
import app.video.view.VideoListView;

import ad.util.DataLoader;

import i.x.bise.bean.VideoInfo;
import i.x.video.bean.VideoData;

import java.util.List;

public class VideoListPresenter extends BasePresenter {

    public void getVideoList(String type, int page, String userid, boolean loadAd) {
        if (view == null) {
            return;
        }
        // A second call while a request or delayed load is pending returns here without showing
        // loading again.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        ((VideoListView) view).showLoading("1", null);
        // Only the first page of type "1" is fetched remotely; everything else is loaded locally after a delay
        if (1 != page
        || !TextUtils.equals("1", type)) {
            // The half-second delay runs the local load later, and the view may detach in the
            // meantime, so it is checked again before use.
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    VideoData videoData = DataLoader.getVideoList(type, page);
                    if (view != null) {
                        ((VideoListView) view).showVideoList(videoData.getList());
                    }
                }
            }, 500L);
            return;
        }
        RemoteRequests.videoList(type, new Callback<List<VideoInfo>>() {
            @Override
            public void onRequest(Object... args) {

            }

            @Override
            public void onSuccess(List<VideoInfo> videos) {
                setLoading(false);
                // When the online config turns off online images, every returned video is marked
                // local with "1". A null list skips this step and is passed to the view as is.
                if (!UserSession.getInstance().getOnLineConfig().onlineImage() && videos != null) {
                    for (VideoInfo videoInfo : videos) {
                        videoInfo.setLocal("1");
                    }
                }
                if (view != null) {
                    ((VideoListView) view).showVideoList(videos);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                setLoading(false);
                if (view != null) {
                    ((VideoListView) view).showError("1", code, msg);
                }
            }
        });
    }
}
