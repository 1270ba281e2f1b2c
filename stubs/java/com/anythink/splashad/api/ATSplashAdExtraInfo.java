// Stand-in for the AnyThink (TopOn) ad SDK (not served here): extra facts on a splash dismissal.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
