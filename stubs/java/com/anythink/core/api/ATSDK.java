// Stand-in for the AnyThink (TopOn) ad SDK (not served here): entry point; the stand-in ads need no
// setup, so these only accept the calls.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void setChannel(String channel) {
    }

    public static void start() {
    }
}
