/*
 * Robolectric test of the InterstitialAdLoader singleton. A call from a live activity must deliver
 * a valid result with price 12.5 and platform 15. A second call, made after finish(), must be
 * answered at once with an invalid result and its error text.
 */
package ad.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import host.Host;

/** Interstitials, shown to their caller, and a refused one answered to its own caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialAdLoaderTest {

    @Test
    public void interstitialShowsAndEachCallerHearsItsOwnResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<AdResult> first = new AtomicReference<>();
        InterstitialAdLoader.getInstance().showInsert(activity, "insert-test", 0L, first::set);
        // The first result is read only after Host.run(200), so it is not expected to arrive
        // inside showInsert itself.
        Host.run(200);
        assertTrue(first.get().isValid());
        // A delta of 0 demands the exact price.
        assertEquals(12.5, first.get().getPrice(), 0);
        assertEquals(15, first.get().getAdnPlatform());

        // A request from a closed screen is refused before anything loads.
        activity.finish();
        AtomicReference<AdResult> second = new AtomicReference<>();
        InterstitialAdLoader.getInstance().showInsert(activity, "insert-test", 0L, second::set);
        // No Host.run before this check: the refusal must reach the callback before showInsert
        // returns.
        assertNotNull(second.get());
        assertFalse(second.get().isValid());
        assertEquals("上下文无效", second.get().getError());
    }
}
