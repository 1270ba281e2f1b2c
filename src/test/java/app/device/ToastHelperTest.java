package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ad.util.AppContext;
import host.Host;
import i.x.MainActivity;
import i.x.bise.widget.ToastAppView;

/** J18: the styled toast of the user screen's rows, and the window toast over a screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToastHelperTest {

    @Before
    public void setUp() {
        Host.startServices();
    }

    @After
    public void tearDown() {
        Host.stopServices();
    }

    @Test
    public void versionRowShowsStyledToastAndTaskPlayShowsWindowToast() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current() instanceof MainActivity, 30_000));
        Activity main = Host.current();
        main.findViewById(R.id.user_tab_version).performClick();

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.toast_text);
        assertEquals("You have the latest version", text.getText().toString());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertEquals(ScreenHelper.getInstance().dpToPxInt(90), toast.getYOffset());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(ScreenHelper.getInstance().dpToPxInt(20), ((FrameLayout.LayoutParams) text.getLayoutParams()).leftMargin);

        // Window style 2 (task) puts the online task tip over the screen, with its countdown.
        AppContext.getInstance().showWindowToast(main, "14", 2);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View bubble = decor.findViewById(R.id.reward_tips);
        assertTrue(bubble instanceof ToastAppView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.texts(decor).contains("Finish the task to get a free day of VIP"));
        Host.screenshot(decor, "ads-window-toast");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(decor.findViewById(R.id.reward_tips));
        assertNotNull(text);
    }
}
