// Stand-in for androidx.renderscript (not served here; a native renderer): pixel format; only
// 4 x 8-bit RGBA is used.
package androidx.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        // Returns a new object on every call, unlike the library's cached element.
        return new Element();
    }
}
