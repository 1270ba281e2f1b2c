/*
 * Callbacks a video list screen implements to show loading, errors and loaded videos.
 */
package app.video.view;

import app.base.BaseView;

import i.x.bise.bean.VideoInfo;

import java.util.List;

public interface VideoListView extends BaseView {

    void showError(String type, int code, String msg);

    void showLoading(String type, String msg);

    void showVideoList(List<VideoInfo> list);

}
