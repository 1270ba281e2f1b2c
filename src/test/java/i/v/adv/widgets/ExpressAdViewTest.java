/*
 * Opens the Me tab of MainActivity, shows a native ad in the user screen's ExpressAdView slot,
 * closes it with its close button, then shows another ad in the same slot. The ad's presence is
 * read from the visible texts. The label "Ad" must appear, be gone after the close, and appear
 * exactly once when the slot is reused.
 */
package i.v.adv.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.lack.sunrise.presentation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import host.Host;
import i.x.MainActivity;

/** A native ad in the user screen's ad slot, shown and closed by its close button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressAdViewTest {

    @Rule public final Host.Services host = new Host.Services();

    @Test
    public void closeButtonRemovesTheNativeAd() {
        MainActivity main = Host.launchMain();
        Host.tapTab(main, "Me");
        // The friends screen's slot has the same id: take the one beside the user screen's rows.
        ExpressAdView slot = ((View) main.findViewById(R.id.user_tab_version).getParent()).findViewById(R.id.user_ad_view);
        AtomicReference<ATAdInfo> shown = new AtomicReference<>();
        AtomicReference<AdResult> closed = new AtomicReference<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onShow(ATAdInfo info) {
                shown.set(info);
            }

            @Override
            public void onClosure(AdResult result) {
                closed.set(result);
            }
        };

        // 0 is passed as given. The same callback serves both showings: onShow records the ad info
        // and onClosure the result.
        slot.showExpress("native-test", 0, callback);
        Host.run(300);
        assertNotNull(shown.get());
        assertTrue(Host.texts(slot).contains("Ad"));

        // The close button is found by its text, the multiplication sign.
        Host.find(slot, "\u00D7").performClick();
        Host.run(100);
        // Closing by the button must report a valid result through onClosure.
        assertTrue(closed.get().isValid());
        assertFalse(Host.texts(slot).contains("Ad"));

        // The slot is used again: one ad, not one more.
        slot.showExpress("native-test", 0, callback);
        Host.run(300);
        // Counting exact "Ad" texts catches a second ad left stacked beside the first when the
        // slot is reused.
        assertEquals(1, Host.texts(slot).stream().filter("Ad"::equals).count());
    }
}
