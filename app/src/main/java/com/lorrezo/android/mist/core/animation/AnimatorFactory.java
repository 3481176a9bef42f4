/*
 * Builds an ObjectAnimator from an AnimatorParameter as a template method. obtain picks a subclass
 * singleton by property kind. createAnimator then calls the subclass hooks getProperty,
 * parseFromToValue and valueOf, in that order. It then applies duration, delay, repeat, reverse,
 * completion, interpolator and evaluator from the parameter. The static density is read once at
 * class initialization, so MistCore's config and client info provider must be ready before the
 * class is first touched.
 */
package com.lorrezo.android.mist.core.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.util.Property;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AnimatorFactory {
    private static transient IpChange $ipChange;
    /**
     * Screen density from the application context's display metrics, visible to classes in this
     * package.
     */
    static float density;

    static {
        density = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext()
                .getResources().getDisplayMetrics().density;
    }

    abstract protected Property getProperty(AnimatorParameter animatorParameters);

    protected abstract Object[] parseFromToValue(AnimatorParameter animatorParameters, Property property);

    protected abstract ObjectAnimator valueOf(AnimatorParameter animatorParameters, Property property, Object[] objArr);

    static Map<AnimatorParameter.Property, AnimatorFactory> sFactoryMap = new HashMap<>();

    public static AnimatorFactory obtain(AnimatorParameter animatorParameters) {
        if (AndroidInstantRuntime.support($ipChange, "81957")) {
            return (AnimatorFactory) $ipChange.ipc$dispatch("81957", new Object[]{animatorParameters});
        }
        // scale and translation go to the point-value factory and every other property goes to the
        // default one; the parameter must be non-null since its property is read directly.
        if (animatorParameters.property == AnimatorParameter.Property.scale
                || animatorParameters.property == AnimatorParameter.Property.translation) {
            return PointValueAnimatorFactory.INSTANCE;
        }
        return DefaultAnimatorFactory.INSTANCE;
    }


    public Animator createAnimator(final ExpressionContext context, final AnimatorParameter parameter) {
        if (AndroidInstantRuntime.support($ipChange, "81955")) {
            return (Animator) $ipChange.ipc$dispatch("81955", new Object[]{this, context, parameter});
        }
        // The property is resolved first because both listener wiring and from/to parsing depend
        // on it.
        Property property = getProperty(parameter);
        //设置监听器
        if (parameter.updatelistener != null && property instanceof FactorPropertyWrapper) {
            if (parameter.updatelistener instanceof AnimatorParameter.LambdaAnimatorUpdateListener) {
                AnimatorParameter.LambdaAnimatorUpdateListener listener = (AnimatorParameter.LambdaAnimatorUpdateListener) parameter.updatelistener;
                // A lambda listener is given the same context that the completion callback later
                // uses.
                listener.context = context;
            }
            ((FactorPropertyWrapper) property).setListener(parameter.updatelistener);
        }
        //获取FromToValues
        Object[] fromToValues = parseFromToValue(parameter, property);
        //设置ObjectAnimator
        ObjectAnimator animator = valueOf(parameter, property, fromToValues);

        //设置duration
        if (parameter.duration != null) {
            // intValue truncates, so a duration of 250.9 becomes 250 ms.
            animator.setDuration(parameter.duration.intValue());
        }

        //设置startDelay
        if (parameter.delay != null) {
            animator.setStartDelay(parameter.delay.intValue());
        }

        //设置repeat
        if (parameter.repeat != null) {
            // Clamps the repeat count: -3 becomes -1 (ValueAnimator.INFINITE), 5 stays 5, and
            // values above Integer.MAX_VALUE - 1 are capped there.
            animator.setRepeatCount(Math.max(-1, Math.min(parameter.repeat.intValue(), Integer.MAX_VALUE - 1)));
        }

        //reverse
        if (parameter.autoReverses) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
            // REVERSE only takes effect on a repeat, so with a count of 0 the count is raised to
            // 1, giving one pass forward and one back; this relies on the repeat count having been
            // set above.
            if (animator.getRepeatCount() == 0) {
                animator.setRepeatCount(1);
            }
        }

        //添加completion
        if (parameter.completion != null) {
            // Android also calls onAnimationEnd after a cancel, so the completion runs for
            // cancelled animations too.
            animator.addListener(new Animator.AnimatorListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "81975")) {
                        $ipChange.ipc$dispatch("81975", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "81973")) {
                        $ipChange.ipc$dispatch("81973", new Object[]{this, animation});
                    } else {
                        // The completion is called in the createAnimator context with a
                        // one-element argument list holding the animated target.
                        parameter.completion.callAsLambda(context, Collections.singletonList(animator.getTarget()));
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "81972")) {
                        $ipChange.ipc$dispatch("81972", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "81974")) {
                        $ipChange.ipc$dispatch("81974", new Object[]{this, animation});
                    }
                }
            });
        }

        //设置插值器
        TimeInterpolator interpolator = parameter.getInterpolator(context);
        // A null interpolator leaves the animator's default in place.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }

        //设置评估器
        TypeEvaluator<Object> evaluator = parameter.getEvaluator(context);
        if (evaluator != null) {
            // Set after valueOf, so a non-null evaluator replaces any evaluator the animator
            // already had.
            animator.setEvaluator(evaluator);
        }

        // The animator is returned unstarted; the caller decides when to start it.
        return animator;
    }


}
