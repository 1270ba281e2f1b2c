// Stand-in for the Volcengine security SDK (not served here): a base class of the SDK that
// app.hooks.PlaceholderHooks extends; it has no members the project uses.
package com.volcengine.mobsecBiz.matrix;

public class pgla {
}
