package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ad.util.KvStore;
import host.Host;
import i.x.MainActivity;
import i.x.user.dialog.VipDialog;

/** The unlock count rules: the VIP goal, stored unlocks, and the dialog they lead to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSessionTest {

    @Before
    public void setUp() {
        KvStore.getInstance().removeAll();
        VipDialogController.getInstance().setShowing(false);
    }

    @After
    public void tearDown() {
        Host.stopServices();
    }

    private static VipDialog launchToVipDialog() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current() instanceof MainActivity, 40_000));
        assertTrue(Host.runUntil(() -> VipDialogController.getInstance().isShowing(), 6_000));
        VipDialog dialog = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof VipDialog) dialog = (VipDialog) shown;
        }
        return dialog;
    }

    /** Offline (no host answers) the empty config keeps the goal of 5: no user is VIP for nothing. */
    @Test
    public void offlineUserIsShortOfVip() {
        VipDialog dialog = launchToVipDialog();
        assertEquals(5, ad.util.UserSession.getInstance().getVipConfig());
        assertFalse(ad.util.UserSession.getInstance().isSuperUser());
        assertTrue(dialog.isShowing());
    }

    /** Stored unlocks count: the dialog opens on the claim panel with what is left, and no way out. */
    @Test
    public void storedUnlocksLeaveTheRestToClaim() {
        Host.startServices();
        for (int i = 0; i < 4; i++) {
            ad.util.UserSession.getInstance().addUnLock();
        }
        VipDialog dialog = launchToVipDialog();
        assertFalse(ad.util.UserSession.getInstance().isSuperUser());
        assertEquals("Watch 1 more clips to claim", ((TextView) dialog.findViewById(R.id.tv_deblocking)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.el_init).getVisibility());
    }
}
