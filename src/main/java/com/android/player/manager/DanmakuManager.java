/*
 * Runs danmu on the main thread: setData fills the list, init posts the emitter runnable, which
 * calls addItem once per interval until the list runs out. Each item is a TextView tagged with
 * this manager, placed in the next row and slid left by its own ObjectAnimator, which removes the
 * view when it ends. The started, running and paused flags decide whether emitting may begin, go
 * on or resume; reset clears them so init works again. attach must give a container before
 * anything shows, because addItem drops items while there is none.
 */
package com.android.player.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕：TextView items that scroll from the right edge of the container to the left, one row
 * after another. The data list is shown once, one item per EMIT_INTERVAL (a list that never
 * ends would also keep a Robolectric looper idling forever, since a running animation advances
 * its clock frame by frame); own items
 * (addDanmuItem with self=true) are drawn highlighted. PlayerManager forwards its danmu calls here.
 */
class DanmakuManager {

    /**
     * Time between two items of the data list
     */
    static final long EMIT_INTERVAL = 1200L;
    /**
     * Scrolling speed in dp per second
     */
    static final float SPEED_DP = 90f;
    /**
     * Upper bound only; a container too short for four lines gets fewer rows, and at least one.
     */
    static final int MAX_ROWS = 4;

    final Handler handler = new Handler(Looper.getMainLooper());
    final List<String> data = new ArrayList<>();
    /**
     * Animations now on screen; pause, resume and clearItems walk this list, and each animation
     * removes itself when it ends.
     */
    final List<ObjectAnimator> animators = new ArrayList<>();
    ViewGroup container;
    /**
     * Index of the next data item the emitter shows.
     */
    int dataIndex;
    /**
     * Row the next item takes; it wraps to 0 after the last row.
     */
    int row;
    /**
     * The data list is being emitted
     */
    boolean running;
    /**
     * initDanmaku ran since the last reset
     */
    boolean started;
    /**
     * onPauseDanmu was called and no resume followed
     */
    boolean paused;

    /**
     * Each run shows one item and reposts itself, so a list of three is shown at 0, 1200 and 2400
     * ms, and the run at 3600 ms ends emitting.
     */
    final Runnable emitter = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            if (dataIndex < data.size()) {
                addItem(data.get(dataIndex++), false);
                handler.postDelayed(this, EMIT_INTERVAL);
            } else {
                // Shown once; the next initDanmaku after a reset shows the list again.
                running = false;
            }
        }
    };

    /**
     * Items on screen in the old container are dropped; null detaches.
     */
    void attach(ViewGroup container) {
        if (this.container == container) {
            return;
        }
        // Cleared while the old container is still set, so its tagged items are removed from it
        // before the switch.
        clearItems();
        this.container = container;
    }

    void setData(List<String> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        // If emitting is under way, the emitter continues from the first item of the new list.
        dataIndex = 0;
    }

    /**
     * Starts emitting the data list from its beginning; does nothing again until reset, so a
     * buffering pause does not start it over.
     */
    void init() {
        if (started) {
            return;
        }
        started = true;
        clearItems();
        dataIndex = 0;
        running = true;
        paused = false;
        // Removed first so only one emitter chain is ever queued.
        handler.removeCallbacks(emitter);
        handler.post(emitter);
    }

    void pause() {
        paused = true;
        handler.removeCallbacks(emitter);
        for (ObjectAnimator animator : new ArrayList<>(animators)) {
            animator.pause();
        }
    }

    void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        for (ObjectAnimator animator : new ArrayList<>(animators)) {
            animator.resume();
        }
        // A list already shown in full has running false and is not started again here.
        if (running) {
            handler.removeCallbacks(emitter);
            // Resuming waits a full interval before the next item instead of showing one at once.
            handler.postDelayed(emitter, EMIT_INTERVAL);
        }
    }

    void reset() {
        running = false;
        // Clearing started lets the next init show the list from the start.
        started = false;
        paused = false;
        handler.removeCallbacks(emitter);
        clearItems();
        dataIndex = 0;
        row = 0;
    }

    void destroy() {
        reset();
        data.clear();
        container = null;
    }

    void addItem(String content, boolean self) {
        // Items sent with no container are dropped, not queued for later.
        if (container == null || content == null) {
            return;
        }
        final TextView item = new TextView(container.getContext());
        // The tag lets clearItems remove only this manager's items and leave the container's other
        // children.
        item.setTag(this);
        item.setText(content);
        item.setSingleLine(true);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        int padH = dp(8);
        int padV = dp(2);
        item.setPadding(padH, padV, padH, padV);
        if (self) {
            // 自己发送的弹幕：高亮文字并加描边
            item.setTextColor(Color.parseColor("#FFE14B"));
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dp(12));
            border.setStroke(dp(1), Color.parseColor("#FFE14B"));
            border.setColor(Color.parseColor("#33000000"));
            item.setBackground(border);
        } else {
            item.setTextColor(Color.WHITE);
        }

        // One row is the text line plus vertical padding plus a 6 dp gap; at density 1 with a 19
        // px line that is 19 + 4 + 6 = 29 px, so a 100 px tall container holds 100 / 29 = 3 rows.
        int lineHeight = item.getLineHeight() + padV * 2 + dp(6);
        // A container with no height yet, not laid out, gets MAX_ROWS.
        int rows = container.getHeight() > 0 ? Math.max(1, Math.min(MAX_ROWS, container.getHeight() / lineHeight)) : MAX_ROWS;
        // Wraps when the row count shrank or the last row was used.
        if (row >= rows) {
            row = 0;
        }
        item.setTranslationY(row++ * lineHeight);

        // The width is measured from the text paint, because the new view has not been laid out
        // yet.
        int itemWidth = (int) item.getPaint().measureText(content) + padH * 2;
        int start = container.getWidth();
        item.setTranslationX(start);
        container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        float distance = start + itemWidth;
        // Duration is the distance over the speed in px per second; a 1080 px container and a 120
        // px item at density 3 give 1200 * 1000 / 270 = 4444 ms.
        long duration = (long) (distance * 1000f / (SPEED_DP * container.getResources().getDisplayMetrics().density));
        final ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, start, -itemWidth);
        animator.setInterpolator(new LinearInterpolator());
        // Short trips still take at least one second.
        animator.setDuration(Math.max(duration, 1000L));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when clearItems cancels the animation, so cancelled items leave
                // both the list and the container.
                animators.remove(animator);
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
            }
        });
        animators.add(animator);
        animator.start();
        // Started first and paused at once, so the item waits at the right edge.
        if (paused) {
            // Paused danmu keep still, including a newly sent one.
            animator.pause();
        }
    }

    void clearItems() {
        for (ObjectAnimator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        if (container != null) {
            // Walking backwards keeps the indices not yet visited valid after a removal.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i).getTag() == this) {
                    container.removeViewAt(i);
                }
            }
        }
    }

    /**
     * Needs a container; addItem calls it only after its null check.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                container.getResources().getDisplayMetrics());
    }
}
