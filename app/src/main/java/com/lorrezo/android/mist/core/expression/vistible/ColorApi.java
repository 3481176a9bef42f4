/*
 * Adds colors to template expressions: ColorApi answers the calls rgb, rgba and decode, each of
 * which evaluates its argument expressions and wraps the resulting packed ARGB int in a MistColor.
 * A MistColor names COLOR_VISITOR as its visitor, so property reads on it, such as red or
 * stringRGB, are handled by ColorVisitor, which passes any other name on to the base
 * FunctionExecutor. ColorApi returns itself from getVisitor, so expressions that visit it are
 * answered by its own invoke. COLOR_EVALUATOR lets animations step between two MistColor values by
 * interpolating their ARGB ints with ArgbEvaluator.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.List;
import java.util.Locale;

/**
 * Color  颜色类
 * 1、提供函数工具函数rgb
 * 2、提供颜色对象
 */
public class ColorApi extends FunctionExecutor implements ExpressionVisitible {

    /**
     * Patch hook shared by the methods of ColorApi: each first asks AndroidInstantRuntime.support
     * about its own key and, if a replacement is reported, returns the result of
     * change.ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;

    public static final ColorApi INSTANCE = new ColorApi();

    /**
     * Single visitor shared by every MistColor; ColorVisitor's constructor is private, so
     * instances come only from inside ColorApi.
     */
    public static final ColorVisitor COLOR_VISITOR = new ColorVisitor();

    /**
     * Shared interpolator for animating between two MistColor values.
     */
    public static final TypeEvaluator<MistColor> COLOR_EVALUATOR = new ColorEvaluator();

