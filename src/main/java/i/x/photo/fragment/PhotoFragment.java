/*
 * Shows a three-column grid of photo sets that PhotoPresenter fetches. onViewCreated creates the
 * presenter and may start the first load. Results come back through the PhotoView callbacks:
 * showPhotoList fills the adapter, and showError or showLoading switch the LoadingView used as the
 * list's empty view. Tapping a cell checks super-user status, plays a rewarded video, then opens
 * PictureActivity with the photo's fields. The fragment also observes ConfigManager between
 * onViewCreated and onDestroy and redraws the rows on certain notifications.
 */
package i.x.photo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.util.UserSession;
import app.observer2.SceneCodes;
import app.photo.presenter.PhotoPresenter;
import app.photo.view.PhotoView;
import app.config.ConfigManager;
import app.config.VipDialogController;
import app.device.ScreenHelper;

import i.v.adv.widgets.ExpressAdView;
import i.x.base.BaseFragment;
import i.x.bise.widget.LoadingView;
import i.x.photo.adapter.PhotoListAdapter;
import i.x.photo.bean.Photo;
import i.x.photo.bean.PhotoPan;
import i.x.photo.widget.PictureActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PhotoFragment extends BaseFragment<PhotoPresenter> implements PhotoView, Observer {

    public SwipeRefreshLayout swipeRefresh;
    public PhotoListAdapter adapter;
    public LoadingView listLoadingView;
    public ExpressAdView adBanner;

    public PhotoFragment() {
    }

    /**
     * A nonzero loadingLayoutId makes onViewCreated skip the first load; the list then loads from
     * onShow, which reloads while the adapter is empty.
     */
    public PhotoFragment(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        // Sizes the top spacer to the device status-bar height, so the content starts below the
        // status bar.
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());

        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swiper_refresh);
        swipeRefresh.setOnRefreshListener(this::reload);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        // Starts with no data; rows arrive only through setList in showPhotoList.
        adapter = new PhotoListAdapter(null);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // 超级会员才有此功能
            if (!UserSession.getInstance().isSuperUser()) {
                VipDialogController.getInstance().delayRun(0L, getContext());
                return;
            }
            // Ignores taps on views whose tag isn't a Photo, which the cast below needs.
            if (view.getTag() == null || !(view.getTag() instanceof Photo)) {
                return;
            }
            Photo photo = (Photo) view.getTag();
            openPhotoDetail(photo, true);
        });
        // The LoadingView serves as the adapter's empty view, so it shows only while the list has
        // no data. Its retry action calls reload, just as swipe-to-refresh does.
        listLoadingView = new LoadingView(getContext());
        listLoadingView.showLoadingView();
        listLoadingView.setRefreshListener(this::reload);
        adapter.setEmptyView(listLoadingView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reload() {
        super.reload();
        // Skips the request while one is already running, so repeated swipes or retries don't
        // stack calls.
        if (null != presenter && !presenter.isLoading()) {
            presenter.getPhotoList();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Refetches on show only while the list is still empty, so returning to a filled tab keeps
        // its rows.
        if (null != presenter && !presenter.isLoading() && null != adapter && adapter.getData().size() == 0) {
            reload();
        }
    }

    /**
     * With show true, plays a rewarded video and calls itself again with show false only when the
     * result is valid. With show false, starts PictureActivity right away.
     */
    public final void openPhotoDetail(Photo photo, boolean show) {
        if (show) {
            // Show a rewarded video first; open the detail only after a valid result
            AdManager.showVideo(getContext(), SceneCodes.SCENE_PHOTO_DOWN, result -> {
                if (result.isValid()) {
                    openPhotoDetail(photo, false);
                }
            });
            return;
        }
        Intent intent = new Intent(getContext(), PictureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PictureActivity reads all five extras with getStringExtra under these keys, so each
        // value must be a String for it to read it.
        intent.putExtra("id", photo.getId());
        intent.putExtra("title", photo.getTitle());
        intent.putExtra("cover", photo.getImg());
        intent.putExtra("size", photo.getSize());
        intent.putExtra("num", photo.getCount());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the addObserver call in onViewCreated.
        ConfigManager.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a refresh spinner left running when no load is in progress on return to the
        // screen.
        if (null != swipeRefresh) {
            if (swipeRefresh.isRefreshing()) {
                if (null != presenter && !presenter.isLoading()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConfigManager.getInstance().addObserver(this);
        // The presenter is set only here, so the null checks in reload and onShow cover calls
        // made before this point.
        presenter = new PhotoPresenter();
        presenter.attachView(this);


        // The presenter above is created even when the first load is deferred to onShow.
        if (loadingLayoutId != 0) {
            return;
        }
        reload();
    }

    @Override
    public void showError(String msg, int code, String optCode) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Code -2 means the list is empty. Any other code shows the error view and also decrements
        // the inherited extraLayoutId.
        if (-2 == code) {
            if (null != listLoadingView) {
                listLoadingView.showEmptyView(optCode);
            }
        } else {
            extraLayoutId--;
            if (null != listLoadingView) {
                listLoadingView.showErrorView(optCode);
            }
        }
    }

    @Override
    public void complete(String type) {

    }

    @Override
    public void showLoading(String msg, String optCode) {
        // The loading view appears only while the list is empty, so a refresh of existing rows
        // keeps them visible.
        if (null != listLoadingView && null != adapter && adapter.getData().size() == 0) {
            listLoadingView.showLoadingView();
        }
    }

    @Override
    public void showPhotoList(List<Photo> photoList) {
        // Drops results that arrive after the host activity has finished.
        if (isActivityFinished()) {
            return;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (null != listLoadingView) {
            listLoadingView.reset();
        }
        if (null != adapter) {
            adapter.setList(photoList);
            // Finds and starts the banner ad once, on the first list delivered; a non-null
            // adBanner marks that it was done.
            if (adBanner == null) {
                adBanner = (ExpressAdView) findView(R.id.ad_banner);
                adBanner.showExpress();
            }
        }
    }

    @Override
    public void showPhotoPan(PhotoPan pan) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Redraws every row only for the string arguments "b" and "d"; other notifications are
        // ignored.
        if (null != arg && arg instanceof String) {
            if ("b".equals(arg) || "d".equals(arg)) {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
