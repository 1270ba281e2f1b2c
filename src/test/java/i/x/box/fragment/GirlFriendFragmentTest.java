package i.x.box.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import ad.util.KvStore;
import ad.util.UserSession;
import host.Host;
import i.x.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GirlFriendFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Host.startServices();
        // A super user with no reward plays yet, so no task dialog takes the place of a video.
        KvStore.getInstance().putInt("totalCount", 0);
        while (!UserSession.getInstance().isSuperUser()) UserSession.getInstance().addUnLock();
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current() instanceof MainActivity
                && ((MainActivity) Host.current()).fragments != null, 30000));
        main = (MainActivity) Host.current();
    }

    @After
    public void tearDown() {
        Host.stopServices();
    }

    /** Cards, open and receive videos, the profile screen and its WeChat id copied. */
    @Test
    public void openBoxShowsProfileAndCopiesWechat() {
        int index = 0;
        while (!(main.fragments.get(index) instanceof GirlFriendFragment)) index++;
        titles(main.findViewById(R.id.main_tab), main.fragments.size()).getChildAt(index).performClick();
        GirlFriendFragment friends = (GirlFriendFragment) main.fragments.get(index);
        assertTrue(Host.runUntil(() -> friends.girlBean != null, 5000));
        assertEquals(friends.girlBean.getMsg1(), ((TextView) friends.findView(R.id.user_plush)).getText().toString());
        assertNotNull(friends.adView);

        friends.findView(R.id.grils_beautiful).performClick();
        assertTrue(Host.dialog() instanceof ShowDialog);
        Host.dialog().findViewById(R.id.look_open).performClick();
        assertTrue(Host.runUntil(() -> Host.dialog() instanceof SucessfulDilog, 5000));
        Host.dialog().findViewById(R.id.sucessful_ok).performClick();
        assertTrue(Host.runUntil(() -> Host.current() instanceof BoxActivity, 5000));
        BoxActivity box = (BoxActivity) Host.current();
        assertTrue(Host.runUntil(() -> box.intention != null, 5000));

        String wechat = ((TextView) box.findViewById(R.id.box_wechat)).getText().toString();
        assertEquals(box.intention.getWeixin(), wechat);
        box.findViewById(R.id.box_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) box.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(wechat, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** btn_open's video brings the main screen forward with friend=1 and its success dialog. */
    @Test
    public void openButtonReturnsToMainScreen() {
        Host.start(new Intent(main, BoxActivity.class));
        BoxActivity box = (BoxActivity) Host.current();
        box.findViewById(R.id.btn_open).performClick();
        assertTrue(Host.runUntil(() -> Host.current() == main, 5000));
        assertTrue(box.isDestroyed());
        assertTrue(Host.dialog() instanceof SucessfulDilog);
    }

    private static LinearLayout titles(View view, int count) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildCount() == count) return (LinearLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LinearLayout found = titles(((ViewGroup) view).getChildAt(i), count);
                if (found != null) return found;
            }
        }
        return null;
    }
}
