// Stand-in for the AnyThink (TopOn) ad SDK (not served here): one loaded native ad. It renders
// itself as a plain "Ad" tile with a close button: prepare reports the impression, a tap on the
// tile a click, a tap on the close button the dislike callback.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {

    private final ATAdInfo info = new ATAdInfo();
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void manualImpressionTrack() {
    }

    /** Express ads draw themselves; this one always does. */
    public boolean isNativeExpress() {
        return true;
    }

    public void renderAdContainer(final ATNativeAdView view, View selfRenderView) {
        view.removeAllViews();
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        TextView tile = new TextView(context);
        tile.setText("Ad");
        tile.setTextColor(Color.WHITE);
        tile.setTextSize(18);
        tile.setGravity(Gravity.CENTER);
        tile.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            }
        });
        view.addView(tile, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));

        TextView close = new TextView(context);
        close.setText("\u00D7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(16);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(view, info);
                }
            }
        });
        int size = (int) (32 * density);
        view.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareExInfo prepareInfo) {
        if (view.getChildCount() == 0) {
            renderAdContainer(view, null);
        }
        if (impressed) {
            return;
        }
        impressed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(view, info);
                }
            }
        });
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
