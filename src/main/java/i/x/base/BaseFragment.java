/*
 * Base fragment that mirrors the activity base. It wraps the layout from getLayoutId() in the
 * shared base frame, finds that frame's loading/error view once the view exists, and switches
 * between content, loading and error states. reload, onShow and onHide are empty hooks. The
 * loading view's refresh calls reload, and visibility-hint changes call onShow or onHide. The
 * presenter is detached when the view is destroyed, and onDestroy detaches it again only if it was
 * reassigned since. Lookups go through getView(), so they return null outside the view's lifetime.
 */
package i.x.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lack.sunrise.presentation.R;

import app.base.BasePresenter;

import i.x.bise.widget.LoadingView;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public P presenter;
    public int extraLayoutId;
    public View contentView;

    public int loadingLayoutId;
    public LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is inflated with no parent, so the content view's MATCH_PARENT params are set
        // by hand before it is added to content_view.
        View parentView = inflater.inflate(R.layout.activity_base, null);
        // A layout id of 0 means no content view. contentView stays null and the show methods then
        // only affect the loading view.
        if (getLayoutId() != 0) {
            contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
            if (contentView != null) {
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                contentView.setLayoutParams(contentParams);
                FrameLayout contentContainer = parentView.findViewById(R.id.content_view);
                contentContainer.addView(contentView);
            }
        }
        return parentView;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onDestroy() {
        // onDestroyView normally has already detached the presenter and set it to null, so this
        // only detaches a presenter assigned after that.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs whenever the view is torn down. Because the presenter is released here, a fragment
        // whose view is recreated must assign a new presenter.
        if (loadingView != null) {
            loadingView.reset();
            loadingView = null;
        }

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs before loadingView is assigned. On first creation and after onDestroyView
        // the field is still null, so showLoadingView or showErrorView called from initViews do
        // not touch the loading view.
        initViews();
        // Looked up through getView(), which already returns the frame at this point, so the base
        // loading view is found.
        loadingView = (LoadingView) findView(R.id.base_loading_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    public void reload() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void runOnUiThread(Runnable r) {
        // The Runnable is silently dropped when the fragment is detached or its activity is
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(r);
        }
    }

    public View findView(int resId) {
        return findViewById(resId);
    }

    /**
     * Returns null when the fragment has no view, such as before onCreateView or after
     * onDestroyView.
     */
    public <T extends View> T findViewById(int resId) {
        View view = getView();
        if (view == null)
            return null;
        return view.findViewById(resId);
    }

    public boolean isActivityFinished() {
        Activity activity = getActivity();
        // A detached fragment reports true, so callers treat "no activity" the same as
        // "finishing".
        if (activity != null)
            return activity.isFinishing();
        return true;
    }

    public void showErrorView(int resId, String errorMsg) {
        if (contentView != null)
            contentView.setVisibility(View.INVISIBLE);

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorView(errorMsg, resId);
        }
    }

    public void showLoadingView(boolean hideMainContainer) {
        // Content is hidden only when asked. Otherwise the loading view shows alongside the
        // content in the base frame.
        if (hideMainContainer && contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadingView();
        }
    }

    public void showDefaultError(String errorMsg) {
        showErrorView(R.mipmap.ic_list_error, errorMsg);
    }

    public void showContent() {
        if (loadingView != null) {
            loadingView.reset();
            loadingView.setVisibility(View.GONE);
        }

        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call routes to exactly one hook based on the resulting hint, so repeated calls
        // with the same value repeat the same hook.
        if (getUserVisibleHint()) {
            onShow();
        } else {
            onHide();
        }
    }
}
