/*
 * Launches the app from its launcher screen and checks both start-up paths. With the server
 * answering, the splash checks the host, logs in, shows a splash ad and opens MainActivity once
 * the ad closes. With the server stopped, the app logs in as the local offline guest and still
 * reaches MainActivity. Both paths end in assertFiveTabs, which checks the fragment classes in
 * order and the pager's page count.
 */
package i.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiConfig;
import app.config.UserSession;
import host.Host;
import i.x.box.fragment.GirlFriendFragment;
import i.x.movie.fragment.MovieFragment;
import i.x.photo.fragment.PhotoFragment;
import i.x.user.fragment.UserCenterFragment;
import i.x.video.fragment.VideoFragment;
import stub.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Rule public final Host.Services host = new Host.Services();

    @Test
    public void launcherChecksHostLogsInShowsSplashAdThenMainWithFiveTabs() {
        Activity splash = Host.launch();
        // The splash ad is up only after the host check and the server login.
        assertTrue(Host.runUntil(() -> Host.texts(splash.getWindow().getDecorView()).contains("Ad"), 15_000));
        // The API host resolved to the local server on Host.SERVER_PORT.
        assertEquals("localhost:" + Host.SERVER_PORT, ApiConfig.getInstance().getApiHost());
        // The logged-in user is the first user the server holds.
        assertEquals(ServerStandIn.getUsers().get(0).get("userid"), UserSession.getInstance().getUserid());
        // The splash is still the current screen while its ad shows.
        assertSame(splash, Host.current());
        // The main screen opens when the ad closes, and the splash is finished.
        assertTrue(Host.runUntil(() -> Host.current() instanceof MainActivity, 15_000));
        assertTrue(splash.isFinishing());
        assertFiveTabs((MainActivity) Host.current());
    }

    @Test
    public void noHostAnsweringLogsInOfflineAndStillOpensMain() {
        // The server is stopped before launch, so the host check gets no answer.
        ServerStandIn.stop();
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current() instanceof MainActivity, 20_000));
        // No API host is available, yet the flow still continues to the main screen.
        assertFalse(ApiConfig.getInstance().isAvailable());
        // createOffConfig: the local guest of ad.util.UserSession.
        assertEquals(ad.util.UserSession.getInstance().getUserid(), UserSession.getInstance().getUserid());
        assertFiveTabs((MainActivity) Host.current());
    }

    private static void assertFiveTabs(MainActivity main) {
        List<Class<?>> types = new ArrayList<>();
        // The fragment classes are collected in pager order and compared with the video, friends,
        // movie, photo and user centre types.
        for (Object fragment : main.fragments) types.add(fragment.getClass());
        assertEquals(Arrays.asList(VideoFragment.class, GirlFriendFragment.class, MovieFragment.class,
                PhotoFragment.class, UserCenterFragment.class), types);
        assertEquals(5, main.pager.getAdapter().getCount());
    }
}
