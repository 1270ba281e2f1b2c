// Stand-in for the Kuaishou ad SDK (not served here): the type of the SDK's player activities,
// named only in instanceof checks.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
