/*
 * Collects the settings for one property animation of a view, filled in from expression values:
 * start, end and step values, timing in milliseconds, repeat and reverse flags, and lambda
 * callbacks. Setters take Value wrappers and mostly drop or null out input of the wrong type,
 * while the fluent easing methods each replace the interpolator. The lambda-backed interpolator
 * and evaluator get the context they evaluate in only through getInterpolator and getEvaluator.
 * The nested TimeInterpolator classes compute the easing curves from the animation fraction.
 */
package com.lorrezo.android.mist.core.animation;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;

public class AnimatorParameter implements Serializable {
    private static final long serialVersionUID = -245642684868916037L;
    /**
     * Duration defaults to 250 ms; delay and repeat stay null until set.
     */
    Integer duration = 250;
    Integer delay;
    Integer repeat;
    boolean autoReverses;
    Object from;
    Object by;
    Object to;
    TimeInterpolator interpolator;
    View target;
    Property property;
    TypeEvaluator<Object> evaluator;
    AnimatorUpdateListener updatelistener;
    LambdaExpressionNode completion;
    LambdaExpressionNode factor;
    ExpressionContext factorContext;

    public AnimatorParameter(View v, String property) {
        this.target = v;
        // Enum.valueOf throws IllegalArgumentException for a name that is not a Property constant,
        // and NullPointerException for null.
        this.property = Property.valueOf(property);
    }

    public void from(Value v) {
        this.from = Value.getValue(v);
    }

    public void to(Value v) {
        this.to = Value.getValue(v);
    }

    public void by(Value v) {
        this.by = Value.getValue(v);
    }

    public void duration(Value v) {
        if (v != null && v.getValue() instanceof Number) {
            // Seconds become rounded milliseconds, so 0.3 gives 300; null or non-number input
            // keeps the previous value.
            duration = Math.round(((Number) v.getValue()).floatValue() * 1000);
        }
    }

    public void delay(Value v) {
        if (v != null && v.getValue() instanceof Number) {
            delay = Math.round(((Number) v.getValue()).floatValue() * 1000);
        }
    }

    public void completion(Value v) {
        completion = v != null && v.getValue() instanceof LambdaExpressionNode ? (LambdaExpressionNode) v.getValue() : null;
    }

    public void factor(Value v) {
        factor = v != null && v.getValue() instanceof LambdaExpressionNode ? (LambdaExpressionNode) v.getValue() : null;
        // A fresh context is created on every call, even when the value is not a lambda and factor
        // ends up null.
        this.factorContext = new ExpressionContext();
    }

    public void repeat(Value v) {
        // The value must be a Number, since the cast has no type check in front of it.
        repeat = ((Number) Value.getValue(v)).intValue();
    }

    public void autoreverses(Value v) {
        // Only Boolean.TRUE enables it; null or any other value leaves it false.
        this.autoReverses = v != null && Boolean.TRUE.equals(v.getValue());
    }

    public void interpolator(Value v) {
        // A non-lambda value clears any interpolator set earlier, including one from easeIn or
        // bounce.
        interpolator = v != null && v.getValue() instanceof LambdaExpressionNode ? new LambdaExpressionInterpolator((LambdaExpressionNode) v.getValue()) : null;
    }

    public void evaluator(Value v) {
        evaluator = v != null && v.getValue() instanceof LambdaExpressionNode ? new LambdaTypeEvaluator((LambdaExpressionNode) v.getValue()) : null;
    }

    public void updatelistener(Value v) {
        updatelistener = v != null && v.getValue() instanceof LambdaExpressionNode ? new LambdaAnimatorUpdateListener((LambdaExpressionNode) v.getValue()) : null;
    }

    public LambdaExpressionNode getCompletion() {
        if (completion != null) {
            return completion;
        }
        return null;
    }

    public LambdaExpressionNode getFactor() {
        return factor;
    }

    public ExpressionContext getFactorContext() {
        return factorContext;
    }

    public TimeInterpolator getInterpolator(ExpressionContext context) {
        // The one interpolator instance is reused, so each call replaces the context for every
        // holder of it.
        if (interpolator instanceof LambdaExpressionInterpolator) {
            ((LambdaExpressionInterpolator) interpolator).context = context;
        }
        return interpolator;
    }

