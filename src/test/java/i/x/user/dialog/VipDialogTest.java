/*
 * Robolectric tests of the VIP dialog that MainActivity's timer opens. One test claims through
 * five reward videos until the user is a super user. The other closes the dialog early, then lets
 * the auto claim run and checks which screen owns a dialog opened later. openedByTimer waits on
 * VipDialogController before fetching the dialog, and vipReports reads back the "receive_vip"
 * reports in the order they were sent.
 */
package i.x.user.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.lack.sunrise.presentation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.util.KvStore;
import ad.util.UserSession;
import app.config.ConfigManager;
import app.config.VipDialogController;
import host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipDialogTest {

    @Rule public final Host.Services host = new Host.Services();

    /** The dialog MainActivity's timer opens for a user without unlocks. */
    private static VipDialog openedByTimer() {
        Host.launchMain();
        assertTrue(Host.runUntil(() -> VipDialogController.getInstance().isShowing(), 6_000));
        return Host.dialog(VipDialog.class);
    }

    /** A user short of VIP claims by reward videos until VIP; double taps start one ad. */
    @Test
    public void claimsUntilSuperUser() {
        List<Object> notices = new ArrayList<>();
        // Records every argument ConfigManager notifies with; the test later expects "b" among
        // them.
        ConfigManager.getInstance().addObserver((o, arg) -> notices.add(arg));
        VipDialog dialog = openedByTimer();
        // No CPA task takes the place of the third ad: the config a server sends for that.
        app.config.UserSession.getInstance().getOnLineConfig().setPopup_cpm_num("0");
        assertTrue(Host.text(dialog.findViewById(R.id.tv_num1)).matches("\\d+ members today"));
        assertTrue(Host.runUntil(() -> ((ImageView) dialog.findViewById(R.id.video_cover)).getDrawable() != null, 5_000));
        Host.screenshot(dialog.getWindow().getDecorView(), "vip-dialog");

        // Step 1 taps btn_1 and later steps tap btn_deblocking. Each button is tapped twice, so
        // the wait for getVipCurrent() to equal the step number checks that a double tap starts
        // only one ad.
        for (int step = 1; step <= 5; step++) {
            int button = step == 1 ? R.id.btn_1 : R.id.btn_deblocking;
            dialog.findViewById(button).performClick();
            dialog.findViewById(button).performClick();
            int unlocks = step;
            // && binds tighter than ||, so this waits until the count equals the step and the tip
            // text is set, or until the dialog has closed, which is how the fifth step ends.
            assertTrue(Host.runUntil(() -> UserSession.getInstance().getVipCurrent() == unlocks
                    && !Host.text(dialog.findViewById(R.id.tv_deblocking)).isEmpty() || !dialog.isShowing(), 10_000));
            if (step < 5) {
                // The remaining count falls by one per step: step 2 expects "Watch 3 more clips to
                // claim". The close button stays hidden while fewer than five are claimed.
                assertEquals("Watch " + (5 - step) + " more clips to claim", Host.text(dialog.findViewById(R.id.tv_deblocking)));
                assertFalse(dialog.findViewById(R.id.btn_close).isShown());
            }
        }
        assertFalse(dialog.isShowing());
        assertEquals(5, UserSession.getInstance().getVipCurrent());
        assertTrue(UserSession.getInstance().isSuperUser());
        assertTrue(notices.contains("b"));
        assertEquals("VIP claimed", Host.toastText());
        // Nothing plays or ticks on the closed dialog.
        assertNull(dialog.videoView);
        assertNull(dialog.superUserInit.timer);
        // Waits for at least seven reports, then runs 500 more so a late extra report would make
        // the exact list check fail.
        assertTrue(Host.runUntil(() -> vipReports().size() >= 7, 5_000));
        Host.run(500);
        assertEquals("[1, 2, 2, 2, 2, 2, 3]", vipReports().toString());
    }

    /** Closing before any claim stops the counters; the auto claim starts one ad by itself. */
    @Test
    public void closeStopsCountersAndAutoClaimClaims() {
        VipDialog dialog = openedByTimer();
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Snapshot of the KvStore value under "a"; it must be unchanged after closing and 2 500
        // more of clock, so no counter keeps writing it.
        String counters = KvStore.getInstance().getString("a");
        Host.run(2_500);
        assertNull(dialog.superUserInit.timer);
        assertEquals(counters, KvStore.getInstance().getString("a"));

        // With auto_play_video "0.5" and no delay, the dialog claims on its own. The count still
        // being 1 after another 1 000 means only one ad started, and the dialog keeps its
        // videoView.
        app.config.UserSession.getInstance().getOnLineConfig().setAuto_play_video("0.5");
        VipDialogController.getInstance().delayRun(0L, Host.current());
        assertTrue(Host.runUntil(() -> UserSession.getInstance().getVipCurrent() == 1, 10_000));
        Host.run(1_000);
        assertEquals(1, UserSession.getInstance().getVipCurrent());
        assertNotNull(Host.dialog(VipDialog.class).videoView);

        // With the ad's screen closed, the dialog a gate opens belongs to the screen that asked.
        Activity main = Host.current();
        Host.dialog(VipDialog.class).dismiss();
        VipDialogController.getInstance().delayRun(0L, main);
        Context holder = Host.dialog(VipDialog.class).getContext();
        while (!(holder instanceof Activity)) holder = ((ContextWrapper) holder).getBaseContext();
        assertSame(main, holder);
    }

    private static List<String> vipReports() {
        List<String> codes = new ArrayList<>();
        // Keeps only the report_data of each "receive_vip" report, in order.
        for (Map<String, String> report : Host.reports("receive_vip")) codes.add(report.get("report_data"));
        return codes;
    }
}
