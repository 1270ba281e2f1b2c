/*
 * Launches MainActivity under Host.Services and follows two toast paths. Clicking the version row
 * must raise a Toast whose custom view has the expected text, position and style. A task reward
 * video started through AdManager.showVideo must put a ToastAppView into the ad activity's window.
 * After that, the test waits for a valid ad result and for MainActivity to be current again.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lack.sunrise.presentation.R;
import com.qq.e.ads.ADActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import ad.core.AdManager;
import ad.core.api.AdResult;
import host.Host;
import i.x.MainActivity;
import i.x.bise.widget.ToastAppView;

/** The styled toast of the user screen's rows, and the window toast over a reward video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToastHelperTest {

    @Rule public final Host.Services host = new Host.Services();

    @Test
    public void versionRowShowsStyledToastAndTaskPlayShowsWindowToast() {
        Activity main = Host.launchMain();
        main.findViewById(R.id.user_tab_version).performClick();

        // The toast is read right after the click, so the click handler must show it
        // synchronously.
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.toast_text);
        assertEquals("You have the latest version", text.getText().toString());
        // Offsets and margins are compared in pixels through ScreenHelper's dp conversion, so a
        // change to the 90dp lift or the 20dp margin must be mirrored here.
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertEquals(ScreenHelper.getInstance().dpToPxInt(90), toast.getYOffset());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(ScreenHelper.getInstance().dpToPxInt(20), ((FrameLayout.LayoutParams) text.getLayoutParams()).leftMargin);

        // The task's reward video (window style 2, as the task dialog asks) puts the online task
        // tip over the ad network's player screen while the ad plays.
        AtomicReference<AdResult> result = new AtomicReference<>();
        // false and "14" are passed as given; result::set keeps the AdResult the call reports.
        AdManager.showVideo(main, false, "14", 2, result::set);
        // The wait needs both an ADActivity on top and reward_tips inside it, since the tip can be
        // added after the activity appears.
        assertTrue(Host.runUntil(() -> Host.current() instanceof ADActivity
                && Host.current().findViewById(R.id.reward_tips) != null, 5_000));
        // Searching from the decor view also finds views added to the window outside the content
        // view.
        ViewGroup decor = (ViewGroup) Host.current().getWindow().getDecorView();
        assertTrue(decor.findViewById(R.id.reward_tips) instanceof ToastAppView);
        assertTrue(Host.texts(decor).contains("Finish the task to get a free day of VIP"));
        Host.screenshot(decor, "ads-window-toast");
        // The result is awaited only after the tip was seen. Once it arrives, MainActivity must be
        // current again.
        assertTrue(Host.runUntil(() -> result.get() != null, 5_000));
        assertTrue(result.get().isValid());
        assertTrue(Host.current() instanceof MainActivity);
    }
}