    public TypeEvaluator<Object> getEvaluator(ExpressionContext context) {
        if (evaluator instanceof LambdaTypeEvaluator) {
            ((LambdaTypeEvaluator) evaluator).context = context;
        }
        return evaluator;
    }

    public View getTarget() {
        return target;
    }

    public AnimatorParameter easeOut() {
        // Control points (0,0) and (0.58,1), the CSS ease-out curve.
        interpolator = new BezierInterpolator(0f, 0f, 0.58f, 1.0f);
        return this;
    }

    public AnimatorParameter easeIn() {
        // Control points (0.42,0) and (1,1), the CSS ease-in curve.
        interpolator = new BezierInterpolator(0.42f, 0f, 1.0f, 1.0f);
        return this;
    }

    public AnimatorParameter easeInOut() {
        // Control points (0.42,0) and (0.58,1), the CSS ease-in-out curve.
        interpolator = new BezierInterpolator(0.42f, 0, 0.58f, 1.0f);
        return this;
    }

    public AnimatorParameter bezier(Value x1, Value y1, Value x2, Value y2) {
        // Any null or non-number coordinate falls back to 0.
        interpolator = new BezierInterpolator(x1 != null && x1.getValue() instanceof Number ? ((Number) x1.getValue()).floatValue() : 0f,
                y1 != null && y1.getValue() instanceof Number ? ((Number) y1.getValue()).floatValue() : 0f,
                x2 != null && x2.getValue() instanceof Number ? ((Number) x2.getValue()).floatValue() : 0f,
                y2 != null && y2.getValue() instanceof Number ? ((Number) y2.getValue()).floatValue() : 0f);
        return this;
    }

    public AnimatorParameter elastic() {
        interpolator = new ElasticInterpolator(3f);
        return this;
    }

    public AnimatorParameter elastic(Value times) {
        interpolator = new ElasticInterpolator(times != null && times.getValue() instanceof Number ? ((Number) times.getValue()).floatValue() : 3f);
        return this;
    }

    public AnimatorParameter bounce() {
        // Defaults to 3 bounces with each one 1.5 times lower than the last.
        interpolator = new BounceInterpolator(3f, 1.5f);
        return this;
    }

    public AnimatorParameter bounce(Value times) {
        interpolator = new BounceInterpolator(times != null && times.getValue() instanceof Number ? ((Number) times.getValue()).floatValue() : 3f, 1.5f);
        return this;
    }

    public AnimatorParameter bounce(Value times, Value decay) {
        interpolator = new BounceInterpolator(times != null && times.getValue() instanceof Number ? ((Number) times.getValue()).floatValue() : 3f,
                decay != null && decay.getValue() instanceof Number ? ((Number) decay.getValue()).floatValue() : 1.5f);
        return this;
    }

    public AnimatorParameter reverse() {
        interpolator = new ReverseInterpolator();
        return this;
    }

    public static class LinearInterpolator implements TimeInterpolator {

