/*
 * Shows three counters, labeled day, moon and quarter, using text formats from the config's
 * deblocking object. start binds the counter views once, restores the counts from KvStore key "a"
 * or from the config default, renders them and the labels, and then starts a one-second timer. On
 * each tick the timer adds random amounts to the counts, re-renders them and saves them. Each
 * start should be paired with stop, because startTimer replaces timer without cancelling an
 * earlier one.
 */
package i.x.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.config.ConfigManager;
import app.device.NumberUtils;
import ad.util.KvStore;

import i.x.bise.bean.SuperDeblocking;

/**
 * 破解次数
 */

@SuppressLint("SetTextI18n")
public class SuperUserInit extends RelativeLayout {

    public CountDownTimer timer;

    public TextView dayView;
    public TextView moonView;
    public TextView quarterView;

    public long dayCount;
    public long moonCount;
    public long quarterCount;


    public SuperUserInit(Context context) {
        this(context, null);
    }

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_super_user_view, this);
    }

    public final void startTimer() {
        // Runs for 24 hours and ticks every second, which is up to 86400 ticks. onFinish does
        // nothing, so counting stops after a day unless start is called again.
        timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking deblocking = ConfigManager.getInstance().getAppConfig().getDeblocking();
                if (deblocking != null) {
                    // On each tick, day grows by 5 to 10 and the other two grow by 2 to 4, with
                    // the bounds as NumberUtils defines them.
                    dayCount += NumberUtils.getRandomNum(5, 10);
                    moonCount += NumberUtils.getRandomNum(2, 4);
                    quarterCount += NumberUtils.getRandomNum(2, 4);

                    // The views are null until start binds them. Only dayView is checked because
                    // all three are bound together.
                    if (dayView != null) {
                        dayView.setText(String.format(deblocking.getDay_format(), dayCount));
                        moonView.setText(String.format(deblocking.getMoon_format(), moonCount));
                        quarterView.setText(String.format(deblocking.getQuarter_format(), quarterCount));
                    }

                    // Saved as day,moon,quarter joined by commas, for example "120,30,31", which
                    // is the form start splits when it reloads the counts.
                    KvStore.getInstance().putString("a", dayCount + "," + moonCount + "," + quarterCount);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * Clears the field after cancelling, so calling it again, or calling stop twice, is harmless.
     */
    public final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void start() {
        if (dayView == null) {
            dayView = findViewById(R.id.tv_num1);
            moonView = findViewById(R.id.tv_num2);
            quarterView = findViewById(R.id.tv_num3);
        }

        SuperDeblocking deblocking = ConfigManager.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            String num = KvStore.getInstance().getString("a");
            // When nothing has been stored yet, the config's default string seeds the counts.
            if (TextUtils.isEmpty(num)) {
                num = deblocking.getDeblocking_number_people();
            }
            if (!TextUtils.isEmpty(num)) {
                // Needs at least three comma-separated parts, or the index reads throw. For
                // example, "100,20,25" gives day 100, moon 20 and quarter 25.
                String[] strings = num.split(",");
                dayCount = NumberUtils.parseLong(strings[0]);
                moonCount = NumberUtils.parseLong(strings[1]);
                quarterCount = NumberUtils.parseLong(strings[2]);

                // Each format receives a long, so it needs a matching placeholder such as %d.
                dayView.setText(String.format(deblocking.getDay_format(), dayCount));
                moonView.setText(String.format(deblocking.getMoon_format(), moonCount));
                quarterView.setText(String.format(deblocking.getQuarter_format(), quarterCount));
            }
            ((TextView) findViewById(R.id.tv_tips)).setText(deblocking.getDeblocking_tips());
            ((TextView) findViewById(R.id.day_submit)).setText(deblocking.getDay_submit());
            ((TextView) findViewById(R.id.moon_submit)).setText(deblocking.getMoon_submit());
            ((TextView) findViewById(R.id.quarter_submit)).setText(deblocking.getQuarter_submit());
            ((TextView) findViewById(R.id.day_desc)).setText(deblocking.getDay_desc());
        }
        // The timer starts even when deblocking is null; its ticks then do nothing until the
        // config supplies one.
        startTimer();
    }

    public void stop() {
        cancelTimer();
    }
}
