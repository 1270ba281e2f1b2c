// Stand-in for the AnyThink (TopOn) ad SDK (not served here): which child views of a self-rendered
// native ad are clickable; the stand-in's ads render themselves, so it holds nothing.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
