/*
 * Detail screen for one photo set, started by PhotoFragment.openPhotoDetail with id, title, cover,
 * size and count extras. The save button plays a rewarded video and, on a valid result, asks
 * PhotoPresenter to unlock the set by its id. The presenter then drives showLoading and complete
 * for the progress dialog and delivers the outcome to showPhotoPan. That method either toasts and
 * closes, or opens PhotoSuccessDialog, whose dismissal also finishes the activity.
 */
package i.x.photo.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import app.observer2.SceneCodes;
import app.photo.presenter.PhotoPresenter;
import app.photo.view.PhotoView;
import app.device.AppConfig;
import app.device.ImageLoader;
import app.device.ToastHelper;

import i.x.base.BaseActivity;
import i.x.bise.widget.TitleView;
import i.x.photo.bean.Photo;
import i.x.photo.bean.PhotoPan;
import i.x.photo.dialog.PhotoSuccessDialog;

import java.util.List;

public class PictureActivity extends BaseActivity<PhotoPresenter> implements PhotoView {

    public String photoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the immersive mode is in place when the base class sets up
        // the window.
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        presenter = new PhotoPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_pan_title)).setText(AppConfig.getInstance().getStringJson().getBox_pan_title());
        ((TitleView) findViewById(R.id.title_view)).setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBack(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String cover = intent.getStringExtra("cover");
        String title = intent.getStringExtra("title");
        String num = intent.getStringExtra("num");
        String size = intent.getStringExtra("size");
        // Kept in a field because the save button's ad callback needs the id later.
        photoId = intent.getStringExtra("id");
        ((TextView) findViewById(R.id.task_titlw)).setText(title);
        ((TextView) findViewById(R.id.tv_num)).setText(String.format("%s张", num));
        ((TextView) findViewById(R.id.tv_size)).setText(size);
        ImageView coverView = findViewById(R.id.task_cover);
        ImageLoader.getInstance().loadImage(coverView, cover);
        TextView saveBtn = findViewById(R.id.btn_save);
        saveBtn.setText(AppConfig.getInstance().getStringJson().getBox_pan_save());
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlock the photo set only after a valid rewarded video
                AdManager.showVideo(getContext(), SceneCodes.SCENE_PHOTO_SAVE, result -> {
                    if (result.isValid()) {
                        if (null != presenter) {
                            // The result comes back asynchronously through showLoading, complete
                            // and showPhotoPan.
                            presenter.deblocking(photoId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showError(String msg, int code, String optCode) {

    }

    @Override
    public void showLoading(String msg, String optCode) {
        // Shows a progress dialog for the unlock request, which complete closes.
        showProgressLoading(optCode);
    }

    @Override
    public void complete(String type) {
        closeProgressDialog();
    }

    @Override
    public void showPhotoList(List<Photo> photoList) {

    }

    @Override
    public void showPhotoPan(PhotoPan pan) {
        // Skips the UI work when the result arrives while the activity is already closing.
        if (isFinishing()) {
            return;
        }
        // A null result still counts as success: it shows the success toast and closes the screen
        // without the dialog.
        if (null == pan) {
            ToastHelper.showCenterToast(AppConfig.getInstance().getStringJson().getText_dec_success());
            finish();
            return;
        } else {
            try {
                PhotoSuccessDialog dialog = new PhotoSuccessDialog(this);
                // The info text becomes the visible content, and the URL becomes the text copied
                // to the clipboard.
                dialog.setContentText(pan.getDownload_info(), pan.getDownload_url());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog also ends this screen, so the user returns to the
                        // list.
                        finish();
                    }
                });
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
