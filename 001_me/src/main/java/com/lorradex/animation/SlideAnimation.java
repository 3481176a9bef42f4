/*
 * Picks one of four upward translationY animators by the configuration's fill mode and returns it
 * in a one-element list after applyOptions. Each animator moves the view from 0 to the negated
 * result of DensityUtils.dp2px on the configured distance. "forwards" bounces and keeps the final
 * offset. "backwards", "none" and any unknown mode bounce and reset the offset to 0 when the
 * animator ends. "both" slides linearly over half the duration, repeats in reverse and doubles the
 * repeat count stored in the configuration.
 */
package com.lorradex.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动动画
 */
@VersionInfo(version = {0, 1, 646, 21})
public class SlideAnimation extends BaseAnimator {
	private static transient IpChange $ipChange;

	public SlideAnimation(View target, AnimationConfig configuration) {
		super(target, configuration);
	}

	@Override public List<ObjectAnimator> createAnimators() {

	    //Instant Run
        IpChange $ipChange = SlideAnimation.$ipChange;
        // When the runtime reports a patch for this method id, the IpChange dispatcher runs
        // instead and its result is returned. The same check opens every method and listener
        // callback in this class.
        if (AndroidInstantRuntime.support($ipChange, "207747")) {
            return (List) $ipChange.ipc$dispatch("207747", new Object[]{this});
        }

		// Exactly one of the helpers below fills the list, chosen by fill mode.
		List<ObjectAnimator> animators = new ArrayList<>();
		// A switch on a String throws NullPointerException if getFillMode returns null, and
		// unknown values fall through to default.
		switch (configuration.getFillMode()) {
			case "forwards":
				addBounceSlide(animators);
				break;
			case "backwards":
				addBounceSlideEndReset(animators);
				break;
			case "both":
				addLinearSlide(animators);
				break;
			case "none":
			default:
				addBounceSlideListener(animators);
				break;
		}
		return animators;
	}

	/**
	 * Translate up linearly and back, repeating in reverse
	 * @param animatorList The animator list
	 */
	private void addLinearSlide(List<ObjectAnimator> animatorList) {

	    //Instant Run
        IpChange $ipChange = SlideAnimation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "207763")) {
            $ipChange.ipc$dispatch("207763", new Object[]{this, animatorList});
            return;
        }


		// The distance is negated because screen y grows downward, so the view rises by the
		// converted amount.
		float defaultDistance =
				-DensityUtils.dp2px(AppContextUtils.getContext(), configuration.getDistance());
		// The cast applies before the division, so 1.5 s gives 1500 / 2 = 750 ms per leg, and
		// anything under 0.002 s gives 0.
		int duration = (int) (configuration.getDuration() * 1000) / 2;
		// The start value is 0 rather than the current translationY, so any existing offset is
		// replaced when the animator starts.
		ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", 0, defaultDistance)
				.setDuration(duration);
		translate.setInterpolator(new LinearInterpolator());
		// REVERSE plays each repeat backwards from the one before, so the half-duration legs
		// alternate between going up and coming down.
		translate.setRepeatMode(ObjectAnimator.REVERSE);
		// Doubles the stored count so each requested repeat becomes an up leg and a down leg; for
		// example, 3 becomes 6. The result is written back into the shared configuration, so every
		// further call doubles it again.
		configuration.setRepeatCount(configuration.getRepeatCount() * 2);
		animatorList.add(applyOptions(translate));
	}

	/**
	 * Translate with bounce effect
	 * @param animatorList The animator list
	 */
	private void addBounceSlide(List<ObjectAnimator> animatorList) {

        //Instant Run
        IpChange $ipChange = SlideAnimation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "207701")) {
            $ipChange.ipc$dispatch("207701", new Object[]{this, animatorList});
            return;
        }


		// Uses the same conversion as addLinearSlide, but with the full duration, so 1.5 s gives
		// 1500 ms.
		float defaultDistance =
				-DensityUtils.dp2px(AppContextUtils.getContext(), configuration.getDistance());
		ObjectAnimator translate =
			ObjectAnimator.ofFloat(view, "translationY", 0, defaultDistance).setDuration((int) (configuration.getDuration() * 1000));
		// No listener is attached here, so the view keeps its raised offset after the bounce.
		translate.setInterpolator(new BounceInterpolator());
		animatorList.add(applyOptions(translate));
	}

	/**
	 * Translate with bounce effect and reset the position at the end
	 * @param animatorList The animator list
	 */
	private void addBounceSlideListener(List<ObjectAnimator> animatorList) {

        //Instant Run
        IpChange $ipChange = SlideAnimation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "207741")) {
            $ipChange.ipc$dispatch("207741", new Object[]{this, animatorList});
            return;
        }

        float defaultDistance =
                -DensityUtils.dp2px(AppContextUtils.getContext(), configuration.getDistance());
        ObjectAnimator translate =
            ObjectAnimator.ofFloat(view, "translationY", 0, defaultDistance).setDuration((int) (configuration.getDuration() * 1000));
        // The bounce interpolator makes the view settle at the raised position with shrinking
        // bounces.
        translate.setInterpolator(new BounceInterpolator());
        translate.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override public void onAnimationStart(Animator animation) {

                //Instant Run
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "207676")) {
                    ipChange.ipc$dispatch("207676", new Object[]{this, animation});
                    return;
                }


            }

            // Android also calls onAnimationEnd after a cancel, so a cancelled slide snaps back to
            // 0 as well.
            @Override public void onAnimationEnd(Animator animation) {

                //Instant Run
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "207655")) {
                    ipChange.ipc$dispatch("207655", new Object[]{this, animation});
                    return;
                }

                view.setTranslationY(0);
            }

            @Override public void onAnimationCancel(Animator animation) {

                //Instant Run
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "207632")) {
                    ipChange.ipc$dispatch("207632", new Object[]{this, animation});
                    return;
                }

            }

            @Override public void onAnimationRepeat(Animator animation) {

                //Instant Run
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "207660")) {
                    ipChange.ipc$dispatch("207660", new Object[]{this, animation});
                    return;
                }

            }
        });
        animatorList.add(applyOptions(translate));
	}

    /**
     * Translate with bounce effect and reset the position at the end
     * @param animatorList The animator list
     */
    private void addBounceSlideEndReset(List<ObjectAnimator> animatorList) {

        //Instant Run
        IpChange $ipChange = SlideAnimation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "207735")) {
            $ipChange.ipc$dispatch("207735", new Object[]{this, animatorList});
            return;
        }


        // These are the same steps as addBounceSlideListener: a bounce to the raised offset, then
        // translationY reset to 0 on end, including after a cancel.
        float defaultDistance =
                -DensityUtils.dp2px(AppContextUtils.getContext(), configuration.getDistance());
        ObjectAnimator translate =
            ObjectAnimator.ofFloat(view, "translationY", 0, defaultDistance).setDuration((int) (configuration.getDuration() * 1000));
        translate.setInterpolator(new BounceInterpolator());
            translate.addListener(new Animator.AnimatorListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {

                    //Instant Run
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207823")) {
                        ipChange.ipc$dispatch("207823", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    //Instant Run
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207803")) {
                        ipChange.ipc$dispatch("207803", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    //Instant Run
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207815")) {
                        ipChange.ipc$dispatch("207815", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //Instant Run
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207807")) {
                        ipChange.ipc$dispatch("207807", new Object[]{this, animation});
                        return;
                    }
                    //Reset the position
                    view.setTranslationY(0);
                }
            });
        animatorList.add(applyOptions(translate));
    }
}
