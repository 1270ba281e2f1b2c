/*
 * Tests MainActivity's tab bar and pager, its no-network dialog and its delayed VIP dialog. setUp
 * loads the bundled config and the offline guest that the splash would leave, and startMain opens
 * the screen through Host. The helpers drive the main looper's clock, draw a frame so the pager's
 * scroll advances, build a swipe from raw touch events and collect TabViews depth-first.
 * assertColours checks the colours each page sets on the tab bar, on its divider line and on the
 * status bar icons.
 */
package i.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.lack.sunrise.presentation.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.util.DataLoader;
import app.config.ConfigManager;
import app.config.UserSession;
import host.Host;
import i.x.bise.widget.TabView;
import i.x.user.dialog.VipDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        // What the splash leaves behind offline: the bundled config and a guest whose config
        // holds the default delay_unlock_vip of 3 seconds; no VIP claims yet (a fresh install).
        ConfigManager.getInstance().setAppConfig(DataLoader.getConfig());
        UserSession.getInstance().createOffConfig();
    }

    private static MainActivity startMain() {
        // The started screen becomes Host's current one, which is why it is read back from there.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return (MainActivity) Host.current();
    }

    @Test
    public void tabTapAndSwipeChangePageAndColours() {
        MainActivity main = startMain();
        List<TabView> tabs = new ArrayList<>();
        collectTabs(main.findViewById(R.id.main_tab), tabs);
        // Tabs are collected in tree order, so index 4 is the last tab.
        assertEquals(5, tabs.size());

        tabs.get(4).performClick();
        frame(main);
        assertEquals(4, main.pager.getCurrentItem());
        // On the last page the tab bar is white, the line is transparent and the status bar icons
        // are light.
        assertColours(main, R.color.white, 0x00000000, true);

        // A swipe to the right goes back one page.
        swipe(main.pager, main.pager.getWidth() * 0.2f, main.pager.getWidth() * 0.9f);
        assertEquals(3, main.pager.getCurrentItem());
        // 0x66FFFFFF is white with an alpha of 0x66.
        assertColours(main, R.color.black_style, 0x66FFFFFF, false);
    }

    @Test
    public void noNetworkDialogRetriesAndExits() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) Host.dialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("No network"));
        // With no active network the dialog appears before the pages are built, so fragments is
        // still null.
        assertNull(main.fragments);

        // Retry checks again: still offline, a new dialog; online, the tabs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        AlertDialog again = (AlertDialog) Host.dialog();
        // Retrying while still offline replaces the dialog with a new instance rather than showing
        // the same one again.
        assertNotSame(dialog, again);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        assertNull(Host.dialog());
        assertEquals(5, main.fragments.size());

        // Exit finishes the screen and ends the process.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // retry is called directly to bring the no-network dialog back once the network is removed
        // again.
        MainActivity.retry(main);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(100);
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill, so the process end can be asserted without the test
        // runner dying.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resumeSchedulesVipDialogAfterDelaySecondsAndPauseCancelsIt() {
        startMain();
        // With the default delay of 3 s, nothing is shown at 2.9 s and the VIP dialog appears by
        // 3.1 s.
        idle(2_900);
        assertNull(Host.dialog());
        idle(200);
        assertTrue(Host.dialog() instanceof VipDialog);
        Host.dialog().dismiss();

        Host.top().pause();
        // After the pause, 5 s pass with no dialog, which shows the pause removed the pending one.
        idle(5_000);
        assertNull(Host.dialog());
    }

    /** A second of the clock, then a drawn frame: the pager's scroll moves on when it is drawn. */
    private static void frame(MainActivity main) {
        idle(1_000);
        View decor = main.getWindow().getDecorView();
        // The decor is drawn into a bitmap of its own size. Drawing is what lets the pager's
        // scroll progress after the clock moves.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertColours(MainActivity main, int tabBarColour, int lineColour, boolean lightStatusBar) {
        // The expected tab bar colour is resolved from its resource, while the line colour is
        // compared as a raw ARGB value.
        assertEquals(ContextCompat.getColor(main, tabBarColour),
                ((ColorDrawable) main.findViewById(R.id.main_tab).getBackground()).getColor());
        assertEquals(lineColour, ((ColorDrawable) main.findViewById(R.id.tab_line).getBackground()).getColor());
        assertEquals(lightStatusBar, WindowCompat.getInsetsController(main.getWindow(),
                main.getWindow().getDecorView()).isAppearanceLightStatusBars());
    }

    private static void swipe(View pager, float fromX, float toX) {
        // Every event shares the same down time. Only the event time advances, 10 ms per move.
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // There are ten moves, each one tenth further along. From 216 to 972, for example, move 5
        // lands at 594.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        // The UP event comes at 110 ms, 10 ms after the last move, and ends exactly at toX.
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static void collectTabs(View view, List<TabView> tabs) {
        // The walk does not descend into a TabView once it is found.
        if (view instanceof TabView) tabs.add((TabView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTabs(((ViewGroup) view).getChildAt(i), tabs);
        }
    }
}
