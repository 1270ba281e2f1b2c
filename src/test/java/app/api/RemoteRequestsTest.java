/*
 * Drives RemoteRequests end to end against ServerStandIn on localhost: host discovery, a signed
 * login, one tab's video list, and status reports that switch the stored adv_status flag. Every
 * request goes through await, which waits on Host.runUntil until onSuccess fires and fails the
 * test on onFailed. setUp resets the app.config session before each test. tearDown restores the
 * server's default ad limit and sets adv_status back to false, so later tests start from the
 * defaults.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import ad.util.KvStore;
import app.config.UserSession;
import app.net.callback.Callback;
import host.Host;
import i.x.bise.bean.VideoInfo;
import i.x.user.bean.Report;
import i.x.user.bean.UserInfo;
import stub.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteRequestsTest {

    /**
     * As a JUnit rule, Host.Services wraps every test in this class.
     */
    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        UserSession.getInstance().reset();
    }

    @After
    public void tearDown() {
        ServerStandIn.setAdLimit(ServerStandIn.DEFAULT_AD_LIMIT);
        KvStore.getInstance().putBoolean("adv_status", false);
    }

    @Test
    public void hostCheckThenSignedLoginVideoListAndReportsReachTheServer() throws Exception {
        // A one-element array lets the anonymous listener write back, since captured locals must
        // be effectively final.
        boolean[] found = new boolean[1];
        HostChecker checker = new HostChecker(new HostChecker.Listener() {
            @Override
            public void onHostProgress(int size, int index) {
            }

            @Override
            public void onHostFinished(boolean has) {
                found[0] = has;
            }
        });
        checker.start();
        // join waits up to ten seconds for the checker to end; without it the assertion could run
        // before onHostFinished.
        checker.join(10_000);
        assertTrue(found[0]);
        // The check must leave the API host on the local server port, so the requests below reach
        // ServerStandIn.
        assertEquals("localhost:" + Host.SERVER_PORT, ApiConfig.getInstance().getApiHost());

        // The server answers code 1 only to a request whose signature matches its fields, a "+" in one included.
        ShadowBuild.setModel("Mi 10+");
        UserInfo user = await(RemoteRequests::login);
        // The first user ServerStandIn recorded is the one this login made. Its userid must match
        // the returned user, and its usertoken must match the token the session stored.
        Map<String, String> made = ServerStandIn.getUsers().get(0);
        assertEquals(made.get("userid"), user.getUserid());
        assertEquals(made.get("usertoken"), UserSession.getInstance().getToken());

        // Tab "2" must give six videos, the first with id 50201.
        List<VideoInfo> videos = await(callback -> RemoteRequests.videoList("2", callback));
        assertEquals(6, videos.size());
        assertEquals("50201", videos.get(0).getId());

        // limit_ad "1" from the second report on turns the ads off.
        ServerStandIn.setAdLimit(2);
        // The <Report> witness is needed: with an implicitly typed lambda, await has nothing from
        // which to infer T.
        RemoteRequestsTest.<Report>await(callback -> RemoteRequests.statusReport("play_video", 1.5, 3, callback));
        assertFalse(KvStore.getInstance().getBoolean("adv_status", true));
        RemoteRequestsTest.<Report>await(callback -> RemoteRequests.statusReport("play_video", 1.5, 4, callback));
        assertTrue(KvStore.getInstance().getBoolean("adv_status", false));
        // The first recorded report is checked. ecpm 1.5 and report_data 3 arrive as strings, and
        // the identity fields carry this login's userid and token.
        Map<String, String> report = ServerStandIn.getReports().get(0);
        assertEquals("play_video", report.get("event_name"));
        assertEquals("1.5", report.get("ecpm"));
        assertEquals("3", report.get("report_data"));
        assertEquals(user.getUserid(), report.get("userid"));
        assertEquals(made.get("usertoken"), report.get("login_token"));
        // sys_version must keep the model with its "+", the case the signature comment above is
        // about.
        assertTrue(report.get("sys_version").contains("Mi 10+"));

        // A login that fails on the way falls back to the offline guest.
        ServerStandIn.stop();
        // With the server stopped, login still has to reach onSuccess, since onFailed would fail
        // the test inside await. The user it returns must be ad.util's session user.
        assertEquals(ad.util.UserSession.getInstance().getUserid(), await(RemoteRequests::login).getUserid());
    }

    /**
     * Turns one callback-style request into a return value. result and done are one-element arrays
     * so the anonymous Callback can write them, and Host.runUntil polls done for up to ten
     * seconds. The unchecked cast holds because only onSuccess writes result[0], with a T.
     * onRequest is ignored.
     */
    private static <T> T await(Consumer<Callback<T>> request) {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new Callback<T>() {
            @Override
            public void onRequest(Object... objects) {
            }

            @Override
            public void onSuccess(T data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailed(int code, String message) {
                fail("code " + code + ": " + message);
            }
        });
        assertTrue(Host.runUntil(() -> done[0], 10_000));
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }
}
