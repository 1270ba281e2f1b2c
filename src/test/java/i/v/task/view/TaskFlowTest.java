/*
 * Follows a reward task from start to finish. A video request is intercepted into a TaskDialog,
 * and from there the task screen downloads an app, installs it, opens it and waits while the user
 * is away long enough to earn the reward. setUp clears TaskManager's singleton, stores a play
 * count that makes the next video intercepted, and registers an observer that collects AppContext
 * notes such as task_install and task_finish. tearDown removes the observer. The install and
 * launch are faked through ShadowPackageManager and a package broadcast. Time away is simulated by
 * the away helper, which moves App's last pause time back. The shorter tests cover crediting at
 * step three, the H5 flag not outliving a closed task, and the extra video shown when no download
 * exists.
 */
package i.v.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.util.AppContext;
import ad.util.KvStore;
import ad.util.UserSession;
import app.observer2.SceneCodes;
import app.task.TaskManager;
import host.Host;
import i.v.adv.widgets.VideoActivity;
import i.x.App;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskFlowTest {
    /**
     * This package exists only in the shadow package manager, where it is used for the download's
     * archive info, the install and the launcher activity.
     */
    private static final String PARTNER = "com.example.partner.game";
    /**
     * Notes are appended in arrival order. The list is an instance field, so each test starts with
     * it empty.
     */
    private final List<Object> notes = new ArrayList<>();
    private final Observer observer = (o, arg) -> notes.add(arg);
    private Application app;

    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TaskManager.instance = null; // its download folders belong to this test's storage
        KvStore.getInstance().putInt("totalCount", 2); // popup_cpm_num 3: the next video is intercepted
        AppContext.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        AppContext.getInstance().removeObserver(observer);
    }

    @Test
    public void taskRunsFromInterceptThroughInstallToReward() throws Exception {
        Host.launchMain();
        AdResult[] intercepted = new AdResult[1];
        // The callback fires at once with an invalid result because the task dialog takes the
        // video's place. The one-element array lets the lambda store that result.
        AdManager.showVideo(Host.current(), SceneCodes.SCENE_VIP, r -> intercepted[0] = r);
        TaskDialog dialog = (TaskDialog) Host.dialog();
        assertFalse(intercepted[0].isValid());
        Host.screenshot(dialog.getWindow().getDecorView(), "task-dialog");
        dialog.findViewById(R.id.task_finished).performClick();
        assertTrue(Host.runUntil(() -> Host.current() instanceof TaskVideoActivity, 5000));
        Activity task = Host.current();
        Host.run(1500); // the ad network is known a second after the video shows
        Host.screenshot(task.getWindow().getDecorView(), "task-screen");

        // The file goes into TaskManager's download folder, which exists on this test's storage
        // only because the singleton was cleared in setUp.
        File apk = new File(TaskManager.CSJ_DOWNFILE_PATH1, "partner.apk"); // the ad's download
        apk.getParentFile().mkdirs();
        // The content only needs to exist. The package name comes from the archive info registered
        // for this path just below.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        PackageInfo info = new PackageInfo();
        info.packageName = PARTNER;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), info);
        // With the archive present, step two starts an ACTION_VIEW install through the app's own
        // file provider authority.
        task.findViewById(R.id.step2).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.lack.sunrise.presentation.Provider", install.getData().getAuthority());

        pm.installPackage(info); // the installer, then Android's broadcast
        ComponentName launcher = new ComponentName(PARTNER, PARTNER + ".Main");
        // A launcher activity with a MAIN/LAUNCHER filter lets the later open of the partner
        // resolve to a component.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        // The package-added broadcast is what produces the task_install note.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PARTNER)));
        Host.run(100);
        assertTrue(notes.contains("task_install"));
        // This simulates two seconds away, after which the task screen is resumed.
        away(2000);

        task.findViewById(R.id.step3).performClick();
        // Step three starts the partner's launcher, which shows up as the next started activity.
        assertEquals(PARTNER, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // The user is away for sixteen seconds in the partner app. On return, task_finish is
        // expected within 3 s.
        away(16_000);
        assertTrue(Host.runUntil(() -> notes.contains("task_finish"), 3000));
        assertTrue(task.isFinishing());
        assertFalse(dialog.isShowing());
        // The count is 3, against the 2 that remains when a task closes without a reward, so
        // exactly one reward was credited.
        assertEquals(3, UserSession.getInstance().getTotalPlayCount());
        assertTrue(Host.runUntil(() -> Host.reports("complete_cpm").stream().anyMatch(r -> "6".equals(r.get("report_data"))), 5000));
    }

    @Test
    public void stepThreeReachedByTapCreditsOneReward() {
        Activity task = Host.start(new Intent(app, TaskVideoActivity.class));
        TaskManager.getInstance().setPlayerH5Ad(true); // the ad click's timer fired
        // With the flag already set, step one completes the task, and the screen finishes at once.
        task.findViewById(R.id.step1).performClick();
        assertTrue(task.isFinishing());
        assertEquals(3, UserSession.getInstance().getTotalPlayCount());
    }

    @Test
    public void closedTaskLeavesNoH5FlagForTheNext() {
        Activity first = Host.start(new Intent(app, TaskVideoActivity.class));
        TaskManager.getInstance().setPlayerH5Ad(true);
        // Backing out closes the task before its reward, which should also clear the H5 flag.
        first.onBackPressed();
        Host.current();
        Activity second = Host.start(new Intent(app, TaskVideoActivity.class));
        // The second task stays open, and the count stays at 2, so the flag from the first task
        // was not carried over.
        assertFalse(second.isFinishing());
        assertEquals(2, UserSession.getInstance().getTotalPlayCount());
    }

    @Test
    public void withoutApkTheStepShowsAnotherTaskVideo() {
        Activity task = Host.start(new Intent(app, TaskVideoActivity.class));
        task.findViewById(R.id.step2).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The fallback video is for window 2 and has interception turned off. No other activity is
        // started.
        assertEquals(2, video.getIntExtra("window", 0));
        assertFalse(video.getBooleanExtra("intercept", true));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(task.isFinishing());
    }

    /** The user leaves the app (every screen stops) and comes back to the top one after a while. */
    private static void away(long millis) {
        // Screens are walked from top to bottom. Only the top one is resumed, so only it is
        // paused, and then every screen is stopped.
        for (int i = Host.stack.size() - 1; i >= 0; i--) {
            if (i == Host.stack.size() - 1) Host.stack.get(i).pause();
            Host.stack.get(i).stop();
        }
        App.getInstance().lastPauseTime -= millis; // the time away, without waiting it out
        // The top screen is restarted and resumed after the pause time has been moved, so its
        // resume logic sees the full time away.
        Host.top().restart().resume();
    }
}
