/*
 * Robolectric test of the "Me" tab. After launching the main screen and tapping the tab, it checks
 * the user header against the first user the local server returns, and the version and cache rows
 * with their text sizes and toasts. It also checks that the fragment created its express ad view.
 * The sp helper converts scaled pixels with the activity's display metrics, so sizes compare in
 * the pixel units getTextSize returns.
 */
package i.x.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lack.sunrise.presentation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import host.Host;
import i.x.MainActivity;
import i.x.user.views.SettingItemLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterFragmentTest {

    @Rule public final Host.Services host = new Host.Services();

    /** The fifth tab shows the logged-in user, the two setting rows with their toasts, the ad slot. */
    @Test
    public void userTabShowsUserRowsAndAd() {
        MainActivity main = Host.launchMain();
        Host.tapTab(main, "Me");
        Host.run(1000);
        Host.screenshot(main.getWindow().getDecorView(), "user-centre");

        // The expected nickname and id come from the first server user, so the header follows
        // whatever that list holds; the id reads "ID:" followed by userid.
        Map<String, String> user = stub.server.ServerStandIn.getUsers().get(0);
        assertEquals(user.get("nickname"), Host.text(main.findViewById(R.id.user_tv_nickname)));
        assertEquals("ID:" + user.get("userid"), Host.text(main.findViewById(R.id.user_tv_id)));
        assertNotNull(((ImageView) main.findViewById(R.id.user_avatar)).getDrawable());

        SettingItemLayout version = main.findViewById(R.id.user_tab_version);
        assertEquals("Version", version.getTitleTextContent());
        assertEquals("1.0.0", version.getMoreTextContent());
        assertEquals("0.0M", ((SettingItemLayout) main.findViewById(R.id.user_tab_cache)).getMoreTextContent());
        // The layout's setting_title_size and setting_more_title_size each reach their own view.
        assertEquals(sp(main, 15), version.titleView.getTextSize(), 0.5f);
        assertEquals(sp(main, 13), version.moreTitleView.getTextSize(), 0.5f);

        version.performClick();
        assertEquals("You have the latest version", Host.toastText());
        main.findViewById(R.id.user_tab_cache).performClick();
        assertEquals("Cache cleared", Host.toastText());

        UserCenterFragment fragment = (UserCenterFragment) main.fragments.get(main.pager.getCurrentItem());
        // Shown, the page asks for its express ad (the stream placement id is empty, so none comes).
        assertNotNull(fragment.expressAdView);
    }

    private static float sp(Activity activity, int value) {
        // For example, with a scaled density of 2.0, 15 sp gives 30 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }
}
