/*
 * Blurs bitmaps using the blur intrinsic from the support RenderScript library. prepare sets
 * things up. It creates the context and script the first time, sets the radius, and recreates the
 * in/out allocations for the supplied bitmap. After that, blur copies pixels in, runs the script
 * and copies them out. release tears everything down, so a later prepare builds it all again.
 * Setup errors are rethrown for debuggable apps; otherwise prepare returns false.
 */
package app.blur.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

/**
 * Uses the ScriptC Blur intrinsic to blur the image. It is created using the support RenderScript
 * library
 */
public class SupportRenderScriptBlur implements BlurEngine {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation outAllocation;
    public Allocation inAllocation;

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {
        // Built lazily and kept until release; later calls reuse them.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                if (isAppDebuggable(context)) {
                    throw e;
                }
                // Leaves no half-initialised objects behind, so a later prepare tries again.
                release();
                return false;
            }

        }
        blurScript.setRadius(radius);
        // The previous allocations were sized to the previous bitmap, so they are freed first.
        if (inAllocation != null) {
            inAllocation.destroy();
        }
        if (outAllocation != null) {
            outAllocation.destroy();
        }
        inAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // Typed like the input, so the output has the same dimensions.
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
        // Bitmap sizes must match the bitmap prepare was given.
        inAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        outAllocation.copyTo(outputBitmap);
    }

    /**
     * Computed once from the first non-null context and shared by all instances.
     */
    public static Boolean debuggableCache;

    public static boolean isAppDebuggable(Context context) {
        if (debuggableCache == null && context != null) {
            debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        // Compares against the canonical Boolean.TRUE that autoboxing returns; stays false if the
        // value was never computed.
        return debuggableCache == Boolean.TRUE;
    }
}
