package i.v.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import ad.util.BaseUtils;

/**
 * Image view that loops a small diagonal wobble for as long as it holds a drawable.
 */
public class GifImageView extends AppCompatImageView {
    public AnimatorSet animatorSet;

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again while it still holds a drawable wobbles again.
        if (getDrawable() != null) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel on detach, so the endlessly repeating animators do not keep running for a view
        // that is off screen. onAttachedToWindow starts them again.
        stopAnimation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The animation follows the content: setting an image starts it, and clearing it to null
        // stops it.
        if (drawable != null) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    // X、Y 方向同时来回平移的循环动画
    public void startAnimation() {
        // The set is built once and then reused, so later calls only start it again.
        if (animatorSet == null) {
            // Both axes run from 0 to 20dp together, so the view moves diagonally, up to 20dp
            // right and down.
            ValueAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", 0F, BaseUtils.dpToPxInt(20F));
            ValueAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", 0F, BaseUtils.dpToPxInt(20F));

            animatorX.setDuration(300);
            animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
            // INFINITE repeats forever. With REVERSE, each 300 ms leg goes out and then back, so one
            // full cycle takes 600 ms.
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ObjectAnimator.REVERSE);

            animatorY.setDuration(300);
            animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ObjectAnimator.REVERSE);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
        }
        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
