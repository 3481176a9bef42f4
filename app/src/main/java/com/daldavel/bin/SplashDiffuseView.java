/*
 * Draws one stroked ring in the view's center, opaque white at the top and fading to transparent
 * toward the bottom, and animates it outward like a ripple. startAnimation grows the radius from
 * 10 to just under half the smaller side over 800 ms, and each frame stores the radius that onDraw
 * reads. When the growth ends, the view's alpha fades from 1 to 0 over 200 ms. Redraws are only
 * let through while the window has focus.
 */
package com.daldavel.bin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 扩散水波纹实现
 */
@VersionInfo(versions = {0, 1, 498, 1813})
public class SplashDiffuseView extends View {
    // Runtime hook checked first in each method; when it supports the id, the call is forwarded
    // and the body below is skipped.
    private static transient IpChange $ipChange;
    public Paint paint;
    // Current ring radius in pixels, written by the growth animator and read by onDraw; 10 is also
    // the animator's start value.
    public int radius = 10;
    // Static, so all instances share it and the latest startAnimation call overwrites it.
    public static int maxRadius = 50;
    // Created once in init and started again at the end of each growth animation.
    public ObjectAnimator alphaAnimator;

    @Override
    public void invalidate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225155")) {
            ipChange.ipc$dispatch("225155", new Object[]{this});
            return;
        }
        // 仅在窗口有焦点时重绘
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    public SplashDiffuseView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr; every constructor ends in the three-argument one, so init
        // runs once per instance.
        this(context, attrs, -1);
    }

    public SplashDiffuseView(Context context) {
        this(context, null);
    }

    public SplashDiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225160")) {
            ipChange.ipc$dispatch("225160", new Object[]{this});
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        // This width matches the 18 subtracted from maxRadius in startAnimation, so the stroke
        // stays inside the view.
        paint.setStrokeWidth(18);
        // Drives the View alpha property from opaque to invisible; visibility itself is left as it
        // is.
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",1f,0f);
        alphaAnimator.setDuration(200);
    }


    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225166")) {
            ipChange.ipc$dispatch("225166", new Object[]{this, canvas});
            return;
        }
        // A new vertical gradient from top center to bottom center is built on each draw, so it
        // follows the current measured size.
        paint.setShader(new LinearGradient(getMeasuredWidth()/2, 0, getMeasuredWidth()/2, getMeasuredHeight(),
                0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // Only the radius changes between frames; the center is recomputed from the measured size.
        canvas.drawCircle(getMeasuredWidth()/2f, getMeasuredHeight()/2f, radius, paint);
    }

    public void startAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225170")) {
            ipChange.ipc$dispatch("225170", new Object[]{this});
            return;
        }
        // Must run after measurement: a 300x200 view gives a smaller half of 100, minus 18 leaves
        // 82, so the ring spans radii 10 to 82; a zero size gives a range of 10 to -18.
        maxRadius = (int) Math.min(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
        maxRadius = maxRadius - 18;
        ValueAnimator mValueAnimator = ValueAnimator.ofInt(10, maxRadius);
        // The control points (0, 0.2) and (0.3, 1) make the ring expand quickly at first and slow
        // down near the edge.
        mValueAnimator.setInterpolator(new PathInterpolator(0, 0.2f, 0.3f, 1));
        mValueAnimator.setDuration(800);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224915")) {
                    ipChange.ipc$dispatch("224915", new Object[]{this, animation});
                    return;
                }
                int currentValue = (Integer) animation.getAnimatedValue();
                radius = currentValue;
                // The new radius takes effect the next time onDraw runs.
                SplashDiffuseView.this.requestLayout();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225060")) {
                    ipChange.ipc$dispatch("225060", new Object[]{this, animation});
                    return;
                }
                // Restores visibility and resets the alpha a previous fade left at 0, so a
                // repeated ripple shows again.
                setVisibility(VISIBLE);
                setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225054")) {
                    ipChange.ipc$dispatch("225054", new Object[]{this, animation});
                    return;
                }
                // Fades the finished ring out; it keeps its last radius while alpha drops to 0.
                alphaAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225050")) {
                    ipChange.ipc$dispatch("225050", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225058")) {
                    ipChange.ipc$dispatch("225058", new Object[]{this, animation});
                }
            }
        });
        mValueAnimator.start();
    }
}
