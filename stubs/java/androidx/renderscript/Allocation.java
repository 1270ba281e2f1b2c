// Stand-in for androidx.renderscript (not served here; a native renderer): a block of ARGB pixels
// copied from and to Bitmaps.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public enum MipmapControl {
        MIPMAP_NONE
    }

    public static final int USAGE_SCRIPT = 0x0001;

    private final Type type;
    int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.width * type.height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        allocation.copyFrom(bitmap);
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    int getWidth() {
        return type.width;
    }

    int getHeight() {
        return type.height;
    }

    public void copyFrom(Bitmap bitmap) {
        int w = Math.min(type.width, bitmap.getWidth());
        int h = Math.min(type.height, bitmap.getHeight());
        // A bitmap of another size is copied only over the overlapping corner, where the library
        // throws on a size mismatch.
        bitmap.getPixels(pixels, 0, type.width, 0, 0, w, h);
    }

    public void copyTo(Bitmap bitmap) {
        int w = Math.min(type.width, bitmap.getWidth());
        int h = Math.min(type.height, bitmap.getHeight());
        bitmap.setPixels(pixels, 0, type.width, 0, 0, w, h);
    }

    public void destroy() {
        pixels = new int[0];
    }
}
