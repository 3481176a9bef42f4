package com.taobao.avplayer.playercontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The loading image of the video: it turns round its centre while it is shown, and stops when it
 * is hidden or leaves the window.
 */
public class DWProgressImageView extends ImageView {

    private static final long ROUND_DURATION = 1000;

    private RotateAnimation mRotateAnimation;

    public DWProgressImageView(Context context) {
        super(context);
    }

    public DWProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DWProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startRotate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotate();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startRotate();
        } else {
            stopRotate();
        }
    }

    private void startRotate() {
        if (mRotateAnimation == null) {
            mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(ROUND_DURATION);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(mRotateAnimation);
    }

    private void stopRotate() {
        clearAnimation();
    }
}
