// Stand-in for the Kuaishou ad SDK (not served here): a feed ad; nothing here creates one.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {

    View getFeedView(Context context);
}
