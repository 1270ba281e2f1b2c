// Stand-in for androidx.renderscript (not served here; a native renderer): the size of an
// Allocation.
package androidx.renderscript;

public class Type {

    final int width;
    final int height;

    /**
     * There is only a size here, with no Element or Builder, unlike the library's Type.
     */
    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
