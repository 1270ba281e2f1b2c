/*
 * Robolectric tests drive the movie details screen through its unlock paths: four reward videos
 * filling a progress dialog, a full stored progress that leads to a web page, a trial capped at
 * the preview length, and a new intent that swaps the player. Each test starts the activity
 * through open, which waits until the details have loaded, and then advances the paused frame
 * clock with Host.run and Host.runUntil. setUp first resets shared singletons (config, player,
 * reward count), because they outlive a single test. tearDown unpauses the choreographer so later
 * tests do not run on a frozen clock.
 */
package i.x.movie.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.player.manager.PlayerManager;
import com.android.player.model.PlayerState;
import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ad.util.DataLoader;
import ad.util.UserSession;
import app.config.ConfigManager;
import app.device.AppConfig;
import app.device.StringJson;
import app.observer2.SceneCodes;
import app.task.TaskManager;
import host.Host;
import i.v.bean.TaskData;
import i.x.movie.controller.BaseMovieController;
import i.x.movie.dialog.DeblockingResource;
import i.x.movie.dialog.ProgressPosition;
import i.x.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieDetailsActivityTest {

    /**
     * Read once per test instance from the AppConfig singleton; toasts and dialog text are
     * compared against these configured strings rather than literals, so the assertions follow
     * whatever the string config holds.
     */
    private final StringJson strings = AppConfig.getInstance().getStringJson();

    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        ConfigManager.getInstance().setAppConfig(DataLoader.getConfig()); // as the splash does
        // PlayerManager is a shared singleton, so without this a player and its listeners from an
        // earlier test would still be registered when this activity attaches its own.
        PlayerManager.getInstance().onDestroy(); // no player of an earlier test
        // past the reward count at which a CPA task takes the place of the video
        TaskData task = TaskManager.getInstance().getRewardTask();
        // Adds one reward play per pass until the total reaches the task's config number; with no
        // reward task nothing is added. For example, a config number of 3 and a count of 1 adds
        // two plays.
        while (task != null && UserSession.getInstance().getTotalPlayCount() < task.getConfigNum()) {
            UserSession.getInstance().addRewardPlay();
        }
        // frames wait for the clock, so playback and animations keep their pace
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // ShadowChoreographer's pause is static state, so it must be undone here or it stays
        // paused for every test that runs next in the same process.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void lockedMovieUnlocksAfterFourRewardVideos() {
        MovieDetailsActivity activity = open("102", "Midnight Express Line");
        View root = activity.getWindow().getDecorView();
        // Advancing the paused clock lets the description and the comment list bind before they
        // are read.
        Host.run(300);
        assertTrue(Host.texts(root).contains(activity.anchorDetails.getDescption()));
        assertEquals(activity.anchorDetails.getComment(), activity.commentAdapter.getData());
        // On a locked movie, tapping the input row shows the locker tip toast.
        activity.findViewById(R.id.ll_input).performClick();
        assertEquals(strings.getMovie_locker_tips(), ShadowToast.getTextOfLatestToast());
        Host.screenshot(root, "movie-details");

        // The first unlock video starts from the DeblockingResource dialog with scene SCENE_MOVIE;
        // each later one starts from the progress dialog with SCENE_MOVIE_CONTINUE.
        Host.dialog(DeblockingResource.class).findViewById(R.id.btn_submit).performClick();
        assertEquals(SceneCodes.SCENE_MOVIE, nextScene());
        assertTrue(Host.runUntil(() -> Host.dialog(ProgressPosition.class) != null, 5000));
        ProgressPosition position = Host.dialog(ProgressPosition.class);
        // Each finished video adds a quarter: step 1 expects "25.0%" and target 0.25, and step 3
        // expects "75.0%" and 0.75. The "+25%" coin label stays hidden after the first video and
        // shows from the second on. The click in step 3 starts the fourth video, after which the
        // dialog closes.
        for (int step = 1; step <= 3; step++) {
            String percent = (25 * step) + ".0%";
            assertTrue(Host.runUntil(() -> percent.equals(Host.text(position.findViewById(R.id.tv_progress))), 5000));
            // A delta of 0 works because 0.25f times 1, 2 or 3 is exactly representable in binary
            // floating point.
            assertEquals(0.25f * step, position.bubbleProgress.targetProgress, 0f);
            assertEquals(step == 1 ? View.GONE : View.VISIBLE, position.findViewById(R.id.coin_progress).getVisibility());
            if (step == 2) {
                assertEquals("+25%", Host.text(position.findViewById(R.id.coin_progress)));
                assertTrue(ShadowDialog.getShownDialogs().contains(position.loadingDialog)); // Progress while it loaded
                Host.screenshot(position.getWindow().getDecorView(), "movie-unlock-progress");
            }
            position.findViewById(R.id.btn_submit).performClick();
            assertEquals(SceneCodes.SCENE_MOVIE_CONTINUE, nextScene());
        }
        // After the fourth video the dialog closes, the success toast appears, the details read
        // unlocked "1", and the video loading view is on screen.
        assertTrue(Host.runUntil(() -> !position.isShowing(), 5000));
        assertEquals(strings.getMovie_locker_success(), ShadowToast.getTextOfLatestToast());
        assertEquals("1", activity.anchorDetails.getUnlocked());
        assertTrue(activity.findViewById(R.id.video_loading).isShown());
    }

    @Test
    public void fullProgressWithYouxunOpensTheUnlockPage() {
        // With is_youxun "1" and a stored progress of 1f for movie "112", the details arrive
        // already unlocked. Submit then opens a WebActivity whose "url" extra is the config's
        // unlock_jump, and no progress dialog ever appears.
        ConfigManager.getInstance().getAppConfig().setIs_youxun("1");
        UserSession.getInstance().addMovieProgress("112", 1f);
        MovieDetailsActivity activity = open("112", "The Last Orchard");
        assertEquals("1", activity.anchorDetails.getUnlocked());
        Host.run(300);
        Host.dialog(DeblockingResource.class).findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.runUntil(() -> Host.current() instanceof WebActivity, 5000));
        assertEquals(ConfigManager.getInstance().getAppConfig().getUnlock_jump(), Host.current().getIntent().getStringExtra("url"));
        assertNull(Host.dialog(ProgressPosition.class));
    }

    @Test
    public void trialKeepsToThePreviewLength() {
        // a movie longer than its preview: 60 s of media, 30 s (totalTime) of preview
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MovieDetailsActivity activity = open("101", "The Lighthouse Keeper");
        BaseMovieController controller = activity.player.getVideoController();
        assertTrue(Host.runUntil(() -> controller.seekBar.getProgress() >= 1000, 5000));
        assertEquals(30_000, controller.seekBar.getMax());
        // The pattern accepts any tip text ending in 00:20 through 00:29, which fits a 30 s
        // preview once at least 1 000 of progress has passed.
        assertTrue(controller.tipsView.getText().toString().matches(".*00:2\\d"));
        assertEquals("The Lighthouse Keeper", Host.text(controller.findViewById(R.id.controller_title)));
        ViewGroup danmu = controller.danmuContainer;
        // The first danmu child carries the first barrage entry of the loaded details.
        assertEquals(activity.anchorDetails.getBarrage().get(0).getContent(), Host.text(danmu.getChildAt(0)));
        Host.screenshot(activity.getWindow().getDecorView(), "movie-trial");

        // dragged to the bar's end, the preview is over
        controller.seekBar.setProgress(controller.seekBar.getMax());
        // setProgress alone never calls onStopTrackingTouch, because SeekBar calls it only when a
        // touch drag ends, so the listener is invoked directly to release at the bar's end.
        shadowOf(controller.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(controller.seekBar);
        Host.run(300);
        // Releasing at the end completes playback, and the DeblockingResource dialog then shows
        // the VIP play text.
        assertEquals(PlayerState.STATE_COMPLETION, PlayerManager.getInstance().getPlayerState());
        assertEquals(strings.getMovie_vip_play(), Host.text(Host.dialog(DeblockingResource.class).findViewById(R.id.tv_contemt)));
    }

    @Test
    public void newIntentReplacesThePlayer() {
        MovieDetailsActivity activity = open("101", "The Lighthouse Keeper");
        MovieVerticalPlayerView first = activity.player;
        assertTrue(Host.runUntil(() -> PlayerManager.getInstance().getPlayerState() == PlayerState.STATE_START, 5000));
        // The new intent carries another id. The same activity instance must reload for "111",
        // keep a single child in the player frame, drop the first player from PlayerManager's
        // listeners, and attach the shared texture view again.
        Host.top().newIntent(intent("111", "Summer by the Lake"));
        assertTrue(Host.runUntil(() -> "111".equals(activity.anchorDetails.getId()), 5000));
        ViewGroup frame = activity.findViewById(R.id.video_player);
        assertEquals(1, frame.getChildCount());
        assertFalse(PlayerManager.getInstance().playerListeners.contains(first));
        // the new movie's trial starts over in the new player
        assertTrue(Host.runUntil(() -> PlayerManager.getInstance().getPlayerState() == PlayerState.STATE_START, 5000));
        assertTrue(PlayerManager.getInstance().textureView.isAttachedToWindow());
        Host.screenshot(activity.getWindow().getDecorView(), "movie-new-intent");
    }

    private static Intent intent(String id, String title) {
        // The cover name is built from the id, so id "112" gives "movie_112.png".
        return new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                .putExtra("id", id).putExtra("cover", "movie_" + id + ".png").putExtra("title", title);
    }

    private static MovieDetailsActivity open(String id, String title) {
        MovieDetailsActivity activity = (MovieDetailsActivity) Host.start(intent(id, title));
        // anchorDetails becomes non-null once the details have loaded; returning earlier would let
        // callers read null fields.
        assertTrue(Host.runUntil(() -> activity.anchorDetails != null, 5000));
        return activity;
    }

    private static String nextScene() {
        // Reads the "scene" extra of the activity intent that Robolectric has recorded as next
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("scene");
    }
}
