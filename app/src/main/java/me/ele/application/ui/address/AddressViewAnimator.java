/*
 * Animates a group of address views with a rebound spring whose value runs from 0 (hidden) to 1
 * (shown). On each spring update, one view moves vertically and another grows in scale in
 * proportion to the spring value. When the spring settles back at 0, a third view fades in. The
 * listener and spring config are attached only in start(), so show() and hide() move no views
 * until start() has run. destroy() releases the spring.
 */
package me.ele.application.ui.address;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import me.ele.DisplayUtils;

public class AddressViewAnimator {

    public @interface ViewState {
    }

    public static final int STATE_SHOWN = 1;
    public static final int STATE_HIDDEN = 2;

    private View translatedView;
    private View fadeView;
    private View scaledView;

    private Spring spring;
    private SpringConfig springConfig;
    private SimpleSpringListener listener;
    /**
     * Negative, so at spring value 1 the translated view sits 10 dp (converted to pixels) above
     * its resting place.
     */
    private int offsetY = -DisplayUtils.dp2px(10.0F);
    private float scaleXFactor = .6f;
    private float scaleYFactor = .5f;

    @ViewState
    private int state = STATE_HIDDEN;

    private AddressViewAnimator(View translatedView, View fadeView, View scaledView) {
        this.spring = SpringSystem.create().createSpring();
        this.springConfig = new SpringConfig(950d, 59d);
        this.translatedView = translatedView;
        this.fadeView = fadeView;
        this.scaledView = scaledView;
        initListener();
    }

    private void initListener() {
        listener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                // Linear mapping of the spring value: at 0 there is no offset and a scale of 1; at
                // 1 the offset is offsetY and the scale is 1.6 on X and 1.5 on Y.
                float level = (float) spring.getCurrentValue();
                float transition = level * offsetY;
                translatedView.setTranslationY(transition);
                float scaleX = 1f + level * (scaleXFactor);
                float scaleY = 1f + level * (scaleYFactor);
                scaledView.setScaleX(scaleX);
                scaledView.setScaleY(scaleY);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Only a spring that has settled after hide(), with a target of 0, triggers the
                // fade; settling after show() does nothing here.
                if (spring.getEndValue() == 0) {
                    fadeInView();
                }
            }
        };
    }

    public static AddressViewAnimator create(View translatedView, View fadeView, View scaledView) {
        return new AddressViewAnimator(translatedView, fadeView, scaledView);
    }

    public void show() {
        // The state guard stops repeated calls from resetting the target. Because state starts as
        // hidden, a first hide() is a no-op.
        if (state != STATE_SHOWN) {
            state = STATE_SHOWN;
            spring.setEndValue(1);
        }
    }

    public void hide() {
        if (state != STATE_HIDDEN) {
            state = STATE_HIDDEN;
            spring.setEndValue(0);
        }
    }

    // 弹簧停在初始位置后淡入显示该视图
    private void fadeInView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fadeView, "alpha", 0f, 1f);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible as the fade begins so the rising alpha can be seen even if the view
                // was invisible or gone.
                fadeView.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void start() {
        spring.setSpringConfig(springConfig);
        // The velocity is set before the listener is added, and it is applied together with the
        // config.
        spring.setVelocity(90);
        spring.addListener(listener);
    }

    public void destroy() {
        spring.destroy();
    }

}
