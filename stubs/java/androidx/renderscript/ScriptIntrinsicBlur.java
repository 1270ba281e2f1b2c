// Stand-in for androidx.renderscript (not served here; a native renderer): the blur intrinsic,
// done here as a plain two-pass box blur (horizontal, then vertical) in Java.
package androidx.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** The real intrinsic takes (0, 25]; the stand-in clamps to that range instead of throwing. */
    public void setRadius(float radius) {
        this.radius = Math.max(1f, Math.min(25f, radius));
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = Math.min(input.getWidth(), output.getWidth());
        int h = Math.min(input.getHeight(), output.getHeight());
        // The radius is rounded to whole pixels for a box of 2r+1, so 2.4 gives r of 2 and a
        // 5-pixel box, and values below 1 become 1, whereas the library blurs with a Gaussian
        // kernel and keeps fractional radii.
        int r = Math.max(1, Math.round(radius));
        int[] temp = new int[w * h];
        boxPass(input.pixels, input.getWidth(), temp, w, w, h, r, true);
        boxPass(temp, w, output.pixels, output.getWidth(), w, h, r, false);
    }

    /** One running-sum pass along rows (horizontal) or columns, clamping at the edges. */
    private static void boxPass(int[] src, int srcStride, int[] dst, int dstStride, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int span = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = pixel(src, srcStride, line, clamp(i, length), horizontal);
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                int index = horizontal ? line * dstStride + i : i * dstStride + line;
                dst[index] = ((a / span) << 24) | ((red / span) << 16) | ((g / span) << 8) | (b / span);
                int out = pixel(src, srcStride, line, clamp(i - r, length), horizontal);
                int in = pixel(src, srcStride, line, clamp(i + r + 1, length), horizontal);
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int pixel(int[] src, int stride, int line, int i, boolean horizontal) {
        return horizontal ? src[line * stride + i] : src[i * stride + line];
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    public void destroy() {
        input = null;
    }
}
