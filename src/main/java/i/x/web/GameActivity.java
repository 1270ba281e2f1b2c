/*
 * Hosts a full-screen web game: a WebView with JavaScript, DOM storage and cookies on loads the
 * configured game URL, or a built-in fallback. Pages call the injected JsBridge; when the method
 * name equals the configured video name, a video ad is shown on the UI thread and, once it closes,
 * executeJs calls the configured continue function in the page. Back presses go through
 * confirmExit, so leaving takes two presses within two seconds. Lifecycle callbacks forward pause,
 * resume and destroy to the WebView, and pause and resume to analytics.
 */
package i.x.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lack.sunrise.presentation.R;
import com.umeng.analytics.MobclickAgent;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;

import app.config.ConfigManager;
import app.device.AppConfig;

import i.x.App;

public class GameActivity extends AppCompatActivity {

    /**
     * Time of the previous back press in milliseconds; 0 means there has been none yet.
     */
    public long lastBackTime = 0;
    public WebView webView;

    public final String getGameUrl(){
        // A non-empty configured URL wins; null or empty falls back to the fixed address below.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getAppConfig().getGame_url())){
            return ConfigManager.getInstance().getAppConfig().getGame_url();
        }
        return "https://games.example/match/";
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(){
        webView = findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Sets the user agent to its own current value, leaving it unchanged.
        settings.setUserAgentString(settings.getUserAgentString());
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Database and geolocation data go in app-private directories created on demand by getDir.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        String cacheDir = getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setDatabasePath(dir);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置cookies
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Lollipop and later allow third-party cookies for this view and flush; older versions
        // sync through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is on only in develop builds.
            WebView.setWebContentsDebuggingEnabled(App.getInstance().isDevelop());
        }
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onReceivedSslError( WebView view, final SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load when a certificate error
                // occurs.
                super.onReceivedSslError(view, handler, error);
            }
        };
        webView.setWebViewClient(webViewClient);
        JsBridge bridge=new JsBridge();
        // The page reaches the bridge under the JavaScript name taken from config, and only its
        // JavascriptInterface methods are visible to scripts.
        webView.addJavascriptInterface(bridge,AppConfig.getInstance().getStringJson().getJs_method());

    }

    public class JsBridge{
        @JavascriptInterface
        public void setJsContent(String method, String data) {
            if(AppConfig.getInstance().getStringJson().getJs_video().equals(method)){
                // WebView calls JavascriptInterface methods on a background thread, so the ad is
                // started on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.showVideo(GameActivity.this, null, new AdCallback() {
                            @Override
                            public void onClosure(AdResult result) {
                                // "()" turns the configured name into a call expression; executeJs
                                // moves the call to the UI thread if needed.
                                executeJs(AppConfig.getInstance().getStringJson().getJs_continue()+"()");
                            }
                        });
                    }
                });
            }
        }
    }

    // 两次返回间隔超过2秒时只提示，否则返回true表示可以退出
    public final boolean confirmExit(String msg){
        long time = System.currentTimeMillis();
        // With a first press at 10000 ms and a second at 11500 ms the gap is 1500, so this returns
        // true; a second press at 12500 ms only shows the hint again and restarts the window.
        boolean hintOnly = 0 == lastBackTime || time - lastBackTime > 2000;
        lastBackTime = time;
        if (hintOnly){
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public final void executeJs(final String script){
        if (webView == null){
            return;
        }
        // WebView must be driven from the main thread, so calls from other threads are posted
        // there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + script);
                }
            });
        }else{
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public void onBackPressed() {
        if (confirmExit("再按一次退出")){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // On Lollipop and later the content is laid out behind a transparent status bar.
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_full_game);
        initWebView();
        // initWebView assigns webView, so it has to run before this load.
        webView.loadUrl(getGameUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Held-key repeats have a non-zero count and fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session and WebView are paused together and resumed together below.
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