        /**
         * The private constructor means only code inside AnimatorParameter can create one.
         */
        private LinearInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            return input;
        }
    }

    public static class BezierInterpolator implements TimeInterpolator {
        float x1;
        float y1;
        float x2;
        float y2;

        public BezierInterpolator(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        @Override
        public float getInterpolation(float input) {
            // With easeInOut at input 0.5 the search settles near parameter 0.5, where x is 0.5
            // and y is 0.5, so the output is 0.5.
            return bezier(x1, y1, x2, y2, input);
        }

        // Binary search for the curve parameter whose x matches t, then return the y at that parameter.
        float bezier(float x1, float y1, float x2, float y2, float t) {
            float p0 = 0.f;
            float p1 = 1.f;
            // Ten halvings narrow the parameter to within 1/1024; the search expects x to grow
            // with p, which holds when x1 and x2 lie in [0,1].
            for (int i = 10; i > 0; i--) {
                float p = (p0 + p1) / 2.f;
                float x = bezier_C(x1, x2, p);
                if (x > t) {
                    p1 = p;
                } else {
                    p0 = p;
                }
            }
            return bezier_C(y1, y2, (p0 + p1) / 2.f);
        }

        // One coordinate of a cubic Bezier curve with end points 0 and 1.
        float bezier_C(float c1, float c2, float t) {
            // The (1-t)^3 term is absent because the start point is 0, and the end point 1 leaves
            // just t^3.
            return t * t * t + 3f * (1f - t) * (1f - t) * t * c1 + 3f * (1f - t) * t * t * c2;
        }
    }

    public static class ElasticInterpolator implements TimeInterpolator {
        float times = 0f;

        public ElasticInterpolator(float times) {
            this.times = times;
        }

        @Override
        public float getInterpolation(float input) {
            // At input 0 the sine phase is minus a quarter turn, giving -1 and an output of 0; the
            // amplitude then shrinks as 2^(-10t). With times 0 the curve is the plain 1 -
            // 2^(-10t).
            float pos = (float) (Math.pow(2f, -10f * input) * (times == 0f ? -1f : Math.sin((input - 1f / times / 4f) * 2f * Math.PI * times)) + 1f);
            return pos;
        }
    }

    public static class BounceInterpolator implements TimeInterpolator {

        float times, decay;

        public BounceInterpolator(float times, float decay) {
            this.times = times;
            this.decay = decay;
            // A decay of 1 or less is raised to 1.1, because decay 1 makes k equal 1 and the
            // division by (1 - k) below would be by zero.
            if (this.decay <= 1f) {
                this.decay = 1.1f;
            }
        }

        // Each bounce is shorter by sqrt(decay) and lower by decay than the one before.
        @Override
        public float getInterpolation(float input) {
            float k = 1f / (float) Math.sqrt(decay);
            // max is chosen so the first drop plus the times-1 shrinking bounces of length
            // 2*max*k, 2*max*k^2 and so on fill exactly [0,1]. With decay 1.5 and times 3: k is
            // about 0.8165 and max is about 0.252.
            float max = 1f / (2f * k * (1f - (float) Math.pow(k, times - 1f)) / (1f - k) + 1f);
            float height = 1f;
            float t = max;
            // Each pass skips one bounce, then shrinks the half-width by k and the height by
            // decay.
            while (t < input) {
                t += 2f * max * k;
                max *= k;
                height /= decay;
            }
            // Input is now measured from the current bounce's peak, ranging from -max to max. The
            // parabola gives output 1 at the bounce edges and 1 - height at the peak; in the first
            // drop it rises from 0 to 1.
            input = input - (t - max);
            float pos = height / max / max * input * input;

            return 1f + pos - height;
        }
    }

    public static class ReverseInterpolator implements TimeInterpolator {

        private ReverseInterpolator() {

        }

        @Override
        public float getInterpolation(float input) {
            return 1f - input;
        }
    }

    public static class LambdaExpressionInterpolator implements TimeInterpolator {
        public ExpressionContext context;
        public LambdaExpressionNode exp;

        LambdaExpressionInterpolator(LambdaExpressionNode exp) {
            this.exp = exp;
        }

        @Override
        public float getInterpolation(float input) {
            if (exp != null) {
                // Any missing lambda or non-number result falls back to linear output.
                Value v = exp.callAsLambda(context, Collections.singletonList(input));
                if (v != null && v.getValue() instanceof Number) {
                    return ((Number) v.getValue()).floatValue();
                }
            }
            return input;
        }
    }

    public static class LambdaTypeEvaluator implements TypeEvaluator<Object> {

        public ExpressionContext context;
        public LambdaExpressionNode exp;

        LambdaTypeEvaluator(LambdaExpressionNode exp) {
            this.exp = exp;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if (exp != null) {
                // Arguments go in the order fraction, start, end; a null result yields the start
                // value.
                Value v = exp.callAsLambda(context, Arrays.asList(fraction, startValue, endValue));
                if (v != null && v.getValue() != null) {
                    return v.getValue();
                }
            }
            return startValue;
        }
    }

    public static class LambdaAnimatorUpdateListener implements AnimatorUpdateListener {

        public ExpressionContext context;
        public LambdaExpressionNode exp;

        LambdaAnimatorUpdateListener(LambdaExpressionNode exp) {
            this.exp = exp;
        }

        @Override
        public void onAnimatorUpdate(Object value) {
            if (exp != null) {
                // The lambda gets the animated value as its only argument, and its result is
                // ignored.
                exp.callAsLambda(context, Arrays.asList(value));
            }
        }
    }

    /**
     * The constructor's property string must match one of these names exactly, case included.
     */
    enum Property {
        alpha, translation, translationX, translationY, rotation, rotationX, rotationY, scale, scaleX, scaleY, backgroundColor, width, height
    }
}
