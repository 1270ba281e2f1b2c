// Stand-in for android-gif-drawable's GifImageView (served only with native libraries that can't
// load on this JVM): a plain ImageView; GIFs come as GifDrawable through setImageDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A GIF set as src is not turned into a GifDrawable here, unlike the library's GifImageView.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
