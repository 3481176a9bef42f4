package com.taobao.live.baby.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a number, counting up to it from 0 when showAnimation is called.
 */
public class TLiveCounterView extends TextView {

    private static final long DURATION = 1000;

    private ValueAnimator mAnimator;

    public TLiveCounterView(Context context) {
        super(context);
    }

    public TLiveCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TLiveCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showAnimation(long value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final long target = Math.max(0, value);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                setText(String.valueOf((long) (target * fraction)));
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
