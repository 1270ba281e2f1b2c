/*
 * Only the two-argument constructor exists, so the view can be inflated from layout XML but not
 * built from a Context alone. All settings are applied before any page can load.
 */
package i.x.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for WebActivity. It turns on JavaScript and DOM storage itself, since the activity
 * never does.
 */
public class HtmlView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlView(Context context, AttributeSet attrs) {
        // Passing the platform webViewStyle attribute matches what WebView's own two-argument
        // constructor would use.
        super(context, attrs, android.R.attr.webViewStyle);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode opens pages that declare a wide layout zoomed out to
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
