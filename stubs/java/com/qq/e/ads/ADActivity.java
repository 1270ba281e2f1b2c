// Stand-in for the Tencent GDT ad SDK (not served here): the SDK's ad player screen. The AnyThink
// stand-in opens it to play a reward video: a dark screen with the word "Ad" that reports play
// start and reward when it starts playing, play end after one second of play and then finishes
// itself, and closed once it is gone.
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;

public class ADActivity extends Activity {

    /** The listener of the ad that show hands over; the next player screen takes it. */
    public static ATRewardVideoAutoEventListener pending;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATAdInfo info = new ATAdInfo();
    private ATRewardVideoAutoEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF101010);
        setContentView(view);
        listener = pending;
        pending = null;
        if (listener == null) {
            finish();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayEnd(info);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (listener != null) {
            listener.onRewardedVideoAdClosed(info);
        }
    }
}
