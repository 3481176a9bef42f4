/*
 * Holds the built-in functions that template expressions can call. Each static function receives
 * the ExpressionContext and the unevaluated parameter nodes, computes only the nodes it needs, and
 * returns a raw result. Bad or missing input falls back to a default such as "", 0, null or NaN
 * instead of throwing. The nested AbsGlobalFunction subclasses wrap further functions behind
 * compute(context, variable, parameters). The private helpers parseFormat, toNum and formatTime
 * are shared, and the only shared state used is the logger from ExpressionContext.getLogger().
 */
package com.lorrezo.android.mist.core.expression.function;

import android.graphics.PointF;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.expression.ExpCache;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.LiteralNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Mist 内部的全局函数<br/>
 */
public class InternalGlobalFunction {

    public static void init() {
        new ArrayMap<>();
    }

    /**
     * printf-style formatting. The first parameter must be a LiteralNode, whose raw value is the
     * format string, and at least one value parameter must follow. Any other call shape returns
     * "".
     */
    public static Object format(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters.size() > 1 && parameters.get(0) instanceof LiteralNode) {
            LiteralNode f = ((LiteralNode) parameters.get(0));
            String formatString = "";
            if(f.value != null){
                formatString = String.valueOf(f.value.value);
            }
            // Yields one conversion letter per '%' placeholder, in order, so that each value
            // parameter can be coerced to the type that letter expects.
            char[] formats = parseFormat(formatString);
            if (formats != null) {
                Object[] params = new Object[formats.length];
                // There must be one value parameter per placeholder, because parameters.get(i + 1)
                // is read for every letter. A null node or a null Value becomes a null raw value.
                for (int i = 0; i < formats.length; i++) {
                    ExpressionNode paramNode = parameters.get(i + 1);
                    Value paramValue = paramNode != null ? paramNode.compute(context) : null;
                    Object value = paramValue != null ? paramValue.value : null;
                    switch (formats[i]) {
                        case 'd':
                        case 'x':
                        case 'o':{
                            // Integer conversions get an int, because String.format rejects a
                            // Double for %d. A non-number becomes 0, so "%d" with 3.7 prints "3"
                            // and "%d" with "x" prints "0".
                            params[i] = value instanceof Number ? ((Number) value).intValue() : 0;
                            break;
                        }
                        case 'f':{
                            if (value instanceof Number) {
                                params[i] = ((Number) value).doubleValue();
                            } else {
                                // Non-numbers become 0.0, so "%.2f" with "x" prints "0.00".
                                params[i] = 0.0f;
                            }
                            break;
                        }
                        default:{
                            if(value instanceof Number){
                                value = TemplateExpressionUtil.autoNumber((Number)value);
                            }
                            params[i] = String.valueOf(value);
                            break;
                        }
                    }
                }
                // Only on SDK 27 is a formatting exception caught and turned into "". On every
                // other version the exception propagates to the caller.
                if(Build.VERSION.SDK_INT == 27){
                    try{
                        return String.format(formatString, params);
                    }catch (Exception e){
                        e.printStackTrace();
                        return "";
                    }
                }
                return String.format(formatString, params);
            } else {
                // With no placeholder, the Value computed from the literal node is returned as is,
                // not unwrapped to its raw value.
                return parameters.get(0).compute(context);
            }
        }
        return "";
    }

    // Collects the first letter after each '%', i.e. the conversion type of every placeholder
    private static char[] parseFormat(String s) {
        // The piece before the first '%' is plain text, so a format with len pieces has len - 1
        // placeholders. For example, "%s-%d" splits to ["", "s-", "d"] and gives ['s', 'd'].
        String[] splits = s.split("%");
        int len = splits.length;
        // Also covers a string whose only '%' is trailing, because String.split drops trailing
        // empty pieces.
        if (len <= 1) {
            return null;
        }
        char[] result = new char[len - 1];
        for (int i = 1; i < len; i++) {
            String part = splits[i];
            int j = 0;
            while (true) {
                char ch = part.charAt(j);
                if(Character.isLetter(ch)){
                    result[i-1] = ch;
                    break;
                }
                if(++j >= part.length()){
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Converts the first parameter to a number. A literal node's value field is handed to toNum
     * without computing the node, and any other node is computed first.
     */
    public static Object number(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && !parameters.isEmpty()) {
            ExpressionNode expressionNode = parameters.get(0);
            if (expressionNode instanceof LiteralNode) {
                return toNum(((LiteralNode) expressionNode).value);
            } else {
                Value value = expressionNode.compute(context);
                if (value == null) {
                    // A null computed Value yields Integer 0, while the no-parameter case and
                    // every toNum result are Doubles.
                    return 0;
                } else {
                    return toNum(value.value);
                }
            }
        }
        return 0.0;
    }

    /**
     * Numbers are widened to double. Anything else is turned into text and parsed, so "12.5" gives
     * 12.5, while "abc" or null (the text "null") gives 0.0 because the parse failure is
     * swallowed.
     */
    private static double toNum(Object origin) {
        if (origin instanceof Number) {
            return ((Number) origin).doubleValue();
        } else {
            String str = String.valueOf(origin);
            double d = 0;
            try {
                d = Double.parseDouble(str);
            } catch (Throwable e) {
                //ignore
            }
            return d;
        }
    }

    public static Object random() {
        return Math.random();
    }

    /**
     * Evaluates an expression whose source text is produced at run time. The first parameter is
     * computed and stringified, parsed into a fresh node tree, and that tree is computed against
     * the same context.
     */
    public static Object evaluate(ExpressionContext context, List<ExpressionNode> parameters) {
        ExpressionNode node = parameters != null && parameters.size() > 0 ? parameters.get(0) : null;
        if (node != null) {
            Value value = node.compute(context);
            if (value != null && value.value != null) {
                // The parser works on the text, so a non-string value is parsed through its
                // String.valueOf form. A null parse result or a null computed Value gives null.
                ExpressionNode mExpressionNode = ExpressionParser.parse(String.valueOf(value.value));
                Value computedObj;
                if (mExpressionNode != null && (computedObj = mExpressionNode.compute(context)) != null) {
                    return computedObj.value;
                }
            }
        }
        return null;
    }

    /**
     * Works in float precision and returns a Float. A non-number or a missing parameter gives null
     * rather than 0.
     */
    public static Object abs(ExpressionContext context, List<ExpressionNode> parameters) {
        ExpressionNode node = parameters != null && parameters.size() > 0 ? parameters.get(0) : null;
        if (node != null) {
            Value value = node.compute(context);
            if (value != null && value.value instanceof Number) {
                float f = ((Number) value.value).floatValue();
                return Math.abs(f);
            }
        }
        return null;
    }

    /**
     * Missing or non-numeric operands become NaN, and Math.max returns NaN if either side is NaN.
     * So max(3, "a") is NaN, while fewer than two parameters returns Integer 0.
     */
    public static Object max(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 1) {
            ExpressionNode node = parameters.get(0);
            ExpressionNode node2 = parameters.get(1);
            Value value = node != null ? node.compute(context) : null;
            Value value2 = node2 != null ? node2.compute(context) : null;
            float f1 = value != null && value.value instanceof Number ? ((Number) value.value).floatValue() : Float.NaN;
            float f2 = value2 != null && value2.value instanceof Number ? ((Number) value2.value).floatValue() : Float.NaN;
            return Math.max(f1, f2);
        }
        return 0;
    }

    /**
     * Operands use double precision with the same NaN fallback as max. By Java's rules pow("a", 0)
     * still gives 1.0, because any base to the power 0 is 1.
     */
    public static Object pow(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 1) {
            ExpressionNode node = parameters.get(0);
            ExpressionNode node2 = parameters.get(1);
            Value value = node != null ? node.compute(context) : null;
            Value value2 = node2 != null ? node2.compute(context) : null;
            double f1 = value != null && value.value instanceof Number ? ((Number) value.value).doubleValue() : Double.NaN;
            double f2 = value2 != null && value2.value instanceof Number ? ((Number) value2.value).doubleValue() : Double.NaN;
            return Math.pow(f1, f2);
        }
        return 0;
    }

    /**
     * Same coercion and NaN rules as max, returning the smaller Float.
     */
    public static Object min(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 1) {
            ExpressionNode node = parameters.get(0);
            ExpressionNode node2 = parameters.get(1);
            Value value = node != null ? node.compute(context) : null;
            Value value2 = node2 != null ? node2.compute(context) : null;
            float f1 = value != null && value.value instanceof Number ? ((Number) value.value).floatValue() : Float.NaN;
            float f2 = value2 != null && value2.value instanceof Number ? ((Number) value2.value).floatValue() : Float.NaN;
            return Math.min(f1, f2);
        }
        return 0;
    }

    /**
     * Floors toward negative infinity and then narrows to int, so -1.5 gives -2. A non-number
     * gives null.
     */
    public static Object floor(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 0) {
            Value value = parameters.get(0).compute(context);
            if (value != null && value.value instanceof Number) {
                float f = ((Number) value.value).floatValue();
                return (int) Math.floor(f);
            }
        }
        return null;
    }

    public static Object round(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 0) {
            Value value = parameters.get(0).compute(context);
            if (value != null && value.value instanceof Number) {
                float f = ((Number) value.value).floatValue();
                // Math.round on a float returns an int and rounds halves upward, so 2.5 gives 3
                // and -1.5 gives -1.
                return Math.round(f);
            }
        }
        return 0;
    }

    public static Object ceil(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 0) {
            Value value = parameters.get(0).compute(context);
            if (value != null && value.value instanceof Number) {
                float f = ((Number) value.value).floatValue();
                // Math.ceil returns a double, so ceil(1.2) gives 2.0 as a Double, unlike floor's
                // int.
                return Math.ceil(f);
            }
        }
        return 0;
    }

    /**
     * Calls a static method through reflection. All parameters are computed in order, and the
     * first two computed values, as strings, are passed to
     * ExpCache.obtainStaticMethodIgnoreSignature. The remaining values become the call's
     * arguments.
     */
    public static Object invokeStaticIgnoreSignature(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 1) {
            List<Object> mParameters = new ArrayList<>();
            for (int i = 0, size = parameters.size(); i < size; i++) {
                ExpressionNode node = parameters.get(i);
                Value value = node.compute(context);
                // Only the first two Values are required. A later null Value is passed on as a
                // null argument.
                if (i < 2 && value == null) {
                    return null;
                }
                mParameters.add(value != null ? value.value : null);
            }
            try {
                // remove(0) runs twice: the first call takes element 0, and the second takes what
                // was element 1. This leaves only the call arguments in mParameters.
                Method method = ExpCache.obtainStaticMethodIgnoreSignature(String.valueOf(mParameters.remove(0)), String.valueOf(mParameters.remove(0)));
                if (method != null) {
                    // The receiver is null because the method is static. Any failure in lookup or
                    // invocation is logged and yields null.
                    return method.invoke(null, mParameters.toArray());
                }
            } catch (Throwable t) {
                ExpressionContext.getLogger().log(android.util.Log.ERROR, "invokeStaticIgnoreSignature fail.", t);
            }
        }
        return null;
    }


    /**
     * Escapes the stringified value with TextUtils.htmlEncode. A null value or no parameter gives
     * "".
     */
    public static Object htmlEncode(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 0) {
            Value value = parameters.get(0).compute(context);
            if (value != null && value.value != null) {
                return TextUtils.htmlEncode(String.valueOf(value.value));
            }
        }
        return "";
    }

    /**
     * The optional second parameter names the charset. A null value, or a name that
     * Charset.isSupported rejects, falls back to UTF-8.
     */
    public static Object urlEncode(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 0) {
            Value value = parameters.get(0).compute(context);
            String charset = "UTF-8";
            if(parameters.size() > 1){
                Value c = parameters.get(1).compute(context);
                if(c != null && c.value != null){
                    charset = String.valueOf(c.value);
                }
                if(!Charset.isSupported(charset)){
                    charset = "UTF-8";
                }
            }
            if (value != null && value.value != null) {
                try {
                    // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
                    return URLEncoder.encode(String.valueOf(value.value),charset);
                } catch (UnsupportedEncodingException e) {
                    ExpressionContext.getLogger().log(android.util.Log.ERROR, "URLEncodedString error.", e);
                }
            }
        }
        return "";
    }

    /**
     * Mirrors urlEncode, with the same charset fallback. URLDecoder turns '+' back into a space.
     */
    public static Object urlDecode(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && parameters.size() > 0) {
            Value value = parameters.get(0).compute(context);
            String charset = "UTF-8";
            if(parameters.size() > 1){
                Value c = parameters.get(1).compute(context);
                if(c != null && c.value != null){
                    charset = String.valueOf(c.value);
                }
                if(!Charset.isSupported(charset)){
                    charset = "UTF-8";
                }
            }
            if (value != null && value.value != null) {
                try {
                    return URLDecoder.decode(String.valueOf(value.value),charset);
                } catch (UnsupportedEncodingException e) {
                    ExpressionContext.getLogger().log(android.util.Log.ERROR, "URLEncodedString error.", e);
                }
            }
        }
        return "";
    }

    /**
     * Builds a list of Floats like a counted loop. One parameter is the end, two are start and
     * end, and three or more are start, end and step. The defaults are start 0 and step 1.
     */
    public static Object forLoop(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters == null) {
            return new ArrayList<>();
        } else {

            ExpressionNode start = null;
            ExpressionNode end = null;
            ExpressionNode step = null;
            if (parameters.size() > 2) {
                start = parameters.get(0);
                end = parameters.get(1);
                step = parameters.get(2);
            } else if (parameters.size() > 1) {
                start = parameters.get(0);
                end = parameters.get(1);
            } else {
                end = parameters.get(0);
            }
            Value startValue = start != null ? start.compute(context) : null;
            // A computed Value is cast to Number without a type check, so each supplied parameter
            // must evaluate to a Number or to a null Value.
            float mStart = startValue != null ? ((Number) startValue.value).floatValue() : 0;
            Value endValue = end != null ? end.compute(context) : null;
            float mEnd = endValue != null ? ((Number) endValue.value).floatValue() : 0f;
            Value stepValue = step != null ? step.compute(context) : null;
            float mStep = stepValue != null ? ((Number) stepValue.value).floatValue() : 1f;
            // a non-positive step would never reach the end
            if (mEnd <= mStart || !(mStep > 0)) {
                // An end at or below the start also yields an empty list. The !(mStep > 0) form
                // also rejects a NaN step.
                return Collections.emptyList();
            } else {
                List<Float> result = new ArrayList<>();
                // Each value is added before stepping, so the end is excluded: (1, 2, 0.25) gives
                // [1.0, 1.25, 1.5, 1.75]. Float accumulation can shift the count for steps such as
                // 0.1.
                while (mStart < mEnd) {
                    result.add(mStart);
                    mStart += mStep;
                }
                return result;
            }
        }
    }

    /**
     * Floating remainder whose sign follows the dividend. A non-number dividend becomes 0 and a
     * non-number divisor becomes 1. Fewer than two parameters returns Integer 0.
     */
    public static Object fmod(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters == null) {
            return 0;
        } else {
            float a;
            float b;
            if (parameters.size() > 1) {
                Value aVal = parameters.get(0).compute(context);
                a = aVal != null && aVal.value instanceof Number ? ((Number) aVal.value).floatValue() : 0f;
                Value bVal = parameters.get(1).compute(context);
                b = bVal != null && bVal.value instanceof Number ? ((Number) bVal.value).floatValue() : 1f;
            } else {
                return 0;
            }
            // The quotient is truncated toward zero. For (-7, 3): -7/3 = -2.33, d = -2, and -7 -
            // 3*(-2) = -1. With b = 0 the product b*d is zero, so a itself is returned.
            int d = (int) (a / b);
            return a - (b * d);
        }
    }

    public static Object PI() {
        return Math.PI;
    }

    /**
     * Builds a PointF. Each coordinate falls back to 0 on its own, so (3, "a") gives (3, 0).
     */
    public static Object point(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters == null) {
            return new PointF(0, 0);
        } else {
            float x;
            float y;
            if (parameters.size() > 0) {
                Value onePoint = parameters.get(0).compute(context);
                x = onePoint != null && onePoint.value instanceof Number ? ((Number) onePoint.value).floatValue() : 0;
            } else {
                x = 0;
            }
            if (parameters.size() > 1) {
                Value secondPoint = parameters.get(1).compute(context);
                y = secondPoint != null && secondPoint.value instanceof Number ? ((Number) secondPoint.value).floatValue() : 0;
            } else {
                y = 0;
            }
            return new PointF(x, y);
        }
    }

    /**
     * Concatenates the computed text of every parameter with no separator, logs it at DEBUG level
     * and returns the same string.
     */
    public static Object log(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null) {
            StringBuilder sb = new StringBuilder();
            for (ExpressionNode n : parameters) {
                sb.append(TemplateExpressionUtil.computeExpression(n, context));
            }
            String content = sb.toString();
            ExpressionContext.getLogger().log(android.util.Log.DEBUG, content, null);
            return content;
        }
        return null;
    }

    /**
     * Unlike the other functions, this one takes the raw ExpressionListNode and returns a Value
     * rather than a raw object.
     */
    public static Value print(ExpressionContext context, Object variable, ExpressionListNode expressionListNode) {
        List<ExpressionNode> parameters = expressionListNode != null ? expressionListNode.getExpressionList() : null;
        Value result;
        if (parameters != null && !parameters.isEmpty()) {
            result = parameters.get(0).compute(context);
            // Only the first parameter is computed and logged, at ERROR level. Its Value is
            // returned unchanged and may be null.
            ExpressionContext.getLogger().log(android.util.Log.ERROR, TemplateExpressionUtil.valueToString(result), null);
        } else {
            result = Value.NULL;
        }
        return result;
    }

    /**
     * True when there is no parameter, the node is null, its Value is null, or the raw value is
     * null.
     */
    public static Object isNull(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && !parameters.isEmpty()) {
            ExpressionNode target = parameters.get(0);
            if (target == null) {
                return true;
            }
            Value targetObj = target.compute(context);
            return targetObj != null ? targetObj.value == null : true;
        }
        return true;
    }

    /**
     * Parses the stringified value with fastjson's JSON.parse.
     */
    public static Object parseJSON(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && !parameters.isEmpty() && parameters.get(0) != null) {
            Value targetObj = parameters.get(0).compute(context);
            if (targetObj != null && targetObj.value != null) {
                String content = String.valueOf(targetObj.value);
                try {
                    return JSON.parse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure an empty container is returned instead. Text starting
                    // with "[" (without trimming) gives an empty JSONArray, so "[1," yields [] and
                    // " [1," yields {}.
                    if (content.startsWith("[")) {
                        return new JSONArray();
                    }
                    return new JSONObject();
                }
            }
        }
        return null;
    }

    /**
     * Serializes the raw value with fastjson. A null value or a serialization failure gives null.
     */
    public static Object toJSON(ExpressionContext context, List<ExpressionNode> parameters) {
        if (parameters != null && !parameters.isEmpty() && parameters.get(0) != null) {
            Value targetObj = parameters.get(0).compute(context);
            if (targetObj != null && targetObj.value != null) {
                try {
                    return JSON.toJSONString(targetObj.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the current time in milliseconds as a Long and ignores all parameters. The private
     * constructors mean only InternalGlobalFunction itself can create these function objects.
     */
    public static class TimeStampFunction extends AbsGlobalFunction {
        private TimeStampFunction() {}

        @Override
        public Object compute(ExpressionContext context, Object variable, List<ExpressionNode> parameters) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Binds values to a lambda. Every parameter except the last is computed in order, and the last
     * must be a LambdaExpressionNode.
     */
    public static class WithFunction extends AbsGlobalFunction {
        private WithFunction() {}

        @Override
        public Object compute(ExpressionContext context, Object variable, List<ExpressionNode> parameters) {
            if (parameters != null && parameters.size() >= 2) {
                // Fewer than two parameters, or a last parameter that is not a lambda, yields
                // null.
                ExpressionNode lambdaNode = parameters.get(parameters.size() - 1);
                if (lambdaNode instanceof LambdaExpressionNode) {
                    LambdaExpressionNode lambdaExpressionNode = (LambdaExpressionNode) lambdaNode;
                    List<Object> params = new ArrayList<>();
                    for (ExpressionNode node : parameters.subList(0, parameters.size() - 1)) {
                        Value value = node.compute(context);
                        params.add(value != null ? value.value : null);
                    }
                    // The values must be handed over before compute, which evaluates the lambda in
                    // the caller's context.
                    lambdaExpressionNode.prepareParameters(params);
                    Value result = lambdaExpressionNode.compute(context);
                    return result != null ? result.value : null;
                }
            }
            return null;
        }
    }


    /**
     * The first parameter is the date pattern and the optional second is a time in milliseconds.
     */
    public static class TimeFormatFunction extends AbsGlobalFunction {
        private TimeFormatFunction() {}

        @Override
        public Object compute(ExpressionContext context, Object variable, List<ExpressionNode> parameters) {
            if (parameters != null && !parameters.isEmpty()) {
                ExpressionNode ftNode = parameters.get(0);
                // Any computed pattern that is not a String keeps this default.
                String formatter = "yyyy-MM-dd HH:mm:ss";
                Object ft = TemplateExpressionUtil.computeExpression(ftNode, context);
                if (ft instanceof String) {
                    formatter = (String) ft;
                }
                Object time = parameters.size() > 1 ? TemplateExpressionUtil.computeExpression(parameters.get(1), context) : null;

                // Only an exact Long counts as a time. An Integer or Double such as 1000 falls
                // back to the current time.
                return formatTime(formatter, time instanceof Long ? (Long) time : System.currentTimeMillis());
            }
            return null;
        }
    }

    /**
     * Builds a PointF only when both coordinates are numbers. Otherwise, or with fewer than two
     * parameters, it gives (0, 0), so (3, "a") gives (0, 0), unlike point.
     */
    public static class NewPointFunction extends AbsGlobalFunction {
        private NewPointFunction() {}

        @Override
        public Object compute(ExpressionContext context, Object variable, List<ExpressionNode> parameters) {
            if (parameters == null || parameters.size() < 2) {
                return new PointF();
            }
            Value x = parameters.get(0).compute(context);
            Value y = parameters.get(1).compute(context);
            if (x != null && x.value instanceof Number && y != null && y.value instanceof Number) {
                return new PointF(((Number) x.value).floatValue(), ((Number) y.value).floatValue());
            } else {
                return new PointF();
            }
        }
    }


    /**
     * Linear interpolation. The parameters are the fraction t, the start and the end, each either
     * both PointF or both numbers. Any other mix, or a non-numeric t, gives null.
     */
    public static class LerpFunction extends AbsGlobalFunction {
        private LerpFunction() {}

        @Override
        public Object compute(ExpressionContext context, Object variable, List<ExpressionNode> parameters) {
            if (parameters == null || parameters.size() < 3) {
                return null;
            }
            ExpressionNode step = parameters.get(0);
            ExpressionNode startPosition = parameters.get(1);
            ExpressionNode endPosition = parameters.get(2);
            if (step == null || startPosition == null || endPosition == null) {
                return null;
            }
            Value stepO = step.compute(context);
            if (!(stepO != null && stepO.value instanceof Number)) {
                return null;
            }
            float t = ((Number) stepO.value).floatValue();
            // t is clamped to [0, 1], so lerp(0.25, 10, 20) gives 12.5 and lerp(2, 10, 20) gives
            // 20.
            t = Math.max(0, Math.min(1, t));
            Value start = startPosition.compute(context);
            Value end = endPosition.compute(context);
            // PointF endpoints are interpolated per coordinate into a new point, and the inputs
            // are left untouched.
            if (start != null && start.value instanceof PointF && end != null && end.value instanceof PointF) {
                PointF startPoint = (PointF) start.value;
                PointF endPoint = (PointF) end.value;
                return new PointF(
                        startPoint.x + (endPoint.x - startPoint.x) * t,
                        startPoint.y + (endPoint.y - startPoint.y) * t
                );
            } else if (start != null && start.value instanceof Number && end != null && end.value instanceof Number) {
                // Number endpoints give a Float result.
                float startV = ((Number) start.value).floatValue();
                float endV = ((Number) end.value).floatValue();
                return startV + (endV - startV) * t;
            } else {
                return null;
            }
        }
    }

    /**
     * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone. A new
     * formatter is built on every call.
     */
    private static String formatTime(String format, long time) {
        Date d = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            return sdf.format(d);
        } catch (Throwable t) {
            // An invalid pattern raises IllegalArgumentException and is logged with its message.
            // Any other failure is logged with the time and the pattern. Both paths return "".
            if (t instanceof IllegalArgumentException) {
                ExpressionContext.getLogger().log(android.util.Log.ERROR, "formatTime error:" + t.getMessage(), t);
            } else {
                ExpressionContext.getLogger().log(android.util.Log.ERROR, "formatTime error: time=" + time + " format=" + format, t);
            }
        }
        return "";
    }

}
