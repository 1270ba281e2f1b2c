// Stand-in for the Android device that hosts the app: under Robolectric it starts the server
// stand-in, tells the media player how long media lasts, launches activities as Android would
// (singleTask brought forward with onNewIntent), runs the main looper beside the app's own
// threads, and saves screenshots. Used by the start (AppStart) and by the tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Host {
    public static final int SERVER_PORT = Integer.getInteger("stub.server.port", 18080);
    public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private Host() {
    }

    /** The server stand-in on this machine (no users or reports yet), and ten seconds for every media file. */
    public static void startServices() {
        freshInstall();
        stub.server.ServerStandIn.start(SERVER_PORT);
        stub.server.ServerStandIn.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    /**
     * A fresh install: Robolectric keeps the app's static state between tests, a device starting
     * the app anew would not.
     */
    public static void freshInstall() {
        ad.util.KvStore.getInstance().removeAll();
        app.config.VipDialogController.getInstance().setShowing(false);
    }

    public static void stopServices() {
        stub.server.ServerStandIn.stop();
        // The app closes: its screens end, top first, so their singletons let go of them.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that already ended
            }
        }
        stack.clear();
    }

    /** startServices before each test and stopServices after it: {@code @Rule public Host.Services host = new Host.Services();} */
    public static class Services extends org.junit.rules.ExternalResource {
        @Override
        protected void before() {
            startServices();
        }

        @Override
        protected void after() {
            stopServices();
        }
    }

    /** Launches the app and runs it until the main screen shows its tabs. */
    public static i.x.MainActivity launchMain() {
        launch();
        if (!runUntil(() -> current() instanceof i.x.MainActivity, 30_000)) {
            throw new AssertionError("the main screen never showed; on top: " + current());
        }
        run(500);
        return (i.x.MainActivity) current();
    }

    /** Taps the main screen's tab whose title is given, as a finger would. */
    public static void tapTab(i.x.MainActivity main, String title) {
        View tab = find(main.findViewById(com.lack.sunrise.presentation.R.id.main_tab), title);
        while (tab != null && !tab.hasOnClickListeners()) tab = (View) tab.getParent();
        if (tab == null) throw new AssertionError("no tab " + title);
        tab.performClick();
        run(500);
    }

    /** The first shown view under root whose text is the one given. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The launcher activity that the manifest names. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        return start(intent.setClassName(info.packageName, info.name));
    }

    /** Starts the activity of an explicit intent, or brings a singleTask one forward. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            // Only singleTask is looked up and intent flags such as FLAG_ACTIVITY_CLEAR_TOP are
            // never read, so a singleTop activity already on top gets a second instance, where
            // Android would pass the intent to its onNewIntent.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < stack.size(); i++) {
                    ActivityController<? extends Activity> c = stack.get(i);
                    if (c.get().getClass().getName().equals(name) && !c.get().isFinishing()) {
                        while (stack.size() > i + 1) {
                            stack.get(stack.size() - 1).get().finish();
                            settle();
                        }
                        c.newIntent(intent).resume();
                        return c.get();
                    }
                }
            }
            // The covered activity is only paused, never stopped, whereas Android stops an
            // activity once a new full-screen one covers it.
            if (!stack.isEmpty()) top().pause();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top, after what the app has asked for is done. */
    public static Activity current() {
        settle();
        return stack.isEmpty() ? null : top().get();
    }

    /**
     * Runs the app for a while of real time: the main looper and its clock, the app's own
     * threads, the activities it starts and the ones it finishes.
     */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // The main clock gains 50 ms each pass while real time gains 10 ms plus the work, so
            // main-thread time runs ahead of the app's own threads: run(200) makes at most about
            // 20 passes, which is up to 1000 ms of main-looper time, where a device keeps one
            // clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, for at most the time given; returns whether it held. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(50);
        }
        return true;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are dropped here, where Android resolves implicit
            // intents through intent filters, so an ACTION_VIEW the app sends never opens
            // anything.
            if (next.getComponent() != null) start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                if (i == stack.size() && i > 0) stack.get(i - 1).resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The last shown dialog of the type given that still shows, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) found = type.cast(dialog);
        }
        return found;
    }

    /** The text of a text view. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the app's styled toast shown last. */
    public static String toastText() {
        return text(ShadowToast.getLatestToast().getView().findViewById(com.lack.sunrise.presentation.R.id.toast_text));
    }

    /** The user claims unlocks, as reward videos would give them, until a super user (VIP). */
    public static void becomeSuperUser() {
        while (!ad.util.UserSession.getInstance().isSuperUser()) ad.util.UserSession.getInstance().addUnLock();
    }

    /** The reports of the event given that reached the server stand-in, in arrival order. */
    public static List<Map<String, String>> reports(String event) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> report : stub.server.ServerStandIn.getReports()) {
            if (event.equals(report.get("event_name"))) found.add(report);
        }
        return found;
    }

    /** Saves the window of an activity, or of the dialog on it, as target/screens/NAME.png. */
    public static File screenshot(View root, String name) {
        View view = root.getRootView();
        int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** Texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view.getRootView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
