/*
 * Handles video actions locally, with no network request. Each method schedules its work through
 * runDelayed with a fixed delay, then queries or updates the UserSession and reports through the
 * callback.
 */
package app.api;

import android.text.TextUtils;
import android.util.Pair;

import ad.util.DataLoader;
import ad.util.UserSession;

import app.api.callback.ResultCallback;
import app.base.BasePresenter;

import i.x.bise.bean.VideoInfo;

public class MediaController extends BasePresenter {
    /**
     * Passes the session's likeVideo return value straight to the callback after 300 ms.
     */
    public void likeMedia(final String videoId, final ResultCallback callback) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(UserSession.getInstance().likeVideo(videoId));
                }
            }
        }, 300);
    }

    /**
     * With a video id the session unlocks that video; with an empty or null id it only calls
     * addUnLock. Either way the given result string is echoed back after 500 ms.
     */
    public void postPreviewRecord(final String videoId, final String result, final ResultCallback callback) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(videoId)) {
                    UserSession.getInstance().unLockVideo(videoId);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    UserSession.getInstance().addUnLock();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }
        }, 500);
    }

    /**
     * When the session reports the video unlocked, the paired string becomes the URL of the
     * VideoInfo from DataLoader. Otherwise the failure carries API_RESULT_BUY_2. Without a
     * callback nothing is looked up.
     */
    public void previewMediaFile(final String videoId, final ResultCallback callback) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Pair<Boolean, String> result = UserSession.getInstance().isUnLockVideo(videoId);
                    if (result.first) {
                        VideoInfo videoInfo = DataLoader.videoUnLock(videoId);
                        videoInfo.setUrl(result.second);
                        callback.onSuccess(videoInfo);
                    } else {
                        callback.onFailure(ApiConfig.API_RESULT_BUY_2, "unlock");
                    }
                }
            }
        }, 300);
    }
}
