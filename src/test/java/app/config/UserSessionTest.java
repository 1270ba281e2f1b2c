/*
 * Launches the main screen until VipDialogController reports a dialog showing, then checks the
 * unlock goal in ad.util.UserSession and the VipDialog's views. This runs once on a fresh install
 * with no server, and once with services started and four unlocks stored before launch.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import i.x.user.dialog.VipDialog;

/** The unlock count rules: the VIP goal, stored unlocks, and the dialog they lead to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSessionTest {

    @Before
    public void setUp() {
        Host.freshInstall(); // and no server: the offline test keeps it off
    }

    @After
    public void tearDown() {
        // Runs after every test, including the offline one that never started services.
        Host.stopServices();
    }

    private static VipDialog launchToVipDialog() {
        Host.launchMain();
        // Waits up to 6 seconds for the controller to report showing; only then is the dialog
        // looked up through Host.dialog.
        assertTrue(Host.runUntil(() -> VipDialogController.getInstance().isShowing(), 6_000));
        return Host.dialog(VipDialog.class);
    }

    /** Offline (no host answers) the empty config keeps the goal of 5: no user is VIP for nothing. */
    @Test
    public void offlineUserIsShortOfVip() {
        VipDialog dialog = launchToVipDialog();
        // With no unlocks stored, a goal of 5 keeps isSuperUser false, so the dialog must be
        // showing.
        assertEquals(5, ad.util.UserSession.getInstance().getVipConfig());
        assertFalse(ad.util.UserSession.getInstance().isSuperUser());
        assertTrue(dialog.isShowing());
    }

    /** Stored unlocks count: the dialog opens on the claim panel with what is left, and no way out. */
    @Test
    public void storedUnlocksLeaveTheRestToClaim() {
        // Services start before the unlocks are added and before the main screen launches.
        Host.startServices();
        // Four unlocks against a goal of 5 leave one, which the claim text shows as "Watch 1 more
        // clips to claim".
        for (int i = 0; i < 4; i++) {
            ad.util.UserSession.getInstance().addUnLock();
        }
        VipDialog dialog = launchToVipDialog();
        assertFalse(ad.util.UserSession.getInstance().isSuperUser());
        assertEquals("Watch 1 more clips to claim", Host.text(dialog.findViewById(R.id.tv_deblocking)));
        // btn_close and el_init must both be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.el_init).getVisibility());
    }
}
