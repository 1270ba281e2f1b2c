// Stand-in for androidx.renderscript (not served here; a native renderer): a context that the
// stand-in blur script needs nothing from.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Does nothing here, where the library tears down its native context.
     */
    public void destroy() {
    }
}
