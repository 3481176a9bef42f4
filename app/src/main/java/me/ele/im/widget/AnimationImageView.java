/*
 * Plays frame animations set through setImageResource. Each call stops the previous drawable's
 * animation, loads the new drawable and starts it if it is an AnimationDrawable. Detaching from
 * the window stops it. Only setImageResource updates the tracked drawable.
 */
package me.ele.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 设置图片资源时自动播放帧动画，脱离窗口时停止。
 */
public class AnimationImageView extends AppCompatImageView {

    /**
     * Last drawable loaded by setImageResource; start and stop only act when it is an
     * AnimationDrawable.
     */
    private Drawable currentDrawable;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        stopDrawableAnimation();
        currentDrawable = ContextCompat.getDrawable(getContext(), resId);
        super.setImageDrawable(currentDrawable);
        startDrawableAnimation();
    }

    private void startDrawableAnimation() {
        if (currentDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) currentDrawable).start();
        }
    }

    private void stopDrawableAnimation() {
        if (currentDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) currentDrawable).stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing restarts the animation on reattach; a new setImageResource call does.
        stopDrawableAnimation();
        super.onDetachedFromWindow();
    }
}
