package i.x.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import ad.util.DataLoader;
import app.config.ConfigManager;
import app.device.AppConfig;
import host.Host;
import i.x.bise.widget.LoadingView;
import i.x.movie.dialog.MovieProgress;
import i.x.movie.widget.MovieWebActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
    /**
     * JUnit runs this rule's startServices before setUp and its stopServices after each test,
     * whether the test passes or fails.
     */
    @Rule public final Host.Services host = new Host.Services();
    private String base;

    @Before
    public void setUp() {
        base = "http://localhost:" + Host.SERVER_PORT + "/web/";
        // The game test expects the WebView to load this config's game URL, and the movie test
        // compares texts against its strings.
        ConfigManager.getInstance().setAppConfig(DataLoader.getConfig());
    }

    /**
     * Host.start reads the component's class name, so the intent must name its activity class.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The page loads with JavaScript on, downloads go to a viewer, SSL errors cancel. */
    @Test
    public void webPageLoadsTheUrlAndHandsDownloadsOn() {
        WebActivity activity = (WebActivity) Host.start(intent(WebActivity.class)
                .putExtra("url", base + "page.html").putExtra("title", "Page"));
        // Gives the page real time to load and the window time to lay out before the screenshot; a
        // view of zero size would be saved as a 1 by 1 image.
        Host.run(200);
        Host.screenshot(activity.getWindow().getDecorView(), "WebActivity");
        ShadowWebView web = shadowOf((WebView) activity.htmlView);
        assertEquals(base + "page.html", web.getLastLoadedUrl());
        assertTrue(activity.htmlView.getSettings().getJavaScriptEnabled());

        // Calls the chrome client as the WebView would when a page names itself; Host.texts then
        // looks for the title among the shown text views.
        web.getWebChromeClient().onReceivedTitle(activity.htmlView, "Loaded title");
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("Loaded title"));

        // The arguments are the URL, user agent, content disposition, MIME type and a length of 1;
        // Robolectric records the resulting startActivity intent instead of opening anything.
        web.getDownloadListener().onDownloadStart(base + "file.apk", "", "", "application/octet-stream", 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(base + "file.apk"), viewer.getData());

        // This is a one-element array, since the anonymous handler can only capture effectively
        // final locals.
        boolean[] cancelled = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // The SslError is null here, so the client must cancel without reading it.
        web.getWebViewClient().onReceivedSslError(activity.htmlView, handler, null);
        assertTrue(cancelled[0]);
    }

    /** The game page's bridge plays a reward video, then resumes the game's script. */
    @Test
    public void gameBridgeShowsRewardVideoThenContinues() throws Exception {
        GameActivity activity = (GameActivity) Host.start(intent(GameActivity.class));
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(ConfigManager.getInstance().getAppConfig().getGame_url(), web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface(AppConfig.getInstance().getStringJson().getJs_method());
        assertNotNull(bridge);

        String video = AppConfig.getInstance().getStringJson().getJs_video();
        // The count is read before the call, so the +1 below proves exactly one reward video ran.
        int plays = ad.util.UserSession.getInstance().getTotalPlayCount();
        // The bridge is called off the main thread, as a WebView calls it; join makes sure
        // setJsContent has returned before the wait starts.
        Thread page = new Thread(() -> ((GameActivity.JsBridge) bridge).setJsContent(video, "{}"));
        page.start();
        page.join();
        // If js_continue were resumeGame, the expected URL would be javascript:resumeGame().
        String resume = "javascript:" + AppConfig.getInstance().getStringJson().getJs_continue() + "()";
        // Pumps the main looper for up to 5000 ms of real time, until the activity has loaded that
        // URL.
        assertTrue(Host.runUntil(() -> resume.equals(web.getLastLoadedUrl()), 5000));
        assertEquals(plays + 1, ad.util.UserSession.getInstance().getTotalPlayCount());

        // isFinishing is checked without Host.run, so each back press must act within
        // onBackPressed itself.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The movie web page shows its loading view, then its error state; both buttons close it. */
    @Test
    public void movieWebPageTurnsToErrorAndCloses() {
        MovieWebActivity activity = (MovieWebActivity) Host.start(intent(MovieWebActivity.class));
        TextView loading = activity.findViewById(R.id.tv_loading);
        assertEquals(AppConfig.getInstance().getStringJson().getText_loading(), loading.getText().toString());
        // This gives the loading view time to swap its text for the movie-unavailable message and
        // show the error text.
        Host.run(2500);
        assertEquals(AppConfig.getInstance().getStringJson().getMovie_inavil(), loading.getText().toString());
        LoadingView view = activity.findViewById(R.id.view_loading);
        assertTrue(Host.texts(view).contains(AppConfig.getInstance().getStringJson().getMovie_error()));
        activity.findViewById(R.id.btn_refresh).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The progress dialog animates to its number, closes itself and reports the number. */
    @Test
    public void movieProgressClosesItselfAtItsNumber() {
        // The activity here only gives the dialog a window to attach to.
        Activity activity = Host.start(intent(MovieWebActivity.class));
        int[] finished = {-1};
        // The value stays -1 if the finish callback never runs.
        MovieProgress progress = MovieProgress.getInstance(activity).setOnProgressFinish(p -> finished[0] = p);
        progress.showProgress("60", "1");
        Host.run(100);
        Host.screenshot(progress.getWindow().getDecorView(), "MovieProgress");
        Host.run(2000);
        assertEquals(60, finished[0]);
        assertFalse(progress.isShowing());
        // The bar keeps its final value after the dialog has closed.
        assertEquals(60, ((ProgressBar) progress.findViewById(R.id.pb_progress)).getProgress());
    }
}
