/*
 * Base activity for presenter-backed screens: it wraps each subclass layout in a shared frame that
 * also holds a loading/error view, and switches between content, loading and error states.
 * setContentView is the hub. It inflates the frame, finds the loading view, wires its refresh to
 * reload(), may add a full-window ad overlay, and then calls initViews() and initData() in that
 * order. A lazily built progress dialog covers blocking work. onDestroy removes the overlay,
 * detaches the presenter and releases the loading view and dialog. Flags such as immersive and
 * showWindowAd only take effect if set before onCreate and setContentView run.
 */
package i.x.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lack.sunrise.presentation.R;
import com.umeng.analytics.MobclickAgent;

import app.base.BasePresenter;
import app.config.ConfigManager;

import i.x.bise.widget.LoadingProgress;
import i.x.bise.widget.LoadingView;
import i.x.window.GlobalConfig;
import i.x.window.GlobalWindowAd;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /**
     * Subclasses assign this. onDestroy detaches it and sets it to null, so it must not be used
     * after destruction.
     */
    public P presenter;
    /**
     * Holds the subclass layout inflated by setContentView. It is null until then, and the show
     * methods skip it while null.
     */
    public View contentView;

    /**
     * Found inside the base frame by setContentView. It is null before that call and after
     * onDestroy, and every method here checks for null first.
     */
    public LoadingView loadingView;
    /**
     * Built on the first showProgressLoading call and reused after that. closeProgressDialog and
     * onDestroy set it to null, so the next show builds a fresh dialog.
     */
    public LoadingProgress progressDialog;

    /**
     * Read by showGlobalWindowAd, which setContentView calls. Clear it before setContentView to
     * stop the overlay from appearing.
     */
    public boolean showWindowAd = true;
    /**
     * Read only in onCreate, so a subclass must set it before it calls super.onCreate.
     */
    public boolean immersive; //是否沉浸式状态栏设置
    public boolean showAnchor = true;

    /**
     * 初始化Views
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();


    public void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }

    public void setShowAnchor(boolean showAnchor) {
        this.showAnchor = showAnchor;
    }

    /**
     * 全局窗口广告
     */
    public final void showGlobalWindowAd() {
        // Returns early when the subclass has turned the overlay off.
        if (!showWindowAd) return;

        // The overlay is added only when the ad config exists and its is_forbid value equals "1".
        // Calling equals on the literal handles a null flag without throwing.
        GlobalConfig ads = ConfigManager.getInstance().getAppConfig().getCpl_ad();
        if (ads != null && "1".equals(ads.getIs_forbid())) {
            ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
            // Stops a second overlay from being stacked if this method runs again on the same
            // window.
            if (decorView.findViewById(R.id.window_global) != null) return;
            GlobalWindowAd globalWindow = new GlobalWindowAd(this);
            // The overlay is added last to the decor view and fills it, so it draws above the
            // whole activity. The fixed id is what lets this check and onDestroy find it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            globalWindow.setId(R.id.window_global);
            decorView.addView(globalWindow, params);
            globalWindow.setAdInfo(ads);
        }
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void closeProgressDialog() {
        try {
            // While the activity is finishing, nothing is done and the field keeps its dialog.
            // Exceptions from dismissing are caught and ignored.
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses GONE on the loading view and VISIBLE on the content. This is the opposite of
     * showErrorView, which hides the content with INVISIBLE so it keeps its layout space.
     */
    public void showContent() {
        if (loadingView != null) {
            loadingView.reset();
            loadingView.setVisibility(View.GONE);
        }

        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }

    public void showDefaultError(String errorMsg) {
        showErrorView(R.mipmap.ic_list_error, errorMsg);
    }

    /**
     * The icon is a drawable id; showDefaultError supplies the default list-error icon.
     */
    public void showErrorView(int icon, String errorMsg) {
        if (contentView != null)
            contentView.setVisibility(View.INVISIBLE);

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorView(errorMsg, icon);
        }
    }

    /**
     * Unlike showErrorView, this leaves the content view's visibility as it is.
     */
    public void showLoadingView(String msg) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadingView(msg);
        }
    }

    /**
     * No-op hook. setContentView connects it to the loading view's refresh listener, so subclasses
     * override it to retry after an error.
     */
    public void reload() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19–20 only the translucent-status flag applies. On API 21 and above the
        // translucent flags just set are cleared again, and the layout instead extends under a
        // transparent status bar.
        if (immersive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // The overlay is removed before the framework destroys the activity.
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        View adView = decorView.findViewById(R.id.window_global);
        if (adView != null) {
            decorView.removeView(adView);
        }

        // The presenter is released after super.onDestroy and then set to null, so later calls on
        // this activity skip it.
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (loadingView != null) {
            loadingView.reset();
            loadingView = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are paired in onPause and onResume so each foreground session
        // is reported with its start and end.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The base frame is inflated with no parent, so the content's MATCH_PARENT params are set
        // explicitly before it goes into the content_view container.
        View parentView = getLayoutInflater().inflate(R.layout.activity_base, null);
        contentView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentParams);
        FrameLayout container = parentView.findViewById(R.id.content_view);
        container.addView(contentView);
        // The frame is set on the window directly, bypassing the overridden setContentView so it
        // does not recurse.
        getWindow().setContentView(parentView);

        // The lookup works only because the frame was set as window content on the line before.
        loadingView = findViewById(R.id.base_loading_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // The overlay is added before initViews and initData run, so subclass setup happens with
        // the overlay already present.
        showGlobalWindowAd();

        initViews();
        initData();
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Turns only the translucent-status bit on or off and keeps the other window flags. For
        // example, flags 0x2 with this bit set becomes 0x2 | FLAG_TRANSLUCENT_STATUS.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showProgressLoading(String message) {
        showProgressLoading(message, false);
    }

    public void showProgressLoading(String message, boolean cancel) {
        // Nothing is shown on a finishing activity, which avoids attaching a dialog to a window
        // that is going away.
        if (isFinishing()) return;
        // The existing dialog is reused and only its message is replaced.
        if (progressDialog == null) {
            progressDialog = new LoadingProgress(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }


}
