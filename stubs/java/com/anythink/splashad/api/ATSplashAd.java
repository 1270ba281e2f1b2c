// Stand-in for the AnyThink (TopOn) ad SDK (not served here): splash ad. Loading succeeds at once;
// show draws a plain "Ad" screen with a skip button into the container, reports show, and
// dismisses after DISPLAY_MILLIS or on skip. Callbacks arrive on the main looper, as a real SDK's do.
package com.anythink.splashad.api;

import android.app.Activity;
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

import java.util.Map;

public class ATSplashAd {

    /** How long the stand-in splash stays up before it dismisses itself. */
    public static final long DISPLAY_MILLIS = 3000L;

    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATAdInfo info = new ATAdInfo();
    private boolean dismissed;
    private Runnable autoDismiss;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        final FrameLayout screen = new FrameLayout(context);
        screen.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setGravity(Gravity.CENTER);
        screen.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(info);
            }
        });

        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x66000000);
        int pad = (int) (8 * density);
        skip.setPadding(2 * pad, pad, 2 * pad, pad);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad, 4 * pad, 2 * pad, pad);
        screen.addView(skip, skipParams);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(container, screen);
            }
        });

        container.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        });
        autoDismiss = new Runnable() {
            @Override
            public void run() {
                dismiss(container, screen);
            }
        };
        handler.postDelayed(autoDismiss, DISPLAY_MILLIS);
    }

    private void dismiss(ViewGroup container, View screen) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(autoDismiss);
        container.removeView(screen);
        listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
