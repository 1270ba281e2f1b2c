/*
 * In-app browser that opens the URL from the intent's "url" extra under a TitleView header, with
 * pull-to-refresh. A WebChromeClient keeps the refresh spinner and title in step with loading.
 * Downloads are handed to another app through an ACTION_VIEW intent, and SSL errors cancel the
 * load. Back steps through WebView history before closing; finish detaches the clients and clears
 * the window's views, and onDestroy destroys the WebView.
 */
package i.x.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lack.sunrise.presentation.R;

import i.x.base.BaseActivity;
import i.x.bise.widget.TitleView;

public class WebActivity extends BaseActivity {
    public TitleView titleView;
    public HtmlView htmlView;
    public SwipeRefreshLayout refreshLayout;
    public String url;

    @Override
    public void finish() {
        // Stops the load and detaches both clients so no progress or title callbacks reach views
        // being torn down.
        if (null != htmlView){
            htmlView.stopLoading();
            htmlView.setWebChromeClient(null);
            htmlView.setWebViewClient(null);
        }
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup != null){
            viewGroup.removeAllViews();
        }
        super.finish();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view still has a window token to hide it
        // from.
        if (manager.isActive()) {
            if (null != getCurrentFocus() && getCurrentFocus().getWindowToken() != null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBack(View v) {
                onBackPressed();
            }

            @Override
            public void onClose(View v) {
                finish();
            }
        });
        // Starts with the intent's "title" extra; onReceivedTitle later replaces it with the
        // page's own title.
        titleView.setTitle(getIntent().getStringExtra("title"));
        htmlView = findViewById(R.id.web_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current page, and the progress callback then drives
                // the spinner.
                htmlView.reload();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        // With no URL the web view is never set up and the screen closes; onBackPressed checks
        // for that case first.
        if (TextUtils.isEmpty(url)){
            finish();
            return;
        }
        // setupWebView has to run before the first load so downloads, SSL errors and progress are
        // handled from the start.
        setupWebView();
        htmlView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    public final void setupWebView(){
        //开启下载监听
        htmlView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened by whichever app handles browsable VIEW intents, not
                // by this WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        htmlView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError( WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
        htmlView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != refreshLayout){
                    // Spinner shows while progress is below 100 and hides at 100, including after
                    // a reload.
                    if (newProgress < 100){
                        refreshLayout.setRefreshing(true);
                    }else{
                        refreshLayout.setRefreshing(false);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (null != titleView){
                    titleView.setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        // createInstance must come before getInstance on CookieSyncManager.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(url)){
            if (htmlView != null){
                htmlView.loadUrl("about:blank");
            }
            finish();
            return;
        }
        // Steps back through the WebView's history while it has any; at the first page it blanks
        // the view and closes.
        if (htmlView.canGoBack()){
            htmlView.goBack();
        }else{
            if (htmlView != null){
                htmlView.loadUrl("about:blank");
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner, then destroys the WebView and clears the field so later null checks
        // see it gone.
        if (refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
        if (htmlView != null){
            htmlView.destroy();
        }
        htmlView = null;
    }
}
