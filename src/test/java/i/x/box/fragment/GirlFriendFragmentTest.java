/*
 * Exercises the friends tab for a super user. The fragment loads a card, and its picture opens
 * ShowDialog, whose open button leads through SucessfulDilog to BoxActivity. There the contact id
 * shown can be copied to the clipboard. The second test starts BoxActivity directly and checks
 * that its open button returns to the same main screen and destroys the box. setUp makes the user
 * a super user before launchMain, so the screen starts with that status.
 */
package i.x.box.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lack.sunrise.presentation.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import i.x.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GirlFriendFragmentTest {

    @Rule public final Host.Services host = new Host.Services();

    private MainActivity main;

    @Before
    public void setUp() {
        // A super user with no reward plays yet (a fresh install), so no task dialog takes the place of a video.
        Host.becomeSuperUser();
        main = Host.launchMain();
    }

    /** Cards, open and receive videos, the profile screen and its WeChat id copied. */
    @Test
    public void openBoxShowsProfileAndCopiesWechat() {
        Host.tapTab(main, "Friends");
        // After the tab is tapped, the pager's current item is the friends fragment.
        GirlFriendFragment friends = (GirlFriendFragment) main.fragments.get(main.pager.getCurrentItem());
        // The card loads asynchronously, so the test polls until girlBean is set.
        assertTrue(Host.runUntil(() -> friends.girlBean != null, 5000));
        assertEquals(friends.girlBean.getMsg1(), Host.text(friends.findView(R.id.user_plush)));
        assertNotNull(friends.adView);

        friends.findView(R.id.grils_beautiful).performClick();
        assertTrue(Host.dialog() instanceof ShowDialog);
        Host.dialog().findViewById(R.id.look_open).performClick();
        assertTrue(Host.runUntil(() -> Host.dialog() instanceof SucessfulDilog, 5000));
        Host.dialog().findViewById(R.id.sucessful_ok).performClick();
        assertTrue(Host.runUntil(() -> Host.current() instanceof BoxActivity, 5000));
        BoxActivity box = (BoxActivity) Host.current();
        // The box's data also loads asynchronously. intention becomes non-null once it arrives.
        assertTrue(Host.runUntil(() -> box.intention != null, 5000));

        String wechat = Host.text(box.findViewById(R.id.box_wechat));
        assertEquals(box.intention.getWeixin(), wechat);
        box.findViewById(R.id.box_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) box.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text sits in the first item of the primary clip and must equal the displayed
        // id.
        assertEquals(wechat, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** btn_open's video brings the main screen forward with friend=1 and its success dialog. */
    @Test
    public void openButtonReturnsToMainScreen() {
        Host.start(new Intent(main, BoxActivity.class));
        BoxActivity box = (BoxActivity) Host.current();
        box.findViewById(R.id.btn_open).performClick();
        // The comparison is by identity, so the existing main instance must come forward rather
        // than a new one.
        assertTrue(Host.runUntil(() -> Host.current() == main, 5000));
        assertTrue(box.isDestroyed());
        assertTrue(Host.dialog() instanceof SucessfulDilog);
    }
}
