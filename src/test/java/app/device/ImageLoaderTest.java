/*
 * Checks ImageLoader.loadImage through Glide for three sources. The first is a bare asset name,
 * the second a URL under the config's image host, and the third the same host after ServerStandIn
 * stops. Success and failure are read from the Glide Request kept in the view's
 * glide_custom_view_target_tag, not from callbacks. Each view gets a fixed size first, so Glide
 * can start loading without a layout pass.
 */
package app.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import stub.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Rule public final Host.Services host = new Host.Services();

    /**
     * A name is opened from assets (Images/, as webp) and a URL on the image host from the server;
     * with the server stopped, the cover shows the error image.
     */
    @Test
    public void loadsFromAssetsAndFromImageHost() {
        ImageView fromAssets = sizedView();
        ImageView online = sizedView();
        ImageLoader.getInstance().loadImage(fromAssets, "cover_1.png");
        ImageLoader.getInstance().loadImage(online, AppConfig.getInstance().getStringJson().getImageHost() + "vip_cover.png");
        // Both loads run at once; the wait ends when both requests report complete, or fails after
        // 10 seconds.
        assertTrue(Host.runUntil(() -> loaded(fromAssets) && loaded(online), 10000));
        assertTrue(fromAssets.getDrawable() instanceof BitmapDrawable && online.getDrawable() instanceof BitmapDrawable);

        ServerStandIn.stop();
        ImageView failed = sizedView();
        ImageLoader.getInstance().loadImage(failed, AppConfig.getInstance().getStringJson().getImageHost() + "cover_2.png");
        // A failed request is neither complete nor running, so the wait is for isRunning to turn
        // false rather than for loaded.
        assertTrue(Host.runUntil(() -> !((Request) failed.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isRunning(), 10000));
        assertNotNull(failed.getDrawable());
    }

    /**
     * measure and layout give the view a fixed 100 by 100 bounds, so Glide's view target can
     * resolve its size at once.
     */
    private static ImageView sizedView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.measure(100, 100);
        view.layout(0, 0, 100, 100);
        return view;
    }

    /**
     * Before a load starts the tag holds no Request, and this returns false.
     */
    private static boolean loaded(ImageView view) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete();
    }
}
