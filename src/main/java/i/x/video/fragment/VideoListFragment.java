/*
 * Shows one video category as a two-column grid, with pull-to-refresh, load-more paging and a
 * loading, empty or error view. VideoListPresenter fetches the pages: reload asks for page 1 and
 * load-more increments the page. The presenter answers through showVideoList or showError, and
 * page 1 replaces the list while later pages append. The page counter is the inherited
 * extraLayoutId, and the inherited loadingLayoutId holds the tab position. As a ConfigManager
 * observer, the fragment reloads on an UpdateVideo for its type and redraws on "b" or "d". It
 * posts "e" after each delivered list.
 */
package i.x.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.lack.sunrise.presentation.R;

import app.api.ApiConfig;
import app.config.ConfigManager;
import app.video.presenter.VideoListPresenter;
import app.video.util.VideoHelper;
import app.video.view.VideoListView;

import i.x.base.BaseFragment;
import i.x.bise.bean.VideoInfo;
import i.x.bise.widget.LoadingView;
import i.x.video.adapter.VideoListAdapter;
import i.x.video.bean.UpdateVideo;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VideoListFragment extends BaseFragment<VideoListPresenter> implements VideoListView, Observer {

    /**
     * Category key sent to the presenter and to the player; when empty or null, reload fetches
     * nothing.
     */
    public String dataType;
    public GridLayoutManager layoutManager;
    public VideoListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LoadingView listLoadingView;

    /**
     * Without a dataType, reload loads nothing and only stops the spinner.
     */
    public VideoListFragment() {}

    public VideoListFragment(String dataType, int position) {
        // The position decides in onViewCreated whether this page loads at once. Only position 0
        // does.
        this.loadingLayoutId = position;
        this.dataType = dataType;
        Bundle args = new Bundle();
        args.putString("dataType", dataType);
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates takes its type and position back from the arguments.
        if (getArguments() != null) {
            dataType = getArguments().getString("dataType");
            loadingLayoutId = getArguments().getInt("position");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swiper_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        RecyclerView view = (RecyclerView) findView(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        view.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Passes the player the whole current list, the tapped index, the current page
                // number and the category.
                VideoHelper.getInstance().startPlayer(getActivity(), VideoListFragment.this.adapter.getData(), position, extraLayoutId, dataType, null);
            }
        });
        listLoadingView = new LoadingView(getContext());
        // Starts in the loading state. It is the adapter's empty view, so it is visible only while
        // the list has no items.
        listLoadingView.showLoadingView();
        listLoadingView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        adapter.setEmptyView(listLoadingView);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a request is in flight, so the page number cannot advance twice.
                // For example, with page 2 shown, reaching the end sets the counter to 3 and
                // requests page 3.
                if (null != presenter && !presenter.isLoading()) {
                    extraLayoutId++;
                    presenter.getVideoList(dataType, extraLayoutId, null, true);
                }
            }
        });
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more does not fire when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        view.setHasFixedSize(true);
        view.setAdapter(adapter);
    }

    @Override
    public void reload() {
        super.reload();
        if (!TextUtils.isEmpty(dataType)) {
            if (null != presenter && !presenter.isLoading()) {
                // Resets to page 1 so that showVideoList replaces the list instead of appending.
                extraLayoutId = 1;
                presenter.getVideoList(dataType, extraLayoutId, null, true);
            }
        } else {
            if (null != swipeRefresh) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (null != presenter && !presenter.isLoading()) {
            // Lazy loading: a page that is shown with no data fetches its first page, and does not
            // fetch again once it holds items.
            if (null != adapter && adapter.getData().size() == 0) {
                reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != swipeRefresh && swipeRefresh.isRefreshing()) {
            // Turns off a spinner that is still showing when no request is running.
            if (null != presenter && !presenter.isLoading()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConfigManager.getInstance().addObserver(this);
        presenter = new VideoListPresenter();
        // The presenter is created only here, so any reload before this point finds it null and
        // does nothing.
        presenter.attachView(this);
        // The other positions wait for onShow, or for VideoFragment's refreshFragment after a jump
        // between tabs.
        if (loadingLayoutId == 0) {//第一个页面创建后直接加载
            reload();
        }
    }

    @Override
    public void showError(String method, int error, String msg) {
        if (null != swipeRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        // An empty result ends load-more and keeps the page counter as it is.
        if (ApiConfig.API_RESULT_EMPTY == error) {//无数据
            if (null != listLoadingView) {
                listLoadingView.showEmptyView(msg);
            }
            if (null != adapter) {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {//加载有错误
            // Steps the counter back so the next attempt asks for the same page. A failed page 3
            // leaves 2, so load-more asks for 3 again. A failed reload leaves 0, so load-more asks
            // for page 1, which replaces the list.
            extraLayoutId--;
            if (null != listLoadingView) {
                listLoadingView.showErrorView(msg);
            }
            if (null != adapter) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    @Override
    public void showLoading(String method, String msg) {
        if (null != listLoadingView) {
            if (null != adapter) {
                // The full loading view appears only for an empty list; later pages rely on the
                // adapter's load-more footer.
                if (adapter.getData().size() == 0) {
                    listLoadingView.showLoadingView();
                }
            }
        }
    }

    public void complete(String method) {

    }

    @Override
    public void showVideoList(List<VideoInfo> videoInfos) {
        // Drops results that arrive after the host activity has finished.
        if (isActivityFinished()) return;
        if (null != swipeRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        if (null != listLoadingView) {
            listLoadingView.reset();
        }
        if (null != adapter) {
            // Page 1 means a reload or a first load, so the list is replaced; any other page
            // appends.
            if (1 == extraLayoutId) {
                adapter.setList(videoInfos);
            } else {
                adapter.addData(videoInfos);
            }
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        //通知数据加载完
        ConfigManager.getInstance().observerUpdata("e");
    }

    @Override
    public void update(Observable o, Object arg) {
        if (null != arg && arg instanceof UpdateVideo) {
            UpdateVideo updateVideo = (UpdateVideo) arg;
            // Reloads only for scene 0 with a matching type, so only tabs showing that category
            // refresh.
            if (updateVideo.getScene() == 0) {
                if (null != dataType && dataType.equals(updateVideo.getData_type())) {
                    reload();
                }
            }
        } else if (null != arg && arg instanceof String) {
            String operate = (String) arg;
            // These notifications only redraw the items from their current data; no request is
            // made.
            if ("b".equals(operate) || "d".equals(operate)) {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
