/*
 * Drives a panel's show and hide motion with a rebound spring running between 0 and 1. Each spring
 * update moves one view up and enlarges another in proportion to the value. A third view fades in
 * once the spring settles back at 0. attachSpring must be called before show or hide, since the
 * update listener is only added there, and release destroys the spring when the panel goes away.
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

import me.ele.base.utils.ScreenUtil2;

public class SpringPanelAnimator {

    public static final int STATE_SHOWN = 1;
    public static final int STATE_HIDDEN = 2;

    private View translatedView;
    private View fadingView;
    private View scaledView;
    private SimpleSpringListener springListener;

    /**
     * Upward offset at full show; it is negative because the view moves up.
     */
    private int maxTranslationY = -ScreenUtil2.dpToPx(10.0f);

    private float scaleXFactor = 0.6f;
    /**
     * At value 1 the scaled view reaches 1.6 times its width and 1.5 times its height; at 0 it
     * returns to normal size.
     */
    private float scaleYFactor = 0.5f;

    /**
     * Starts hidden, so the first show call always moves the spring.
     */
    @AnimState
    private int state = STATE_HIDDEN;

    private Spring spring;
    private SpringConfig springConfig;

    private SpringPanelAnimator(View translatedView, View fadingView, View scaledView) {
        spring = SpringSystem.create().createSpring();
        springConfig = new SpringConfig(950, 59);
        this.translatedView = translatedView;
        this.fadingView = fadingView;
        this.scaledView = scaledView;
        initSpringListener();
    }

    private void initSpringListener() {
        springListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                // For example, at value 0.5 the view sits at half the maximum offset and the
                // scaled view is 1.3 by 1.25.
                float translatingValue = maxTranslationY * value;
                translatedView.setTranslationY(translatingValue);
                float scaleX = scaleXFactor * value + 1;
                float scaleY = scaleYFactor * value + 1;
                scaledView.setScaleX(scaleX);
                scaledView.setScaleY(scaleY);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // The fade-in runs only when the spring rests after hide, not after show.
                if (spring.getEndValue() == 0) {
                    fadeInView();
                }
            }
        };
    }

    public static SpringPanelAnimator create(View translatedView, View fadingView, View scaledView) {
        return new SpringPanelAnimator(translatedView, fadingView, scaledView);
    }

    public void show() {
        // Skips repeated calls in the same direction.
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

    private void fadeInView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fadingView, "alpha", 0f, 1f);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on only as the fade begins, with alpha already starting
                // from 0.
                fadingView.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void attachSpring() {
        // The config and initial velocity are applied here rather than in the constructor, so they
        // take effect only once the spring is attached.
        spring.setSpringConfig(springConfig);
        spring.setVelocity(9 * 10);
        spring.addListener(springListener);
    }

    public void release() {
        spring.destroy();
    }

    public @interface AnimState {

    }

}
