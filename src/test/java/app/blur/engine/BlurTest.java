/*
 * Draws 4-pixel white stripes every 8 pixels on black, under a RuntimeBlurView of the same 200 by
 * 100 size. It then reads the two bitmaps the view exposes. captureBitmap must hold sharp stripes.
 * blurredBitmap must be fully opaque, with no abrupt step between neighbouring pixels along one
 * row.
 */
package app.blur.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import i.x.bise.widget.blur.widget.RuntimeBlurView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {

    /** The view over black and white stripes shows them blurred into opaque greys. */
    @Test
    public void blursWhatLiesBehind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        View stripes = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                // x runs 0, 8, 16 and so on, each rect 4 wide, so view columns 0 to 3 are white
                // and 4 to 7 black.
                for (int x = 0; x < getWidth(); x += 8) canvas.drawRect(x, 0, x + 4, getHeight(), white);
            }
        };
        stripes.setBackgroundColor(Color.BLACK);
        RuntimeBlurView blur = new RuntimeBlurView(activity);
        frame.addView(stripes, new ViewGroup.LayoutParams(200, 100));
        frame.addView(blur, new ViewGroup.LayoutParams(200, 100));
        activity.setContentView(frame);
        blur.setBlur(true);
        Host.run(200);

        // Both fields are read directly from another package, so they must stay public for this
        // test to compile.
        Bitmap behind = blur.captureBitmap, shown = blur.blurredBitmap;
        assertEquals(Color.WHITE, behind.getPixel(0, 5));
        // View column 1 is white, yet captureBitmap's pixel 1 must be black, so the capture is
        // taken at a reduced scale where pixel 1 falls on a black stripe.
        assertEquals(Color.BLACK, behind.getPixel(1, 5));
        // From x 1 on, each pixel is compared with its left neighbour. Alpha must be 0xFF, and red
        // may differ by less than 0x20, that is 32 of 255, where sharp stripes would jump by 255.
        for (int x = 1; x < shown.getWidth(); x++) {
            assertEquals(0xFF, Color.alpha(shown.getPixel(x, 5)));
            assertTrue(Math.abs(Color.red(shown.getPixel(x, 5)) - Color.red(shown.getPixel(x - 1, 5))) < 0x20);
        }
    }
}
