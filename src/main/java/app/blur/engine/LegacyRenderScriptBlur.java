/*
 * Blurs bitmaps with the support-library RenderScript blur intrinsic. prepare must come before
 * blur. It creates the RenderScript context and script once, sets the radius, and rebuilds the
 * input and output allocations to fit the given bitmap. blur copies pixels in, runs the intrinsic
 * and copies the result out. release frees everything, so the next prepare starts from scratch. In
 * a debuggable app a setup failure is rethrown; otherwise prepare returns false.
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
public class LegacyRenderScriptBlur implements BlurEngine {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation outAllocation;
    public Allocation inAllocation;

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {
        // The context and script are reused across prepare calls until release clears them.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                if (isAppDebuggable(context)) {
                    throw e;
                }
                // Drops any half-created objects so that a later prepare retries creation.
                release();
                return false;
            }

        }
        blurScript.setRadius(radius);
        // Old allocations are destroyed before being replaced because their size was taken from
        // the previous bitmap.
        if (inAllocation != null) {
            inAllocation.destroy();
        }
        if (outAllocation != null) {
            outAllocation.destroy();
        }
        inAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output takes the input's type, so both have the same dimensions.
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
        // Both bitmaps must match the size of the bitmap given to prepare, because the allocations
        // were built from it.
        inAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        outAllocation.copyTo(outputBitmap);
    }

    /**
     * Null until first computed; shared by every instance of this class.
     */
    public static Boolean debuggableCache;

    public static boolean isAppDebuggable(Context context) {
        if (debuggableCache == null && context != null) {
            debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        // The identity check holds because autoboxing yields the canonical Boolean.TRUE; if
        // nothing was ever computed (null context), this returns false.
        return debuggableCache == Boolean.TRUE;
    }
}
