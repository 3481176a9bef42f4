/*
 * Builds two animators for the target view, each with the configured duration and each passed
 * through applyOptions: an opacity fade from 0 to 1, and an expansion from 0 to the size stored in
 * the view's layout params. Left and right directions animate the "width" property, and any other
 * direction animates "height". The inner HeightWrapper is the object being animated. It reads the
 * outer configuration and originalHeight, and the fade animator's end listener calls it to restore
 * the captured layout height. An ImageView inside a DynamicBaseWidget is first replaced by its
 * parent, so every later step acts on the parent.
 */
package com.lorradex.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.AnimationConfig;
import com.lorradex.vt.DynamicBaseWidget;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(version = {0, 1, 646, 82})
public class FadeExpandAnimation extends BaseAnimator {
    private static transient IpChange $ipChange;

    // Captured from the layout params on every createAnimators call, and HeightWrapper compares
    // against originalHeight.
    public float originalHeight;
    public float originalWidth;
    public HeightWrapper wrapper;

    public FadeExpandAnimation(View target, AnimationConfig configuration) {
        super(target, configuration);
    }

    @Override public List<ObjectAnimator> createAnimators() {

        //Instant Run
        IpChange $ipChange = FadeExpandAnimation.$ipChange;
        if(AndroidInstantRuntime.support($ipChange, "207789")) {
            return (List) $ipChange.ipc$dispatch("207789", new Object[]{this});
        }


        // This overwrites the inherited view field, so the fade, the wrapper and the end listener
        // all target the parent widget.
        if (view instanceof ImageView && view.getParent() instanceof DynamicBaseWidget) {
            view = (View) view.getParent();
        }
        // Starting fully transparent keeps the view hidden until the fade runs.
        view.setAlpha(0f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            .setDuration((int) (configuration.getDuration() * 1000));

        wrapper = new HeightWrapper(view);
        // These are layout-param sizes, not measured ones, and for MATCH_PARENT or WRAP_CONTENT
        // they are negative constants, so the expansion then ends at that negative value.
        final int height = view.getLayoutParams().height;
        originalHeight = height;
        originalWidth = view.getLayoutParams().width;
        String propertyName = "height";
        // Height is the default, and only "left" or "right" switch to width; for example,
        // direction "left" with a width of 240 animates "width" from 0 to 240.
        float change = originalHeight;
        if ("left".equals(configuration.getDirection())
            || "right".equals(configuration.getDirection())) {
            propertyName = "width";
            change = originalWidth;
        }

        ObjectAnimator expand = ObjectAnimator.ofInt(wrapper, propertyName, 0, (int) change)
            .setDuration((int) (configuration.getDuration() * 1000));
        List<ObjectAnimator> animatorList = new ArrayList<>();
        animatorList.add(applyOptions(fade));
        animatorList.add(applyOptions(expand));
        // The listener goes on the animator at index 0, which is the one applyOptions returned for
        // the fade.
        animatorList.get(0).addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animator) {
                //Instant Run
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "207700")) {
                    ipChange.ipc$dispatch("207700", new Object[]{this, animator});
                    return;
                }

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                //Instant Run
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "207674")) {
                    ipChange.ipc$dispatch("207674", new Object[]{this, animator});
                    return;
                }

                // Restores the height captured before the animation ran. With direction "top" this
                // clears both translations, because height then equals originalHeight.
                wrapper.applyHeight(height);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                //Instant Run
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "207679")) {
                    ipChange.ipc$dispatch("207679", new Object[]{this, animator});
                    return;
                }

            }

            // The two-argument overloads stay empty, like the start, repeat and cancel callbacks,
            // so only the one-argument end callback does anything.
            @Override
            public void onAnimationStart(Animator animator, boolean b) {
                //Instant Run
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "207687")) {
                    ipChange.ipc$dispatch("207687", new Object[]{this, animator, b});
                    return;
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                //Instant Run
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "207630")) {
                    ipChange.ipc$dispatch("207630", new Object[]{this, animator});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animator animator, boolean b) {
                //Instant Run
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "207652")) {
                    ipChange.ipc$dispatch("207652", new Object[]{this, animator, b});
                    return;
                }

            }
        });
        return animatorList;
    }

    // This is an inner, non-static class, so it reads the outer configuration, originalHeight and
    // view field directly.
    @VersionInfo(version = {0, 1, 646, 791})
    public class HeightWrapper {
        private static transient IpChange $ipChange;

        public View view;

        public HeightWrapper(View view) {
            this.view = view;
        }

        public void applyHeight(int height) {

            //Instant Run
            IpChange $ipChange = HeightWrapper.$ipChange;
            if(AndroidInstantRuntime.support($ipChange, "207743")) {
                $ipChange.ipc$dispatch("207743", new Object[]{this, height});
                return;
            }

            // For "top" the layout is not resized. Instead the outer view is shifted down by
            // originalHeight - height and each direct child is shifted up by the same amount; for
            // example, originalHeight 300 and height 100 move the view down 200 and its children
            // up 200.
            if ("top".equals(configuration.getDirection())) {
                View target = FadeExpandAnimation.this.view;
                if (target instanceof ViewGroup) {
                    for (int index = 0; index < ((ViewGroup) target).getChildCount(); index++) {
                        ((ViewGroup) target).getChildAt(index).setTranslationY(height - originalHeight);
                    }
                }
                target.setTranslationY(originalHeight - height);
            } else {
                // Every other direction writes the value into layoutParams.height and then asks
                // for a new layout pass.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        }
    }
}
