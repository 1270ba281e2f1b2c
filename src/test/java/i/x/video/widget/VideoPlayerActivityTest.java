/*
 * Robolectric tests of the full-screen video player started through VideoHelper: a locked video
 * unlocked by a reward video, then liked and left; paging across three server pages while recycled
 * players take each new duration; and ad rows ahead of the tapped video. setUp destroys the shared
 * player, makes the user a super user, and records the "scene" extra of every VideoActivity
 * created. Tests then assert which reward scenes ran and in what order. open starts the player and
 * returns the current activity, and playerAt finds the player view laid out at a pager position.
 */
package i.x.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.player.manager.PlayerManager;
import com.android.player.model.PlayerState;
import com.lack.sunrise.presentation.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import ad.util.DataLoader;
import ad.util.UserSession;
import app.video.util.VideoHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;
import i.x.bise.bean.VideoInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerActivityTest {
    /**
     * Scenes in creation order; the list is fresh for each test because JUnit builds one instance
     * per test.
     */
    private final List<String> rewardScenes = new ArrayList<>();

    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        PlayerManager.getInstance().onDestroy();
        Host.becomeSuperUser();
        // The callbacks are registered on the application, so every activity created during the
        // test passes through them; only VideoActivity instances are recorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof i.v.adv.widgets.VideoActivity) rewardScenes.add(a.getIntent().getStringExtra("scene"));
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    private static VideoPlayerActivity open(List<VideoInfo> list, int index, int page) {
        // The list, start index and page go to VideoHelper, which starts the activity;
        // Host.current() is then taken as the new player screen.
        VideoHelper.getInstance().startPlayer(RuntimeEnvironment.getApplication(), list, index, page, "1", null);
        return (VideoPlayerActivity) Host.current();
    }

    private static FullScreenVideoPlayer playerAt(VideoPlayerActivity activity, int position) {
        RecyclerView pager = activity.findViewById(R.id.recycler_view);
        // findViewByPosition returns only views currently laid out, so callers first wait for the
        // pager to settle at that position.
        return pager.getLayoutManager().findViewByPosition(position).findViewById(R.id.item_player);
    }

    /** A locked video plays after the reward video of SCENE_VIDEO unlocks it; like; back shows SCENE_VIDEO_BACK. */
    @Test
    public void lockedVideoUnlocksThroughRewardVideo() {
        List<VideoInfo> list = DataLoader.getVideoList("2", 1).getList();
        VideoInfo locked = list.get(0);
        // The first row of page 1 has an empty URL. After one reward video, the data source equals
        // the URL that isUnLockVideo pairs with its id.
        assertTrue(locked.getUrl().isEmpty());
        VideoPlayerActivity activity = open(list, 0, 1);
        assertTrue(Host.runUntil(() -> PlayerManager.getInstance().getPlayerState() == PlayerState.STATE_START, 10000));
        assertEquals("[2]", rewardScenes.toString());
        assertEquals(UserSession.getInstance().isUnLockVideo(locked.getId()).second, PlayerManager.getInstance().dataSource);
        Host.screenshot(activity.getWindow().getDecorView(), "video-player");

        FullScreenVideoPlayer player = playerAt(activity, 0);
        player.findViewById(R.id.btn_collect).performClick();
        assertTrue(Host.runUntil(() -> UserSession.getInstance().isLikeVideo(locked.getId()), 10000));
        Host.run(100);
        // Liking raises the shown count by one; a like count of 10 shows "11".
        assertEquals(String.valueOf(locked.getLikeCount() + 1), ((TextView) player.findViewById(R.id.view_tv_collect_num)).getText().toString());

        activity.findViewById(R.id.video_btn_back).performClick();
        // Going back empties the activity stack and starts a second reward video, so the scenes
        // become "[2, 3]".
        assertTrue(Host.runUntil(() -> Host.stack.isEmpty(), 10000));
        assertEquals("[2, 3]", rewardScenes.toString());
    }

    /** Swiping loads the next page without its ad rows; a recycled player's progress bar takes the new length. */
    @Test
    public void nextPageLoadsAndRecycledPlayerTakesNewLength() {
        AtomicInteger sources = new AtomicInteger();
        // Each new media source gets a longer duration (5 000, then 6 000, 7 000 and so on), so a
        // recycled player's bottom bar can only match the current duration, not an earlier one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000 + 1000 * sources.incrementAndGet(), 0));
        List<VideoInfo> list = new ArrayList<>();
        // Only rows with a URL from pages 1 to 3 are kept, so ad rows and locked rows are left out
        // of the list passed in.
        for (int page = 1; page <= 3; page++) {
            for (VideoInfo video : DataLoader.getVideoList("2", page).getList()) {
                if (!video.getUrl().isEmpty()) list.add(video);
            }
        }
        VideoPlayerActivity activity = open(list, 0, 1);
        RecyclerView pager = activity.findViewById(R.id.recycler_view);
        for (int position = 1; position <= 5; position++) {
            pager.smoothScrollToPosition(position);
            final int target = position;
            // Waits until the activity's position reaches the target and the player is playing,
            // then runs 300 more so the controller's bar is updated.
            assertTrue(Host.runUntil(() -> activity.position == target
                    && PlayerManager.getInstance().getPlayerState() == PlayerState.STATE_START, 10000));
            Host.run(300);
            assertEquals(PlayerManager.getInstance().getDuration(), playerAt(activity, position).getVideoController().bottomProgress.getMax());
        }
        // Page 2 of the recommended videos holds an ad row, which the player leaves out.
        assertEquals(2, activity.page);
        // After five swipes the activity has loaded page 2, and its adapter holds four rows more
        // than the filtered list it was given.
        assertEquals(list.size() + 4, activity.adapter.getData().size());
    }

    /** Ad rows before the tapped video are left out of the player's list, and the tapped video still opens. */
    @Test
    public void adRowsBeforeTappedVideoDoNotShiftIt() {
        List<VideoInfo> rows = new ArrayList<>(DataLoader.getVideoList("2", 1).getList());
        // Inserting at 0 and then at 2 gives ad, r0, ad, r1, r2 and so on, so index 3 is r1, the
        // second row of page 1.
        for (int i : new int[]{0, 2}) {
            VideoInfo ad = new VideoInfo();
            ad.setItemType(VideoInfo.ITEM_TYPE_TOPON);
            rows.add(i, ad);
        }
        VideoInfo tapped = rows.get(3);
        VideoPlayerActivity activity = open(rows, 3, 1);
        assertTrue(Host.runUntil(() -> PlayerManager.getInstance().getPlayerState() == PlayerState.STATE_START, 10000));
        assertEquals(tapped.getUrl(), PlayerManager.getInstance().dataSource);
        // The player at the activity's own position holds the tapped video's id, whatever index
        // the ad rows moved it to.
        assertEquals(tapped.getId(), playerAt(activity, activity.position).videoInfo.getId());
    }
}
