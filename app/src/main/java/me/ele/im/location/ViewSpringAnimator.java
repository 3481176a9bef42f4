/*
 * Drives a show/hide effect on up to three views from a single Rebound spring whose value runs
 * from 0 (hidden) to 1 (shown). show and hide only retarget the spring. The listener maps each
 * spring value onto slideView's vertical translation and scaleView's scale, and starts a fade on
 * alphaView when the spring settles at 0. The listener is attached only by start, so start must be
 * called after create for updates to reach the views.
 */
package me.ele.im.location;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * SpringAnimator
 */
public class ViewSpringAnimator {

    public static final int STATE_SHOWN = 1;
    public static final int STATE_HIDDEN = 2;

    @StateMarker
    private int state = STATE_HIDDEN;
    /**
     * The offset is negative, so at full spring value slideView is shifted up by this amount.
     */
    private int translationOffset = -ScreenUtils2.dpToPx(10);
    private float scaleXFactor = 0.6f;
    private float scaleYFactor = 0.5f;

    private Spring spring;
    private SpringConfig springConfig;
    private SimpleSpringListener springListener;

    private View slideView;
    private View alphaView;
    private View scaleView;


    public @interface StateMarker {

    }


    private ViewSpringAnimator(View slideView, View alphaView, View scaleView) {
        this.spring = SpringSystem.create().createSpring();
        // This config is stored here but applied to the spring only in start.
        this.springConfig = new SpringConfig(950, 59);
        this.slideView = slideView;
        this.alphaView = alphaView;
        this.scaleView = scaleView;

        initSpringListener();
    }


    private void initSpringListener() {
        springListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float currentValue = (float) spring.getCurrentValue();

                // Example: at value 1, translation equals translationOffset and scale is 1.6 by
                // 1.5. At value 0 the views return to no offset and scale 1.
                float offsetY = translationOffset * currentValue;
                slideView.setTranslationY(offsetY);

                float scaleX = 1 + scaleXFactor * currentValue;
                float scaleY = 1 + scaleYFactor * currentValue;

                scaleView.setScaleX(scaleX);
                scaleView.setScaleY(scaleY);
            }


            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Only coming to rest at the hidden end value triggers the fade.
                if (spring.getEndValue() == 0) {
                    animateAlphaIn();
                }
            }
        };
    }


    public static ViewSpringAnimator create(View slideView, View alphaView, View scaleView) {
        return new ViewSpringAnimator(slideView, alphaView, scaleView);
    }


    public void show() {
        // The state guard keeps repeated calls from retargeting the spring while it is already
        // heading to that end.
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


    private void animateAlphaIn() {
        // A 400 ms fade of alphaView's alpha from 0 to 1 with an accelerate-decelerate curve.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(alphaView, "alpha", 0, 1);
        alphaAnimator.setDuration(400);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                alphaView.setVisibility(View.INVISIBLE);
            }
        });
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.start();
    }


    public void start() {
        // This applies the stored config, gives the spring an initial velocity of 90 and attaches
        // the listener. Without this call the spring moves but no view changes.
        spring.setSpringConfig(springConfig);
        spring.setVelocity(90);
        spring.addListener(springListener);
    }


    public void destroy() {
        // This releases the spring. The shown code does not use this object again afterwards.
        spring.destroy();
    }


}
