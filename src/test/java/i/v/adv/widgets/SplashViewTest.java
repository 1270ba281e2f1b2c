/*
 * Exercises the splash ad path under Robolectric, both through AdManager.showSplash, which opens
 * an AdSplashActivity, and through SplashView, which shows an ad that SplashAdLoader has cached or
 * is still loading. The shared callback writes the shown ad info and the closing AdResult into
 * atomic references, so each test can poll them with Host.runUntil instead of sleeping. setUp runs
 * before every test, so each one starts from the same dispatcher and splash loader state and no
 * cached or pending ad carries over. A closed ad must come back valid, priced at exactly 12.5, and
 * must leave its screen finishing or its view emptied.
 */
package i.v.adv.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ad.core.AdManager;
import ad.core.api.AdEventDispatcher;
import ad.core.api.AdResult;
import ad.core.api.SplashAdLoader;
import ad.core.callback.AdCallback;
import host.Host;

/** Splash ads, through AdManager.showSplash and through SplashView with an ad already loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashViewTest {

    /**
     * Stays null until onClosure runs, so "result.get() != null" is the signal the polls wait on.
     */
    private final AtomicReference<AdResult> result = new AtomicReference<>();
    /**
     * Set by onShow with the info of the ad that went on screen; the preloaded test only checks
     * that it was set.
     */
    private final AtomicReference<ATAdInfo> shown = new AtomicReference<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onShow(ATAdInfo info) {
            shown.set(info);
        }

        @Override
        public void onClosure(AdResult adResult) {
            result.set(adResult);
        }
    };

    @Before
    public void setUp() {
        AdEventDispatcher.getInstance().registerShowListener(null);
        SplashAdLoader.getInstance().onResetSplash();
    }

    @Test
    public void showSplashShowsTheAdAndReportsItsClosureToTheCaller() {
        // showSplash opens its own screen rather than drawing into an existing one, so that screen
        // is read back from Host straight after the call.
        AdManager.showSplash(callback);
        Activity splash = Host.current();
        assertTrue(splash instanceof AdSplashActivity);
        // 200 ms of looper time lets the ad lay out its Skip label before the window's texts are
        // collected.
        Host.run(200);
        assertTrue(Host.texts(splash.getWindow().getDecorView()).contains("Skip"));
        Host.screenshot(splash.getWindow().getDecorView(), "ads-splash");

        // The stand-in ad dismisses itself after 3 s; the view's own time-out is 10 s.
        assertTrue(Host.runUntil(() -> result.get() != null, 8_000));
        assertTrue(result.get().isValid());
        // A delta of 0 means the price must be exactly 12.5, not merely close to it.
        assertEquals(12.5, result.get().getPrice(), 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void preloadedSplashAdShowsAndClosesThroughTheView() {
        // Caching first and then running 100 ms lets the load finish, so the later showSplash
        // finds an ad already loaded instead of starting a load itself.
        SplashAdLoader.getInstance().cache("splash-test");
        Host.run(100);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashView view = new SplashView(activity);
        activity.setContentView(view);

        view.showSplash("splash-test", callback);
        Host.run(200);
        assertNotNull(shown.get());
        assertTrue(Host.texts(view).contains("Skip"));

        assertTrue(Host.runUntil(() -> result.get() != null, 8_000));
        assertTrue(result.get().isValid());
        assertEquals(12.5, result.get().getPrice(), 0);
        assertNull(result.get().getError());
        // On close the view removes the ad's views and is left with no children.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void secondViewAskingWhileTheAdLoadsShowsItOnce() {
        // Both views share one activity, but only the second is its content view. The first asks
        // while the load started by its request is still running.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashView first = new SplashView(activity);
        SplashView second = new SplashView(activity);
        activity.setContentView(second);
        AtomicInteger shows = new AtomicInteger();

        // The first request has no callback, so only the second view's callback is counted.
        first.showSplash("splash-test", null);
        second.showSplash("splash-test", new AdCallback() {
            @Override
            public void onShow(ATAdInfo info) {
                shows.incrementAndGet();
            }

            @Override
            public void onClosure(AdResult adResult) {
                result.set(adResult);
            }
        });
        Host.run(200);
        // The second view's callback sees exactly one onShow, even though two requests for the
        // same placement arrived during a single load.
        assertEquals(1, shows.get());
        assertTrue(Host.runUntil(() -> result.get() != null, 8_000));
        assertTrue(result.get().isValid());
    }
}
