/*
 * Drives three views from one rebound spring whose end value is 1 when expanded and 0 when
 * collapsed. On each spring update, one view is translated upward and another is scaled in
 * proportion to the spring's current value. When the spring comes to rest at 0, the third view
 * runs an alpha animation. Callers use create, then startSpring to install the config and
 * listener, then expand or collapse, and finally release.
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

public class SpringFloatAnimator {
    private static transient IpChange $ipChange;
    /**
     * The animator starts collapsed, so calling collapse before any expand does nothing.
     */
    public static final int STATE_COLLAPSED = 2;
    public static final int STATE_EXPANDED = 1;
    private View alphaView;
    /**
     * At spring value 1, scaledView is 1.6 times its width and 1.5 times its height; at 0 it is at
     * natural size.
     */
    private float scaleXFactor = 0.6f;
    private float scaleYFactor = 0.5f;
    private View scaledView;
    private Spring spring;
    private SpringConfig springConfig;
    private SimpleSpringListener springListener;
    @State
    private int state = 2;
    /**
     * Negative because a negative translationY moves a view up; at value 1 translatedView rises by
     * the converted 10 dp.
     */
    private int translationOffset = (-DisplayUtil.dpToPx(10.0f));
    private View translatedView;

    /**
     * Marker annotation placed on the state field; it declares no allowed values of its own.
     */
    public @interface State {
    }

    private SpringFloatAnimator(View translatedView, View alphaView, View scaledView) {
        this.translatedView = translatedView;
        this.alphaView = alphaView;
        this.scaledView = scaledView;
        this.spring = SpringSystem.create().createSpring();
        // Rebound's SpringConfig takes tension and friction. This config is stored here but only
        // applied to the spring in startSpring.
        this.springConfig = new SpringConfig(950.0d, 59.0d);
        initSpringListener();
    }

    private void initSpringListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21272")) {
            ipChange.ipc$dispatch("21272", new Object[]{this});
            return;
        }
        this.springListener = new SimpleSpringListener() {
            private static transient IpChange $ipChange;

            @Override // com.facebook.rebound.SimpleSpringListener, com.facebook.rebound.SpringListener
            public void onSpringUpdate(Spring spring) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21404")) {
                    ipChange.ipc$dispatch("21404", new Object[]{this, spring});
                    return;
                }
                super.onSpringUpdate(spring);
                // While the spring oscillates, its value can go past 1 or below 0, so translation
                // and scale can briefly overshoot; for example, 1.05 gives a scaleX of 1.63.
                float value = (float) spring.getCurrentValue();
                float box = SpringFloatAnimator.this.translationOffset * value;
                SpringFloatAnimator.this.translatedView.setTranslationY(box);
                float mappedValueX = SpringFloatAnimator.this.scaleXFactor * value + 1.0f;
                float mappedValueY = SpringFloatAnimator.this.scaleYFactor * value + 1.0f;
                SpringFloatAnimator.this.scaledView.setScaleX(mappedValueX);
                SpringFloatAnimator.this.scaledView.setScaleY(mappedValueY);
            }

            @Override // com.facebook.rebound.SimpleSpringListener, com.facebook.rebound.SpringListener
            public void onSpringAtRest(Spring spring) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21398")) {
                    ipChange.ipc$dispatch("21398", new Object[]{this, spring});
                    return;
                }
                super.onSpringAtRest(spring);
                // Only a rest at end value 0, reached after collapse, triggers the fade; resting
                // after expand changes nothing.
                if (spring.getEndValue() == 0.0d) {
                    SpringFloatAnimator.this.fadeInView();
                }
            }
        };
    }

    public static SpringFloatAnimator create(View translatedView, View alphaView, View scaledView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21260")) {
            return (SpringFloatAnimator) ipChange.ipc$dispatch("21260", new Object[]{translatedView, alphaView, scaledView});
        }
        return new SpringFloatAnimator(translatedView, alphaView, scaledView);
    }

    public void expand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21285")) {
            ipChange.ipc$dispatch("21285", new Object[]{this});
        } else if (this.state != 1) {
            this.state = 1;
            this.spring.setEndValue(1.0d);
        }
    }

    public void collapse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21267")) {
            ipChange.ipc$dispatch("21267", new Object[]{this});
        } else if (this.state != 2) {
            this.state = 2;
            this.spring.setEndValue(0.0d);
        }
    }

    private void fadeInView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21255")) {
            ipChange.ipc$dispatch("21255", new Object[]{this});
            return;
        }
        // Animates alpha from 0 to 1 over 400 ms with ease-in-out timing.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.alphaView, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(400L);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21050")) {
                    ipChange.ipc$dispatch("21050", new Object[]{this, animation});
                    return;
                }
                // Visibility 4 is View.INVISIBLE; it is set when the fade starts, and the alpha
                // animation itself never changes visibility.
                SpringFloatAnimator.this.alphaView.setVisibility(4);
            }
        });
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeIn.start();
    }

    public void startSpring() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21274")) {
            ipChange.ipc$dispatch("21274", new Object[]{this});
            return;
        }
        // Until this runs, the spring has no listener attached, so expand and collapse move its
        // value without moving any view.
        this.spring.setSpringConfig(this.springConfig);
        // The spring starts with a velocity of 90 before the update listener is attached.
        this.spring.setVelocity(90.0d);
        this.spring.addListener(this.springListener);
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21281")) {
            ipChange.ipc$dispatch("21281", new Object[]{this});
        } else {
            // Destroys the spring created in the constructor; the animator should not be used
            // after this call.
            this.spring.destroy();
        }
    }
}
