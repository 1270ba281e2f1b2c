// Stand-in for android-gif-drawable's GifDrawable (served only with native libraries that can't
// load on this JVM): decodes the GIF with Android's own android.graphics.Movie and animates it;
// where Movie can't decode it, the first frame from BitmapFactory is drawn still.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {

    /**
     * Every frame is held a fixed 40 ms here, while the library times each frame by its delay in
     * the GIF.
     */
    private static final long FRAME_MILLIS = 40L;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Movie movie;
    private Bitmap frame;
    private int width;
    private int height;
    private int loopCount;
    private long startTime = -1;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(InputStream stream) throws IOException {
        // The stream is read whole, so unlike the library's constructor this one does not need a
        // stream that supports mark.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] bytes = out.toByteArray();
        try {
            movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable ignored) {
            movie = null;
        }
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            width = movie.width();
            height = movie.height();
        } else {
            movie = null;
            // Any image BitmapFactory reads is shown still here, while the library throws
            // GifIOException for data that is not a GIF.
            frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (frame == null) {
                throw new IOException("Not a GIF image");
            }
            width = frame.getWidth();
            height = frame.getHeight();
        }
    }

    /** 0 loops forever; otherwise the animation stops on its last frame after that many loops. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (frame != null) {
            canvas.drawBitmap(frame, null, bounds, paint);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        int duration = movie.duration();
        long elapsed = now - startTime;
        boolean finished = duration <= 0 || (loopCount > 0 && elapsed >= (long) duration * loopCount);
        int time = duration <= 0 ? 0 : (finished ? duration - 1 : (int) (elapsed % duration));
        movie.setTime(time);
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
        movie.draw(canvas, 0, 0, paint);
        canvas.restoreToCount(save);
        if (!finished) {
            scheduleSelf(nextFrame, now + FRAME_MILLIS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
