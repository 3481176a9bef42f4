/*
 * Drives a spring-based expand and collapse effect across three views. expand() and collapse() set
 * a Rebound spring's target to 1 or 0, and each spring update maps the spring's current value onto
 * the slide view's vertical offset and the scale view's size. When the spring comes to rest at 0,
 * the fade view runs a 400 ms alpha animation. Calls go in the order create, start, expand or
 * collapse, then destroy, because start is where the spring gets its configuration and the
 * listener that moves the views.
 */
package me.ele.im.location;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class SpringSlideHelper {

    /**
     * Checked at the top of every method: when the runtime reports support for that method's key,
     * the call is handed to it with the same arguments and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 2;
    private SimpleSpringListener springListener;
    /**
     * Negative, so a spring value of 1 moves the slide view up by 10 dp converted to pixels.
     */
    private int maxTranslationY = -ScreenUtil2.dpToPx(10.0F);
    private float scaleXFactor = 0.6F;
    private float scaleYFactor = 0.5F;
    /**
     * Starts at 2, the same value as STATE_COLLAPSED, so a collapse() before any expand() returns
     * without touching the spring.
     */
    @StateFlag
    private int state = 2;
    /**
     * Each helper builds its own SpringSystem and spring.
     */
    private Spring spring = SpringSystem.create().createSpring();
    /**
     * Tension 950 and friction 59; this is applied to the spring only when start() runs.
     */
    private SpringConfig springConfig = new SpringConfig(950.0D, 59.0D);
    private View slideView;
    private View fadeView;
    private View scaleView;

    private SpringSlideHelper(View slideView, View fadeView, View scaleView) {
        this.slideView = slideView;
        this.fadeView = fadeView;
        this.scaleView = scaleView;
        initSpringListener();
    }

    private void initSpringListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74631")) {
            change.ipc$dispatch("74631", new Object[]{this});
            return;
        }
        this.springListener = new SimpleSpringListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSpringUpdate(Spring spring) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "75097")) {
                    change.ipc$dispatch("75097", new Object[]{this, spring});
                    return;
                }
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                // Each view property is linear in the spring value: at 1 the offset is
                // maxTranslationY, scaleX is 0.6 * 1 + 1 = 1.6 and scaleY is 1.5; at 0 the offset
                // is 0 and both scales are 1.0.
                float translationY = SpringSlideHelper.this.maxTranslationY * value;
                SpringSlideHelper.this.slideView.setTranslationY(translationY);
                float scaleX = SpringSlideHelper.this.scaleXFactor * value + 1.0F;
                float scaleY = SpringSlideHelper.this.scaleYFactor * value + 1.0F;
                SpringSlideHelper.this.scaleView.setScaleX(scaleX);
                SpringSlideHelper.this.scaleView.setScaleY(scaleY);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "75091")) {
                    change.ipc$dispatch("75091", new Object[]{this, spring});
                    return;
                }
                super.onSpringAtRest(spring);
                // The exact comparison holds because collapse() sets the end value to exactly 0.0;
                // coming to rest at the expanded value 1 starts no fade.
                if (spring.getEndValue() == 0.0D) {
                    SpringSlideHelper.this.animateFadeView();
                }
            }
        };
    }

    public static SpringSlideHelper create(View slideView, View fadeView, View scaleView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74627")) {
            return (SpringSlideHelper) change.ipc$dispatch("74627", new Object[]{slideView, fadeView, scaleView});
        }
        return new SpringSlideHelper(slideView, fadeView, scaleView);
    }

    public void expand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74637")) {
            change.ipc$dispatch("74637", new Object[]{this});
            return;
        }
        // Skipping when already expanded keeps repeated calls from retargeting the spring while it
        // is moving.
        if (this.state == 1) {
            return;
        }
        this.state = 1;
        this.spring.setEndValue(1.0D);
    }

    public void collapse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74629")) {
            change.ipc$dispatch("74629", new Object[]{this});
            return;
        }
        if (this.state == 2) {
            return;
        }
        // The state changes before the spring is retargeted, so a later expand() is accepted even
        // if this motion has not settled.
        this.state = 2;
        this.spring.setEndValue(0.0D);
    }

    private void animateFadeView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74625")) {
            change.ipc$dispatch("74625", new Object[]{this});
            return;
        }
        // Alpha runs from 0 to 1 over 400 ms, eased in and out by the interpolator set below.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.fadeView, "alpha", 0.0F, 1.0F);
        animator.setDuration(400L);
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "74728")) {
                    change.ipc$dispatch("74728", new Object[]{this, animation});
                    return;
                }
                SpringSlideHelper.this.fadeView.setVisibility(View.INVISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74633")) {
            change.ipc$dispatch("74633", new Object[]{this});
            return;
        }
        this.spring.setSpringConfig(this.springConfig);
        // An initial velocity of 90 gives the spring a push when it next moves; the listener is
        // attached only here, so spring motion before start() never reaches the views.
        this.spring.setVelocity(90.0D);
        this.spring.addListener(this.springListener);
    }

    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74635")) {
            change.ipc$dispatch("74635", new Object[]{this});
            return;
        }
        // Destroys the spring.
        this.spring.destroy();
    }

    /**
     * Marks the state field; the only values ever assigned to it are 1 and 2, matching
     * STATE_EXPANDED and STATE_COLLAPSED.
     */
    public @interface StateFlag {
    }
}