    /**
     * Alpha is fixed at fully opaque, e.g. rgbColor(255, 0, 0) gives 0xFFFF0000.
     */
    public int rgbColor(int r, int g, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81665")) {
            return (Integer) change.ipc$dispatch("81665", new Object[]{this, r, g, b});
        } else {
            return Color.rgb(r, g, b);
        }
    }

    public int argbColor(int a, int r, int g, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81634")) {
            return (Integer) change.ipc$dispatch("81634", new Object[]{this, a, r, g, b});
        } else {
            return Color.argb(a, r, g, b);
        }
    }

    /**
     * Hands the string and the fallback color to FlexParseUtil.getHtmlColor with its flag set to
     * false; the result is whatever that parser returns.
     */
    public int parseColor(String colorStr,int defaultColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81658")) {
            return (Integer) change.ipc$dispatch("81658", new Object[]{this, colorStr, defaultColor});
        } else {
            return FlexParseUtil.getHtmlColor(colorStr, defaultColor, false);
        }
    }

    @Override
    public Value invoke(ExpressionContext expressionContext, Object target, String funcName,
                        boolean isProperty, ExpressionListNode expressionListNode, boolean needTarget) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81649")) {
            return (Value) change.ipc$dispatch("81649", new Object[]{this, expressionContext, target, funcName,
                    isProperty, expressionListNode, needTarget});
        } else {
            // 不支持属性
            if (isProperty) {
                return Value.NULL;
            }

            // rgb 函数
            if ("rgb".equals(funcName)) {
                // Each channel defaults to 0 when its argument is absent or not a number, e.g.
                // rgb(255) gives opaque red 0xFF000000 | 0xFF0000.
                if (expressionListNode != null && expressionListNode.getExpressionList() != null) {
                    int r = 0, g = 0, b = 0;
                    List<ExpressionNode> expressionNodeList = expressionListNode
                            .getExpressionList();
                    // Each read evaluates its argument expression separately, in order red, green,
                    // blue.
                    r = tryReadIntFromArgs(expressionContext, expressionNodeList, 0, 0);
                    g = tryReadIntFromArgs(expressionContext, expressionNodeList, 1, 0);
                    b = tryReadIntFromArgs(expressionContext, expressionNodeList, 2, 0);
                    return Value.createValue(new MistColor(rgbColor(r, g, b)), expressionContext);
                } else {
                    // With no argument list at all the result is opaque black, the same color
                    // rgb() gives with an empty list.
                    return Value.createValue(new MistColor(0xFF000000), expressionContext);
                }
            }

            // rgba 函数
            if ("rgba".equals(funcName)) {
                if (expressionListNode != null && expressionListNode.getExpressionList() != null) {
                    int r = 0, g = 0, b = 0, a = 0;
                    List<ExpressionNode> expressionNodeList = expressionListNode
                            .getExpressionList();
                    r = tryReadIntFromArgs(expressionContext, expressionNodeList, 0, 0);
                    g = tryReadIntFromArgs(expressionContext, expressionNodeList, 1, 0);
                    b = tryReadIntFromArgs(expressionContext, expressionNodeList, 2, 0);
                    // Alpha alone is read on a 0 to 1 scale and defaults to 255, so rgba(255, 0,
                    // 0) is opaque and rgba(255, 0, 0, 0.5) gives 0x80FF0000 because 0.5 × 255 =
                    // 127.5 rounds to 128.
                    a = tryReadIntAlphaArgs(expressionContext, expressionNodeList, 3, 255);
                    return Value.createValue(new MistColor(argbColor(a, r, g, b)), expressionContext);
                } else {
                    return Value.createValue(new MistColor(0xFF000000), expressionContext);
                }
            }
            
            // decode(text, fallback) parses a color string; the fallback is read as an int and is
            // opaque white 0xFFFFFFFF when absent or not a number.
            if ("decode".equals(funcName)) {
                if (expressionListNode != null && expressionListNode.getExpressionList() != null) {
                    int color = 0, defaultColor = 0;
                    String hexString = null;
                    List<ExpressionNode> expressionNodeList = expressionListNode.getExpressionList();
                    if (expressionNodeList.size() > 0) {
                        Object object = TemplateExpressionUtil.computeExpression(expressionNodeList.get(0), expressionContext);
                        // Only a String result is used; a number or null leaves hexString null and
                        // leads to the fallback below.
                        if (object instanceof String) {
                            hexString = (String) object;
                        }
                    }
                    defaultColor = tryReadIntFromArgs(expressionContext, expressionNodeList, 1, 0xFFFFFFFF);
                    // A first argument that is missing or not a string skips parsing and returns
                    // the fallback, logging only when the context is in debug mode.
                    if (hexString == null) {
                        if (expressionContext.isDebug()) {
                            KbdLog.e("illegal arguments for parse color. use fallback color."); 
                        }
                        return Value.createValue(new MistColor(defaultColor), expressionContext);
                    }
                    color = parseColor(hexString, defaultColor);
                    return Value.createValue(new MistColor(color), expressionContext);
                } else {
                    // Unlike a missing first argument, a missing argument list yields opaque black
                    // rather than the white fallback.
                    return Value.createValue(new MistColor(0xFF000000), expressionContext);
                }
            }
            return Value.NULL;
        }
    }

    /**
     * Returns the argument at index i as an int, or defaultValue when the list is shorter than i +
     * 1 or the value is not a Number; fractions are cut toward zero by intValue, e.g. 127.9
     * becomes 127.
     */
    private int tryReadIntFromArgs(ExpressionContext expressionContext,
                                   List<ExpressionNode> expressionNodeList, int i, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81690")) {
            return (Integer) change.ipc$dispatch("81690", new Object[]{this, expressionContext,
                    expressionNodeList, i, defaultValue});
        } else {
            // The size check means trailing arguments may be left out; their expressions are then
            // never evaluated.
            if (expressionNodeList.size() > i) {
                Object object = TemplateExpressionUtil.computeExpression(expressionNodeList.get(i),
                        expressionContext);
                if (object instanceof Number) {
                    return ((Number) object).intValue();
                }
            }
            return defaultValue;
        }
    }
    
    /**
     * Like tryReadIntFromArgs, but scales a 0 to 1 value to 0 to 255 with rounding, e.g. 1 gives
     * 255 and 0.2 gives 51; absent or non-number arguments give defaultValue unscaled.
     */
    private int tryReadIntAlphaArgs(ExpressionContext expressionContext,
            List<ExpressionNode> expressionNodeList, int i, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81675")) {
            return (Integer) change.ipc$dispatch("81675", new Object[]{this, expressionContext,
                    expressionNodeList, i, defaultValue});
        } else {
            if (expressionNodeList.size() > i) {
                Object object = TemplateExpressionUtil.computeExpression(expressionNodeList.get(i),
                        expressionContext);
                if (object instanceof Number) {
                    // alpha 按 0 ~ 1 取值，换算为 0 ~ 255
                    return Math.round(((Number) object).floatValue() * 255f);
                }
            }
            return defaultValue;
        }
    }

    /**
     * Returns itself, so the object that visits ColorApi and the executor that answers its calls
     * are the same.
     */
    @Override
    public FunctionExecutor getVisitor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81645")) {
            return (FunctionExecutor) change.ipc$dispatch("81645", new Object[]{this});
        } else {
            return this;
        }
    }

    /**
     * Answers property reads on a MistColor for the names value, red, green, blue, stringRGB and
     * stringARGB.
     */
    public static class ColorVisitor extends FunctionExecutor {
        private static transient IpChange $ipChange;

        private ColorVisitor() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object target, String funcName,
                            boolean property, ExpressionListNode expressionListNode, boolean needTarget) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81734")) {
                return (Value) change.ipc$dispatch("81734", new Object[]{this, context, target, funcName,
                        property, expressionListNode, needTarget});
            } else {
                if (property) {
                    // The cast assumes the target is a MistColor, which holds when this executor
                    // is reached through MistColor.getVisitor.
                    MistColor mistColor = (MistColor) target;
                    switch (funcName) {
                        case "value":
                            return Value.createValue(mistColor.value(), context);
                        case "red":
                            return Value.createValue(mistColor.red(), context);
                        case "green":
                            return Value.createValue(mistColor.green(), context);
                        case "blue":
                            return Value.createValue(mistColor.blue(), context);
                        case "stringRGB":
                            return Value.createValue(mistColor.stringRGB(), context);
                        case "stringARGB":
                            return Value.createValue(mistColor.stringARGB(), context);
                    }
                }
                // Calls and unknown property names are left to the base FunctionExecutor.
                return super.invoke(context, target, funcName, property, expressionListNode,
                        needTarget);
            }
        }
    }

    /**
     * Immutable wrapper around one packed ARGB int, the value type that the color functions
     * produce and that COLOR_EVALUATOR interpolates.
     */
    public static class MistColor implements ExpressionVisitible {

        private static transient IpChange $ipChange;

        /**
         * Packed as 0xAARRGGBB; set only by the package-private constructor.
         */
        int color;

        MistColor(int color) {
            this.color = color;
        }

        public int value() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81713")) {
                return (Integer) change.ipc$dispatch("81713", new Object[]{this});
            } else {
                return color;
            }
        }

        public int alpha() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81704")) {
                return (Integer) change.ipc$dispatch("81704", new Object[]{this});
            } else {
                // Channel getters unpack one byte each, e.g. for 0x80FF0000 alpha is 128, red 255,
                // green and blue 0.
                return Color.alpha(color);
            }
        }

        public int red() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81709")) {
                return (Integer) change.ipc$dispatch("81709", new Object[]{this});
            } else {
                return Color.red(color);
            }
        }

        public int green() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81708")) {
                return (Integer) change.ipc$dispatch("81708", new Object[]{this});
            } else {
                return Color.green(color);
            }
        }

        public int blue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81706")) {
                return (Integer) change.ipc$dispatch("81706", new Object[]{this});
            } else {
                return Color.blue(color);
            }
        }

        /**
         * Drops alpha and prints lowercase two-digit hex, e.g. 0x80FF0000 gives "#ff0000".
         */
        public String stringRGB() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81712")) {
                return (String) change.ipc$dispatch("81712", new Object[]{this});
            } else {
                return String.format(Locale.getDefault(), "#%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
            }
        }

        /**
         * Same format with alpha first, e.g. 0x80FF0000 gives "#80ff0000".
         */
        public String stringARGB() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81710")) {
                return (String) change.ipc$dispatch("81710", new Object[]{this});
            } else {
                return String.format(Locale.getDefault(), "#%02x%02x%02x%02x", Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            }
        }
        
        @Override
        public FunctionExecutor getVisitor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81707")) {
                return (FunctionExecutor) change.ipc$dispatch("81707", new Object[]{this});
            } else {
                // All colors share the one COLOR_VISITOR instead of each creating its own.
                return COLOR_VISITOR;
            }
        }
    }

    public static class ColorEvaluator implements TypeEvaluator<MistColor> {
        private static transient IpChange $ipChange;

        /**
         * Each evaluator keeps its own ArgbEvaluator, which does the per-channel interpolation.
         */
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();

        private ColorEvaluator() {
        }

        @Override
        public MistColor evaluate(float fraction, MistColor startValue, MistColor endValue) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81743")) {
                return (MistColor) change.ipc$dispatch("81743", new Object[]{this, fraction, startValue, endValue});
            } else {
                // ArgbEvaluator takes and returns boxed ints here, so the Object result is unboxed
                // into a new MistColor; both start and end values must be non-null because value()
                // is called on each.
                Object result = argbEvaluator.evaluate(fraction, startValue.value(), endValue.value());
                return new MistColor((int) result);
            }
        }
    }
}
