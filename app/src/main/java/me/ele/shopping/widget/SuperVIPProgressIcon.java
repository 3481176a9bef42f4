/*
 * Draws one progress icon whose foreground image pops in by scaling from zero to full size with an
 * elastic overshoot, and hides by snapping back to zero scale.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.shopping.R;

public
class SuperVIPProgressIcon extends FrameLayout {


    private ImageView foregroundView;
    /**
     * Length of the scale-in animation in milliseconds.
     */
    public static final int DURATION = 300;

    public SuperVIPProgressIcon(@NonNull Context context) {
        this(context, null);
    }

    public SuperVIPProgressIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVIPProgressIcon(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_item_progress_icon, this);
        foregroundView = (ImageView) findViewById(R.id.foreground);
    }

    public void hide() {
        // Zero duration and zero delay make the foreground vanish on the next frame.
        foregroundView.animate().scaleX(0f).scaleY(0f).setStartDelay(0).setDuration(0).start();
    }

    /**
     * The argument is used as the start delay in milliseconds before the pop-in begins.
     */
    public void show(long speed) {
        foregroundView.animate().scaleX(1f).scaleY(1f).setStartDelay(speed).setInterpolator(new ElasticOutInterpolator(0.6f)).setDuration(DURATION).start();
    }

    /**
     * Extends LinearInterpolator only to be usable as an interpolator; getInterpolation is fully
     * replaced.
     */
    public static class ElasticOutInterpolator extends LinearInterpolator {

        private float period;

        public ElasticOutInterpolator(float period) {
            this.period = period;
        }

        @Override
        public float getInterpolation(float input) {
            // The output is 0 at the start and near 1 at the end, overshooting in between; with
            // period 0.6 it reaches 1 + 2^-3 = 1.125 at input 0.3, so the icon grows past full
            // size before settling.
            return (float) (Math.pow(2.0f, -10.0f * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }
    }

}
