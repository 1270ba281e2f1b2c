/*
 * Checks how ProgressPosition's dialog turns a fraction string into percent done, percent left and
 * a gained amount, and when it closes and calls its deblocking listener. setUp builds the dialog
 * on a bare activity with id "101" and a listener that sets finished.
 */
package i.x.movie.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressPositionTest {

    private ProgressPosition position;
    private boolean finished;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        position = ProgressPosition.getInstance(activity).setId("101").setDeblockingListener(() -> finished = true);
    }

    @Test
    public void percentLeftAndGainFollowTheFraction() {
        // "0.25" shows 25.0% done and 75.00% left. The third argument being true hides the gain
        // label.
        position.showProgress("0.25", "25", true);
        assertEquals("25.0%", text(R.id.tv_progress));
        assertTrue(text(R.id.surplus_progress).contains("75.00%"));
        assertEquals(View.GONE, position.coinText.getVisibility()); // nothing gained yet on the first view
        // The bubble's target is the fraction itself, 0.25, not the percentage.
        assertEquals(0.25f, position.bubbleProgress.targetProgress, 0f);

        // text that the completion check reads leniently counts as no progress
        position.showProgress("n/a", "25", false);
        // "n/a" does not parse, so it shows 0.0%, while the gain argument "25" is still shown as
        // "+25%".
        assertEquals("0.0%", text(R.id.tv_progress));
        assertEquals("+25%", text(R.id.coin_progress));
        assertEquals(View.VISIBLE, position.coinText.getVisibility());
        assertTrue(position.isShowing());
        assertFalse(finished);
    }

    @Test
    public void roundedToFullItFinishesAndEmptyOnlyCloses() {
        // "0.99996" rounds to 100%, so it counts as complete. The dialog closes and the listener
        // runs.
        position.showProgress("0.99996", "25", false);
        assertFalse(position.isShowing());
        assertTrue(finished);

        finished = false;
        // An empty fraction closes the dialog without calling the listener.
        position.showProgress("", "0", false);
        assertFalse(position.isShowing());
        assertFalse(finished);
    }

    private String text(int id) {
        // Looks up the view in the dialog's own layout and returns its text as a String.
        return ((TextView) position.findViewById(id)).getText().toString();
    }
}
