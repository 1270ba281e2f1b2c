/*
 * Shows a two-column grid of movies that a DeblockingPresenter loads and reports back through
 * showMovieList, showError and showLoading. The presenter is created in onViewCreated, so every
 * path that reaches it checks for null first. Reloads come from pull-to-refresh, the loading
 * view's retry, onShow when the list is still empty, and ConfigManager notifications carrying "c";
 * reload skips the request while one is already in flight. Tapping a movie either opens a dialog
 * for non-super users, opens the details screen, or first shows an unlock dialog for locked
 * movies.
 */
package i.x.movie.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lack.sunrise.presentation.R;

import app.config.ConfigManager;
import app.config.VipDialogController;
import app.device.AppConfig;
import app.device.ScreenHelper;
import app.base.view.outline.RoundOutlineProvider;
import ad.util.UserSession;

import app.deblocking.view.DeblockingView;
import app.deblocking.presenter.DeblockingPresenter;

import i.v.adv.widgets.ExpressAdView;
import i.x.base.BaseFragment;
import i.x.bise.widget.LoadingView;
import i.x.movie.adapter.MovieListAdapter;
import i.x.movie.bean.AnchorDetails;
import i.x.movie.bean.Deblocking;
import i.x.movie.bean.Movie;
import i.x.movie.dialog.DeblockingResource;
import i.x.movie.widget.MovieDetailsActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MovieFragment extends BaseFragment<DeblockingPresenter> implements DeblockingView, Observer {
    /**
     * These three views are created in initViews and stay null before it runs, so callbacks that
     * can arrive earlier check them for null.
     */
    public MovieListAdapter adapter;
    public LoadingView listLoadingView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public MovieFragment() {
    }

    /**
     * A nonzero loadingLayoutId stops onViewCreated from loading at once; the first load then
     * comes from onShow, which loads while the list is empty.
     */
    public MovieFragment(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movie;
    }
    
    @Override
    public void initViews() {
        // Sizes the status-bar spacer to the real status bar height so the content starts below
        // it.
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(getContext());

        ViewGroup.LayoutParams viewParams = findView(R.id.fg_status_bar).getLayoutParams();
        viewParams.height = statusBarHeight;
        
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swiper_refresh);   ///下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts with no data; showMovieList fills it later with setList.
        adapter = new MovieListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Users who are not super users get the dialog from VipDialogController with no
                // delay and never reach the movie.
                if (!UserSession.getInstance().isSuperUser()) {
                    VipDialogController.getInstance().delayRun(0L, getContext());
                } else {
                    // Items without a Movie tag are ignored, so the item layout must tag its view
                    // with the Movie.
                    if (view.getTag() != null && view.getTag() instanceof Movie) {
                        Movie movie = (Movie) view.getTag();
                        // The lock flag comes from the movie's mark: only "1" is locked.
                        onItemSelected(MovieFragment.this, movie, "1".equals(movie.getMark()), false);
                    }
                }
            }
        });

        // Used as the adapter's empty view, so it only shows while the list has no items; it
        // starts in the loading state and its retry calls reload.
        listLoadingView = new LoadingView(getContext());
        listLoadingView.showLoadingView();
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        adapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reload() {
        // The isLoading check keeps a pull-to-refresh, a retry and a config notification that land
        // close together from sending duplicate requests.
        super.reload();
        if (presenter != null && !presenter.isLoading()) {
            presenter.getMovieList();
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Loads only when nothing is in flight and the list is still empty, so returning to a
        // filled page does not refetch.
        if (presenter != null && !presenter.isLoading()) {
            if (adapter != null && adapter.getData().size() == 0) {
                reload();
            }
        }
    }

    /**
     * Static entry used both by the item click and by the unlock dialog's listener, which calls it
     * again with isLock false.
     */
    public static void onItemSelected(final MovieFragment fragment, final Movie movie, boolean isLock, boolean isUnlock) {
        fragment.openMovie(movie, isLock, isUnlock);
    }

    /**
     * A locked movie goes through the unlock dialog first; any other movie goes straight to
     * MovieDetailsActivity with its id, cover and title as extras.
     */
    public final void openMovie(Movie movie, boolean isLock, boolean isUnlock) {
        if (isLock) {
            try {
                // The dialog text comes from the app's string config; when the user unlocks, the
                // listener re-enters with isLock false, so the second pass takes the else branch
                // and opens the details screen.
                DeblockingResource.getInstance(getContext()).setContent(AppConfig.getInstance().getStringJson().getMovie_today_remove()).setDeblockingListener(new DeblockingResource.DeblockingListener() {
                    @Override
                    public void onDeblocking() {
                        onItemSelected(MovieFragment.this, movie, false, true);
                    }
                }).show();
            } catch (Throwable throwable) {
                // If building or showing the dialog throws, the movie opens directly instead of
                // doing nothing.
                throwable.printStackTrace();
                Intent intent = new Intent(getContext(), MovieDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", movie.getId());
                intent.putExtra("cover", movie.getImg());
                intent.putExtra("title", movie.getTitle());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), MovieDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", movie.getId());
            intent.putExtra("cover", movie.getImg());
            intent.putExtra("title", movie.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver from onViewCreated so later config notifications no longer reach
        // this destroyed fragment.
        ConfigManager.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stops a refresh spinner left running when no request is actually loading, e.g. one whose
        // result arrived while the fragment was paused.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            if (presenter != null && !presenter.isLoading()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroy; update reacts to the notifications.
        ConfigManager.getInstance().addObserver(this);
        // Until this runs presenter is null, which is why reload, onShow and onResume all
        // check it.
        presenter = new DeblockingPresenter();
        presenter.attachView(this);

        // With the default constructor loadingLayoutId is expected to be 0, so the list loads as
        // soon as the view exists.
        if (loadingLayoutId == 0) {
            reload();
        }
    }

    @Override
    public void showDeblocking(Deblocking deblocking) {

    }

    public void showError(String apiKey, int code, String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // An empty result shows the empty view with the server message; any other code shows the
        // error view, whose retry calls reload. Both paths stop the refresh spinner first.
        if (DeblockingPresenter.CODE_EMPTY == code) {
            if (listLoadingView != null) {
                listLoadingView.showEmptyView(msg);
            }
        } else {
            extraLayoutId --;
            if (listLoadingView != null) {
                listLoadingView.showErrorView(msg);
            }
        }
    }

    @Override
    public void showLoading(String apiKey, String msg) {
        // Only replaces the empty view with the loading state while the list has no items, so
        // refreshing a filled list keeps the items on screen.
        if (listLoadingView != null && adapter != null && adapter.getData().size() == 0) {
            listLoadingView.showLoadingView();
        }
    }

    public void complete(String apiKey) {

    }

    @Override
    public void showAnchor(AnchorDetails details) {

    }

    @Override
    public void showMovieList(List<Movie> list) {
        // Results that arrive after the host activity has finished are dropped before any view is
        // touched.
        if (isActivityFinished()) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (listLoadingView != null) {
            listLoadingView.reset();
        }
        if (adapter != null) {
            adapter.setList(list);         ///设置数据list
            // The footer count check adds the ad footer only once, so later reloads replace the
            // list but reuse the same footer.
            if (adapter.getFooterLayoutCount() == 0) {
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_ad_topon, null);
                ExpressAdView expressAdView = footerView.findViewById(R.id.express_ad);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expressAdView.getLayoutParams();
                // 4 dp side margins plus the rounded outline give the ad card its inset and
                // corners; setOutlineProvider needs API 21, hence the version check.
                int margins = ScreenHelper.getInstance().dpToPxInt(4.0F);
                layoutParams.setMargins(margins, 0, margins, 0);
                expressAdView.setLayoutParams(layoutParams);
                expressAdView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    expressAdView.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4.0F)));
                }
                // The ad is asked for the screen width less 12 dp; if dpToPxInt(12) returns 36, a
                // 1080 px wide screen gives 1044 px.
                expressAdView.showExpress(ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(12.0F));
                adapter.addFooterView(footerView);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the string "c" triggers a reload; null, other strings and other types are ignored.
        if(arg!=null && arg instanceof String) {
            if("c".equals(arg)) {
                reload();
            }
        }
    }
}
