/*
 * Declares a subclass of pgla with three static methods and one instance method, all with empty
 * bodies.
 */
package app.hooks;

import com.volcengine.mobsecBiz.matrix.pgla;

public class PlaceholderHooks extends pgla  {
    public static final void Louis() {
    }

    public strictfp void Francies() {
    }


    public static final void Bill() {
    }

    public static final void Zeoy() {
    }
}
