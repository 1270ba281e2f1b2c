// Stand-in for the Tencent GDT ad SDK (not served here): the type of the SDK's ad activity, named
// only in instanceof checks.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
