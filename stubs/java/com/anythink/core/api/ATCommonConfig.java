// Stand-in for the AnyThink (TopOn) ad SDK (not served here): global switches.
package com.anythink.core.api;

public class ATCommonConfig {

    public static boolean isShowInitErrorTips = true;
}
