/*
 * View contract for the photo screen: a loading message, the photo list, and a single unlocked
 * photo pan.
 */
package app.photo.view;

import i.x.photo.bean.Photo;
import i.x.photo.bean.PhotoPan;

import app.base.BaseView;

import java.util.List;

public interface PhotoView extends BaseView {

    void showLoading(String loading, String message);

    void showPhotoList(List<Photo> list);

    void showPhotoPan(PhotoPan info);
}
