/*
 * A pre-draw listener added on attach calls updateBlur before each frame while blur is on and the
 * view is shown and sized. updateBlur redraws what lies behind into captureBitmap and skips the
 * blur when the pixels match lastCapture. Otherwise it blurs into blurredBitmap, which onDraw
 * stretches over the view. This view owns all three bitmaps and recycles them on a size change,
 * when blur turns off and on detach. The engine is kept across frames, prepared again after a size
 * change, and dropped after any failure.
 */
package i.x.bise.widget.blur.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import app.blur.engine.BlurEngine;
import app.blur.engine.LegacyRenderScriptBlur;
import app.blur.engine.RenderScriptBlur;
import app.blur.engine.SupportRenderScriptBlur;

/**
 * Shows a blurred copy of what its parent draws behind it (the parent's background and the
 * siblings before it). Before each frame the content behind is drawn into a bitmap shrunk by
 * DOWNSAMPLE and blurred by the first engine that prepares. With blur off it draws nothing.
 */
public class RuntimeBlurView extends View {

    /**
     * A 1080x600 view captures into a 270x150 bitmap.
     */
    public static final int DOWNSAMPLE = 4;
    public static final float BLUR_RADIUS = 10f;

    public boolean blur = false;
    public BlurEngine engine;
    /**
     * Set when no engine prepares, and nothing shown clears it, so later frames use the unblurred
     * fallback without trying again.
     */
    public boolean engineFailed = false;
    public Bitmap captureBitmap;
    public Bitmap lastCapture;
    public Bitmap blurredBitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (blur && isShown() && getWidth() > 0 && getHeight() > 0) {
                updateBlur();
            }
            // Returning true never cancels the frame being drawn.
            return true;
        }
    };

    public RuntimeBlurView(Context context) {
        this(context, null);
    }

    public RuntimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setBlur(boolean blur) {
        if (this.blur != blur) {
            this.blur = blur;
            if (!blur) {
                // Freed at once; onDraw sees blurredBitmap as null and draws nothing.
                releaseBitmaps();
            }
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is removed before the bitmaps are freed, so no updateBlur runs against
        // recycled bitmaps.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        releaseBitmaps();
        if (engine != null) {
            engine.release();
            engine = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Draws what lies behind this view into the small bitmap and blurs it again when it changed.
     */
    public final void updateBlur() {
        ViewParent viewParent = getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) viewParent;
        // The floor of 1 keeps createBitmap from getting a zero size: a 3-pixel-wide view gives
        // 3/4 = 0, so 1.
        int width = Math.max(1, getWidth() / DOWNSAMPLE);
        int height = Math.max(1, getHeight() / DOWNSAMPLE);
        boolean newSize = captureBitmap == null || captureBitmap.getWidth() != width || captureBitmap.getHeight() != height;
        if (newSize) {
            releaseBitmaps();
            captureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Clearing first keeps pixels from the previous frame out of transparent areas.
        captureBitmap.eraseColor(0);
        Canvas canvas = new Canvas(captureBitmap);
        // Scale and translate map parent coordinates into the small bitmap: a 400-pixel-wide view
        // at left 100 scales by 100/400 = 0.25, and parent x 100 lands at bitmap x 0.
        canvas.scale((float) width / getWidth(), (float) height / getHeight());
        canvas.translate(-getLeft(), -getTop());
        try {
            Drawable background = parent.getBackground();
            if (background != null) {
                background.draw(canvas);
            }
            // Only children before this one lie underneath it. If the view is not found, index is
            // -1 and no sibling is drawn.
            int index = parent.indexOfChild(this);
            for (int i = 0; i < index; i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int save = canvas.save();
                canvas.translate(child.getLeft() + child.getTranslationX(), child.getTop() + child.getTranslationY());
                child.draw(canvas);
                canvas.restoreToCount(save);
            }
        } catch (Throwable e) {
            // Content a software canvas cannot draw (hardware bitmaps) leaves the last blur shown.
            return;
        }
        // Identical pixels at the same size mean the existing blur is still correct; a new size
        // always blurs again.
        if (!newSize && lastCapture != null && captureBitmap.sameAs(lastCapture)) {
            return;
        }
        if (lastCapture != null) {
            lastCapture.recycle();
        }
        // An immutable copy, because captureBitmap is overwritten on the next frame.
        lastCapture = captureBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (newSize && engine != null) {
            // The engines size their buffers in prepare, so a new bitmap size prepares again.
            if (!prepare(engine)) {
                engine.release();
                engine = null;
            }
        }
        // After an engine fails, the field is null and engineFailed is still false, so the next
        // frame picks again.
        if (engine == null && !engineFailed) {
            engine = pickEngine();
            engineFailed = engine == null;
        }
        boolean blurred = false;
        if (engine != null) {
            try {
                // Reads captureBitmap and writes blurredBitmap, both at the downsampled size.
                engine.blur(captureBitmap, blurredBitmap);
                blurred = true;
            } catch (Throwable e) {
                engine.release();
                engine = null;
            }
        }
        if (!blurred) {
            // No engine: the shrunken copy, stretched with filtering, still hides the detail.
            Canvas copy = new Canvas(blurredBitmap);
            blurredBitmap.eraseColor(0);
            copy.drawBitmap(captureBitmap, 0, 0, null);
        }
        invalidate();
    }

    /**
     * Tries the engines in order; the first whose prepare succeeds is kept, the others released.
     * The androidx engines come first: under Robolectric the platform RenderScript prepares but
     * blurs nothing.
     */
    public final BlurEngine pickEngine() {
        BlurEngine[] engines = {new SupportRenderScriptBlur(), new LegacyRenderScriptBlur(), new RenderScriptBlur()};
        for (BlurEngine candidate : engines) {
            if (prepare(candidate)) {
                return candidate;
            }
            try {
                candidate.release();
            } catch (Throwable ignored) {
            }
        }
        // Null only when every engine failed to prepare or threw.
        return null;
    }

    public final boolean prepare(BlurEngine candidate) {
        try {
            // captureBitmap must already exist, since the engine sizes itself from it. An
            // exception counts as a failed prepare.
            return candidate.prepare(getContext(), captureBitmap, BLUR_RADIUS);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Nulling the fields makes the next updateBlur see a new size and makes onDraw skip drawing.
     */
    public final void releaseBitmaps() {
        if (captureBitmap != null) {
            captureBitmap.recycle();
            captureBitmap = null;
        }
        if (lastCapture != null) {
            lastCapture.recycle();
            lastCapture = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The isRecycled check also covers a bitmap freed between frames.
        if (!blur || blurredBitmap == null || blurredBitmap.isRecycled()) {
            return;
        }
        srcRect.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
        dstRect.set(0, 0, getWidth(), getHeight());
        // The filtering paint smooths the DOWNSAMPLE-fold stretch from the small bitmap to the
        // full view size.
        canvas.drawBitmap(blurredBitmap, srcRect, dstRect, paint);
    }
}
