/*
 * Drives one rebound spring whose current value moves translateView up and enlarges scaleView in
 * proportion, then fades fadeView in whenever the spring settles at 0. Callers build it with
 * create, call start to apply the spring config, initial velocity and listener, then toggle with
 * show and hide, which only retarget the spring's end value when the tracked state actually
 * changes. destroy releases the spring.
 */
package me.ele.application.ui.address;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.IntDef;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import me.ele.base.utils.ScreenUtils2;

/**
 * Hint动画, 参见{@link SpringHintAnimator#create(View, View, View)}
 */
public class SpringHintAnimator {


    // offsetY: 上下偏移位置(负为上,正为下)
    private int offsetY = -ScreenUtils2.dp2px(10.0F);

    // scaleX: x轴拉伸(负为缩小,正为拉伸)
    // scaleY: y轴拉伸(负为缩小,正为拉伸)
    private float scaleXDelta = 0.6f, scaleYDelta = 0.5f;
    /**
     * Built once in initSpring; it has no effect until start registers it on the spring.
     */
    private SimpleSpringListener springListener;

    /**
     * 显示状态, 建议使用{@link SpringHintAnimator#STATE_HIDDEN} 与{@link SpringHintAnimator#STATE_SHOWN}
     */
    @StateDef
    private int state = STATE_HIDDEN;

    /**
     * the spring
     */
    private Spring spring = SpringSystem.create().createSpring();

    /**
     * the spring animation config
     *
     * @see SpringConfig#SpringConfig(double, double)
     */
    private SpringConfig springConfig = new SpringConfig(950.0d, 59.0d);

    /**
     * 目标view,做平移动画
     */
    private View translateView;

    /**
     * 目标view,做渐变动画
     */
    private View fadeView;

    /**
     * 目标view,做缩放动画
     */
    private View scaleView;

    private SpringHintAnimator(View translateView, View fadeView, View scaleView) {
        this.translateView = translateView;
        this.fadeView = fadeView;
        this.scaleView = scaleView;
        initSpring();
    }

    private void initSpring() {
        springListener = new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                // in bounce
                float in = (float) spring.getCurrentValue();

                // The spring value scales every effect linearly: at 1 the view sits dp2px(10)
                // pixels higher and scaleView is 1.6 by 1.5; at 0.5 it is 1.3 by 1.25. Overshoot
                // beyond 1 stretches further.
                float offset = offsetY * in;

                translateView.setTranslationY(offset);

                float scaleX = 1 + scaleXDelta * in;
                float scaleY = 1 + scaleYDelta * in;
                scaleView.setScaleX(scaleX);
                scaleView.setScaleY(scaleY);

            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Only settling at 0 (after hide) fades the view in; settling at 1 after show does
                // nothing here.
                if (spring.getEndValue() == 0) {
                    fadeInView();
                }
            }
        };

    }

    public static SpringHintAnimator create(View translateView, View fadeView, View scaleView) {
        return new SpringHintAnimator(translateView, fadeView, scaleView);
    }


    public void show() {
        if (state != STATE_SHOWN) {
            // The state guard keeps repeated show calls from resetting the spring target
            // mid-motion.
            state = STATE_SHOWN;
            spring.setEndValue(1d);
        }
    }

    public void hide() {
        if (state != STATE_HIDDEN) {
            state = STATE_HIDDEN;
            spring.setEndValue(0d);
        }
    }

    private void fadeInView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fadeView, "alpha", 0, 1);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the 0 to 1 alpha ramp can be seen.
                fadeView.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

    }

    public void start() {
        spring.setSpringConfig(springConfig);
        // The positive initial velocity gives the spring a push before any end value is set.
        spring.setVelocity(90.0d);
        spring.addListener(springListener);
    }

    public void destroy() {
        spring.destroy();
    }

    @IntDef({STATE_SHOWN, STATE_HIDDEN})
    public @interface StateDef {
    }

    public static final int STATE_SHOWN = 1;

    public static final int STATE_HIDDEN = 2;

}
