package app.blur.engine;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurEngine {

    /**
     * @return true if the engine is successfully prepared and blur can take place
     */
    boolean prepare(Context context, Bitmap image, float radius);

    /**
     * Frees everything prepare allocated, so prepare must run again before the next blur.
     */
    void release();

    void blur(Bitmap inputBitmap, Bitmap outputBitmap);
}
