/*
 * Blurs bitmaps with the platform RenderScript blur intrinsic, available from API 17. A caller
 * runs prepare first. It creates the RenderScript context and script once, applies the radius, and
 * replaces the input and output allocations with ones sized to the bitmap. blur copies the input
 * in, runs the intrinsic and writes the result to the output bitmap. release destroys all four
 * objects, so prepare can rebuild them. A setup failure is rethrown in debuggable apps; otherwise
 * prepare reports false.
 */
package app.blur.engine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blur using the RenderScript pipeline.
 * It's only available since API 17.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlur implements BlurEngine {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation outAllocation;
    public Allocation inAllocation;

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {
        // Creation happens only once; later prepare calls just change the radius and the
        // allocations.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                if (isAppDebuggable(context)) {
                    throw e;
                }
                // Resets partly built state so that the next prepare starts clean.
                release();
                return false;
            }

        }
        blurScript.setRadius(radius);
        // Allocations sized for an earlier bitmap are destroyed before new ones are made.
        if (inAllocation != null) {
            inAllocation.destroy();
        }
        if (outAllocation != null) {
            outAllocation.destroy();
        }
        inAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output uses the input's type, so it has the same width and height.
        outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        if (inAllocation != null) {
            inAllocation.destroy();
            inAllocation = null;
        }
        if (outAllocation != null) {
            outAllocation.destroy();
            outAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap inputBitmap, Bitmap outputBitmap) {
        // Expects bitmaps the same size as the one passed to prepare; the allocations were built
        // from that bitmap.
        inAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        outAllocation.copyTo(outputBitmap);
    }

    /**
     * Stays null until a non-null context is seen; shared across instances.
     */
    public static Boolean debuggableCache;

    public static boolean isAppDebuggable(Context context) {
        if (debuggableCache == null && context != null) {
            debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        // Autoboxing always produces Boolean.TRUE for true, so identity comparison works; an
        // uncomputed cache gives false.
        return debuggableCache == Boolean.TRUE;
    }
}
