package i.x.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Host;
import i.x.MainActivity;
import i.x.bise.widget.TabView;
import i.x.user.views.SettingItemLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterFragmentTest {

    @Before
    public void setUp() {
        Host.startServices();
        stub.server.ServerStandIn.reset();
    }

    @After
    public void tearDown() {
        Host.stopServices();
    }

    /** J9: the fifth tab shows the logged-in user, the two setting rows with their toasts, the ad slot. */
    @Test
    public void userTabShowsUserRowsAndAd() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current() instanceof MainActivity, 30_000));
        Activity main = Host.current();
        Host.run(300);
        TabView tab = findTab(main.getWindow().getDecorView(), new int[]{4});
        tab.performClick();
        Host.run(1500);
        Host.screenshot(main.getWindow().getDecorView(), "user-centre");

        Map<String, String> user = stub.server.ServerStandIn.getUsers().get(0);
        assertEquals(user.get("nickname"), text(main, R.id.user_tv_nickname));
        assertEquals("ID:" + user.get("userid"), text(main, R.id.user_tv_id));
        assertNotNull(((ImageView) main.findViewById(R.id.user_avatar)).getDrawable());

        SettingItemLayout version = main.findViewById(R.id.user_tab_version);
        assertEquals("Version", version.getTitleTextContent());
        assertEquals("1.0.0", version.getMoreTextContent());
        assertEquals("0.0M", ((SettingItemLayout) main.findViewById(R.id.user_tab_cache)).getMoreTextContent());
        // The layout's setting_title_size and setting_more_title_size each reach their own view.
        assertEquals(sp(main, 15), version.titleView.getTextSize(), 0.5f);
        assertEquals(sp(main, 13), version.moreTitleView.getTextSize(), 0.5f);

        version.performClick();
        assertEquals("You have the latest version", toastText());
        main.findViewById(R.id.user_tab_cache).performClick();
        assertEquals("Cache cleared", toastText());

        UserCenterFragment fragment = null;
        for (Object f : ((MainActivity) main).fragments) {
            if (f instanceof UserCenterFragment) fragment = (UserCenterFragment) f;
        }
        // Shown, the page asks for its express ad (the stream placement id is empty, so none comes).
        assertNotNull(fragment.expressAdView);
    }

    private static float sp(Activity activity, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The n-th tab of the tab bar (n counts down in the array). */
    private static TabView findTab(View view, int[] n) {
        if (view instanceof TabView && n[0]-- == 0) return (TabView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabView tab = findTab(((ViewGroup) view).getChildAt(i), n);
                if (tab != null) return tab;
            }
        }
        return null;
    }
}
