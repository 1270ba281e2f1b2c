/*
 * Drives reward videos through VideoActivity in three cases: from the box screen's open button,
 * from AdManager.showVideo while ads are switched off, and from a loaded ad whose play then fails.
 * In the working case, the box's callback closes the box and returns to the main screen. The
 * session's video and play counters must each rise by one, and the last play_video report must
 * carry the ad's ecpm, its network id and the new video count. In both failure cases the close
 * button is visible, and tapping it hands the caller an invalid AdResult whose error text matches
 * what the screen showed.
 */
package i.v.adv.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.anythink.core.api.AdError;
import com.lack.sunrise.presentation.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ad.core.AdManager;
import ad.core.api.AdEventDispatcher;
import ad.core.api.AdResult;
import ad.util.KvStore;
import ad.util.UserSession;
import host.Host;
import i.x.MainActivity;
import i.x.box.fragment.BoxActivity;

/** A reward video from a screen's button, through VideoActivity, back to its AdCallback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {

    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        AdEventDispatcher.getInstance().registerShowListener(null);
    }

    @Test
    public void boxButtonPlaysRewardVideoAndItsCallbackOpensTheFriend() {
        Host.launchMain();
        // Both counters are read before the box opens, so the assertions below prove an increase
        // of exactly one. For example, 4 videos before means 5 afterwards and a report_data of
        // "5".
        int videos = UserSession.getInstance().getVideoCount();
        int plays = UserSession.getInstance().getTotalPlayCount();
        // Host.current is the main screen that launchMain just opened, and it serves as the
        // Intent's context.
        Activity box = Host.start(new Intent(Host.current(), BoxActivity.class));

        box.findViewById(R.id.btn_open).performClick();
        // The ad plays in the ad network's screen; its valid result makes the box's callback
        // finish the box and open the friend on the main screen.
        assertTrue(Host.runUntil(box::isFinishing, 5_000));
        assertTrue(Host.current() instanceof MainActivity);
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("Box opened"));
        assertEquals("Watch a clip to add the friend", ShadowToast.getTextOfLatestToast());
        assertEquals(videos + 1, UserSession.getInstance().getVideoCount());
        assertEquals(plays + 1, UserSession.getInstance().getTotalPlayCount());
        List<Map<String, String>> reports = Host.reports("play_video");
        assertFalse(reports.isEmpty());
        // Only the newest play_video report is checked, because the list can also hold reports
        // from earlier plays.
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("12.5", report.get("ecpm"));
        assertEquals("15", report.get("network_id"));
        assertEquals(String.valueOf(videos + 1), report.get("report_data"));
    }

    @Test
    public void failedAdShowsItsErrorAndReportsItToTheCaller() {
        // The stored flag that the server's limit_ad answer sets turns ads off.
        KvStore.getInstance().putBoolean("adv_status", true);
        AtomicReference<AdResult> result = new AtomicReference<>();
        // The placement code "12" is passed as it stands. Because ads are off, the screen opens
        // already in its failed state.
        AdManager.showVideo(RuntimeEnvironment.getApplication(), "12", result::set);
        Activity video = Host.current();
        // The flag is reset in finally, so a failing assertion cannot leave ads switched off for
        // the tests that follow.
        try {
            assertTrue(video instanceof VideoActivity);
            View close = video.findViewById(R.id.video_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            Host.screenshot(video.getWindow().getDecorView(), "ads-video-failed");
            // Tapping close is what delivers the result, so result stays null until this click and
            // the looper run after it.
            close.performClick();
            Host.run(100);
        } finally {
            KvStore.getInstance().putBoolean("adv_status", false);
        }
        assertFalse(result.get().isValid());
        assertEquals("不支持", result.get().getError());
        // Once closed, the manager no longer reports a video as showing.
        assertFalse(AdManager.isShowVideo());
    }

    @Test
    public void loadedAdWhosePlayFailsShowsItsErrorAndTheCloseButton() {
        AtomicReference<AdResult> result = new AtomicReference<>();
        AdManager.showVideo(RuntimeEnvironment.getApplication(), "12", result::set);
        // Robolectric only records the start request, so Host.start builds the VideoActivity from
        // the intent that showVideo queued.
        VideoActivity video = (VideoActivity) Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // loaded is already true, so the failure injected below comes from playing the ad, not
        // from loading it.
        assertTrue(video.loaded);
        // The ad network's player does not open: it reports the failed play instead.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Code 4001 and its description are formatted as "code:[ 4001 ]desc:[ No ad ready ]". The
        // same string appears on screen and becomes the callback's error.
        video.rewardListener.onRewardedVideoAdPlayFailed(new AdError("4001", "No ad ready"), null);
        Host.run(100);
        View close = video.findViewById(R.id.video_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(Host.texts(video.getWindow().getDecorView()).contains("code:[ 4001 ]desc:[ No ad ready ]"));
        Host.screenshot(video.getWindow().getDecorView(), "ads-video-play-failed");
        close.performClick();
        Host.run(100);
        assertFalse(result.get().isValid());
        assertEquals("code:[ 4001 ]desc:[ No ad ready ]", result.get().getError());
    }
}
