/*
 * Represents a color property as a list of Integer keyframes plus an initial value, both parsed
 * from Lottie JSON, and turns them into a runtime animation. Factory.newInstance runs
 * AnimatableValueParser with ColorFactory and passes the parsed keyframes and initial value to the
 * private constructor. createAnimation then picks a fixed-value or a keyframed color animation.
 * Each method first checks $ipChange and, when it is set, hands the call to it instead of running
 * its own body.
 */
package com.airbnb.lottie.model.animatable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.StaticKeyframeAnimation;
import com.airbnb.lottie.model.ColorFactory;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONObject;

public class AnimatableColorValue extends BaseAnimatableValue<Integer, Integer> {
    /**
     * When this holds an IpChange, each method forwards its receiver and arguments to ipc$dispatch
     * and returns that result. While it is null, the local code runs.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1774693828);
    }

    /**
     * Private, so instances come only from Factory.newInstance.
     */
    private AnimatableColorValue(List<Keyframe<Integer>> keyframes, Integer initialValue) {
        super(keyframes, initialValue);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // With no animation the value never changes, so a StaticKeyframeAnimation wraps
            // initialValue. Otherwise a ColorKeyframeAnimation is built over the keyframe list.
            if (!hasAnimation()) {
                return new StaticKeyframeAnimation<>(this.initialValue);
            }
            return new ColorKeyframeAnimation(this.keyframes);
        }
        return (BaseKeyframeAnimation) ipChange.ipc$dispatch("b358226c", new Object[]{this});
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return "AnimatableColorValue{initialValue=" + this.initialValue + "}";
        }
        return (String) ipChange.ipc$dispatch("8126d80d", new Object[]{this});
    }

    /**
     * The switch has only a default branch, so every name throws InstantReloadException carrying
     * the name, its hash code and this class's path.
     */
    public static Object ipc$super(AnimatableColorValue animatableColorValue, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/airbnb/lottie/model/animatable/AnimatableColorValue"}));
        }
    }

    public static final class Factory {
        public static transient volatile /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1201565314);
        }

        private Factory() {
        }

        public static AnimatableColorValue newInstance(JSONObject json, LottieComposition composition) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                // The parser gets scale 1.0f and ColorFactory as its value factory. Its untyped
                // initialValue is then cast to Integer, which throws ClassCastException if the
                // parser returns another type.
                AnimatableValueParser.Result result = AnimatableValueParser.newInstance(json, 1.0f, composition, ColorFactory.INSTANCE).parseJson();
                return new AnimatableColorValue(result.keyframes, (Integer) result.initialValue);
            }
            return (AnimatableColorValue) ipChange.ipc$dispatch("4ed09804", new Object[]{json, composition});
        }
    }
}
