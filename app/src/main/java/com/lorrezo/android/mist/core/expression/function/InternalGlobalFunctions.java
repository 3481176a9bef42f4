/*
 * Defines the built-in functions of the template expression language as nested AbsGlobalFunction
 * subclasses, and init registers each one under its expression name with GlobalFunctionManager. A
 * function receives the ExpressionContext, a default target (often an ItemController, or the text
 * itself for the height functions) and its argument nodes. It evaluates the arguments it needs
 * itself, one by one, and in many cases turns missing or wrongly typed input into a fallback value
 * such as 0, "", null or an empty collection. Shared pieces are the serializer feature map used by
 * toJson, the formatTime and convertKey helpers, and onAssignFunctionCall, which brackets
 * declarations and assignments with debugger callbacks. Variables, sessions and the current event
 * under "_event_object_" are all read through the context.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.AbsExpressionNode;
import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.core.expression.ExpCache;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.IdentifierScope;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.LiteralNode;
import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.vistible.ColorApi;
import com.lorrezo.android.mist.core.expression.vistible.ExecutableTask;
import com.lorrezo.android.mist.core.expression.vistible.MistRectF;
import com.lorrezo.android.mist.devtools.ExpRuntimeLifecycle;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

/**
 * internal global function
 */
public class InternalGlobalFunctions {
    /**
     * Static hook checked at the top of every method of this class; each nested class and
     * anonymous listener has its own. When it is set and AndroidInstantRuntime.support accepts the
     * method's id, the method passes its receiver and arguments to ipc$dispatch and returns that
     * result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Boxed as a Float, so the HUGENUM expression constant yields a float value of
     * Float.MAX_VALUE, not a double.
     */
    public static final Number HUGENUM = Float.MAX_VALUE;
    static final int DELTA = 32;

    /**
     * Maps the feature names that templates pass to toJson onto fastjson SerializerFeature
     * constants. Lookups are exact and case-sensitive, and names missing from this map are ignored
     * by toJson.
     */
    static HashMap<String, SerializerFeature> SERIALIZER_FEATURE_MAP = new HashMap<>();

    static {
        // Any Throwable while filling the map is logged and swallowed, so the class still loads,
        // and the map keeps whatever entries were put before the failure.
        try {
            SERIALIZER_FEATURE_MAP.put("QuoteFieldNames", SerializerFeature.QuoteFieldNames);
            SERIALIZER_FEATURE_MAP.put("UseSingleQuotes", SerializerFeature.UseSingleQuotes);
            SERIALIZER_FEATURE_MAP.put("WriteMapNullValue", SerializerFeature.WriteMapNullValue);
            SERIALIZER_FEATURE_MAP.put("WriteEnumUsingToString", SerializerFeature.WriteEnumUsingToString);
            SERIALIZER_FEATURE_MAP.put("UseISO8601DateFormat", SerializerFeature.UseISO8601DateFormat);
            SERIALIZER_FEATURE_MAP.put("WriteNullListAsEmpty", SerializerFeature.WriteNullListAsEmpty);
            SERIALIZER_FEATURE_MAP.put("WriteNullStringAsEmpty", SerializerFeature.WriteNullStringAsEmpty);
            SERIALIZER_FEATURE_MAP.put("WriteNullNumberAsZero", SerializerFeature.WriteNullNumberAsZero);
            SERIALIZER_FEATURE_MAP.put("WriteNullBooleanAsFalse", SerializerFeature.WriteNullBooleanAsFalse);
            SERIALIZER_FEATURE_MAP.put("SkipTransientField", SerializerFeature.SkipTransientField);
            SERIALIZER_FEATURE_MAP.put("SortField", SerializerFeature.SortField);
            SERIALIZER_FEATURE_MAP.put("PrettyFormat", SerializerFeature.PrettyFormat);
            SERIALIZER_FEATURE_MAP.put("WriteClassName", SerializerFeature.WriteClassName);
            SERIALIZER_FEATURE_MAP.put("DisableCircularReferenceDetect", SerializerFeature.DisableCircularReferenceDetect);
            SERIALIZER_FEATURE_MAP.put("WriteSlashAsSpecial", SerializerFeature.WriteSlashAsSpecial);
            SERIALIZER_FEATURE_MAP.put("WriteDateUseDateFormat", SerializerFeature.WriteDateUseDateFormat);
            SERIALIZER_FEATURE_MAP.put("NotWriteRootClassName", SerializerFeature.NotWriteRootClassName);
            SERIALIZER_FEATURE_MAP.put("DisableCheckSpecialChar", SerializerFeature.DisableCheckSpecialChar);
            SERIALIZER_FEATURE_MAP.put("BeanToArray", SerializerFeature.BeanToArray);
            SERIALIZER_FEATURE_MAP.put("WriteNonStringKeyAsString", SerializerFeature.WriteNonStringKeyAsString);
            SERIALIZER_FEATURE_MAP.put("NotWriteDefaultValue", SerializerFeature.NotWriteDefaultValue);
        } catch (Throwable t) {
            KbdLog.e("error occur while load SerializerFeatures.", t);
        }
    }

    /**
     * Registers every built-in under its template-visible name. Most names get a new function
     * object each time this runs. InstanceOfFunction and ResetCurrentStateFunction are registered
     * through their shared INSTANCE, and some objects are registered under two names.
     */
    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82393")) {
            ipChange.ipc$dispatch("82393", new Object[0]);
            return;
        }
        // All registrations go into the one manager returned by getInstance, so names registered
        // here are global to every template that resolves functions through it.
        GlobalFunctionManager manager = GlobalFunctionManager.getInstance();
        manager.registerFunction("__return", new ReturnValueFunction());
        manager.registerFunction("__declare", new DeclareFunction());
        manager.registerFunction("__assign", new AssignFunction());
        manager.registerFunction("format", new format());
        manager.registerFunction("number", new number());
        // One random object serves both "random" and "randomInt". Its result depends only on the
        // number of arguments, so both names behave the same.
        random rInstance = new random();
        manager.registerFunction("random", rInstance);
        manager.registerFunction("randomInt", rInstance);
        manager.registerFunction("eval", new evaluate());
        manager.registerFunction("max", new max());
        manager.registerFunction("min", new min());
        manager.registerFunction("pow", new pow());
        manager.registerFunction("fmod", new fmod());
        manager.registerFunction("for", new forLoop());
        manager.registerFunction("urlEncode", new urlEncode());
        manager.registerFunction("urlDecode", new urlDecode());
        manager.registerFunction("htmlEncode", new htmlEncode());
        // Constants are registered as functions and ignore any arguments, so a template reads them
        // with call syntax.
        manager.registerFunction("PI", new MathConst(ConstType.PI));
        manager.registerFunction("E", new MathConst(ConstType.E));
        manager.registerFunction("HUGENUM", new MathConst(ConstType.HUGENUM));
        manager.registerFunction("point", new point());

        // Each log variant fixes a default base. The base-e instance hits the Math.log fast path
        // in compute, and the base-2 instance goes through the BigDecimal division.
        manager.registerFunction("log", new MathLog(Math.E));
        manager.registerFunction("log2", new MathLog(2));
        manager.registerFunction("log10", new MathLog(10));


        manager.registerFunction("invokeStaticIgnoreSignature", new invokeStaticIgnoreSignature());

        // The same textHeight object answers both names, so both take the same three arguments
        // (font size, width, line spacing) and measure the default target's text.
        textHeight textHeight = new textHeight();
        manager.registerFunction("heightWithFontSize_width_lineSpacing", textHeight);
        manager.registerFunction("lineTextHeight", textHeight);

        manager.registerFunction("updateState", new UpdateStateFunction());
        manager.registerFunction("$", new FindViewByIdFunction());

        manager.registerFunction("animation", new AnimatorFunctionExecutor.CreateAnimatorFunction());
        manager.registerFunction("animationGroup", new AnimatorFunctionExecutor.CreateAnimatorGroupFunction());
        manager.registerFunction("dismiss", new DismissDialogFunction());

        manager.registerFunction("print", new PrintFunction());
        manager.registerFunction("alert", new AlertFunction());
        manager.registerFunction("isNull", new isNull());
        manager.registerFunction("parseJson", new parseJSON());
        manager.registerFunction("toJson", new toJSON());
        manager.registerFunction("with", new WithFunction());
        manager.registerFunction("findNode", new FindNodeFunction());
        manager.registerFunction("point", new NewPointFunction());
        manager.registerFunction("lerp", new LerpFunction());
        manager.registerFunction("currentTime", new TimeStampFunction());
        manager.registerFunction("formatTime", new TimeFormatFunction());
        manager.registerFunction("compareVersion", new CompareAppVersionFunction());
        manager.registerFunction("sin", new NumberMathFunc(Type.SIN));
        manager.registerFunction("cos", new NumberMathFunc(Type.COS));
        manager.registerFunction("tan", new NumberMathFunc(Type.TAN));
        manager.registerFunction("abs", new NumberMathFunc(Type.ABS));
        manager.registerFunction("sign", new NumberMathFunc(Type.SIGN));
        manager.registerFunction("trunc", new NumberMathFunc(Type.TRUNC));
        manager.registerFunction("sqrt", new NumberMathFunc(Type.SQRT));
        manager.registerFunction("ceil", new NumberMathFunc(Type.CEIL));
        manager.registerFunction("floor", new NumberMathFunc(Type.FLOOR));
        manager.registerFunction("round", new NumberMathFunc(Type.ROUND));
        manager.registerFunction("rect", new NewRectFunction());

        manager.registerFunction("executeAsync", new ExecuteAsyncFunction());

        // These functions use their own KEY constants, so the registered name and the name other
        // code looks up cannot drift apart.
        manager.registerFunction(TransStyleFunction.KEY, new TransStyleFunction());

        manager.registerFunction(RegisterComponentAction.KEY, new RegisterComponentAction());
        manager.registerFunction(UnregisterComponentAction.KEY, new UnregisterComponentAction());

        manager.registerFunction(AssignMutableFunction.KEY, new AssignMutableFunction());

        // The singleton INSTANCE is registered here, so every lookup of this name shares one
        // object.
        manager.registerFunction(InstanceOfFunction.KEY, InstanceOfFunction.INSTANCE);

        manager.registerFunction(ResetCurrentStateFunction.KEY, ResetCurrentStateFunction.INSTANCE);


    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the default locale, returning
     * "" on any failure. For example, pattern "yyyy-MM-dd" with 0 gives "1970-01-01" in a UTC time
     * zone.
     */
    private static String formatTime(String format, long timeMill) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82370")) {
            return (String) ipChange.ipc$dispatch("82370", new Object[]{format, Long.valueOf(timeMill)});
        }
        Date date = new Date(timeMill);

        try {
            // A new formatter per call keeps any SimpleDateFormat instance from being shared
            // between threads; that class is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            return dateFormat.format(date);
        } catch (Throwable t) {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, whose message names the problem; any other failure logs
            // the inputs instead.
            if (t instanceof IllegalArgumentException) {
                KbdLog.e("formatTime error:" + t.getMessage());
            } else {
                KbdLog.e("formatTime error: time=" + timeMill + " format=" + format);
            }
            return "";
        }
    }

    /**
     * Debugger hook around __declare and __assign. With Point.Before it pushes the varargs under
     * "__exp_assign_args__" and then fires onBeforeExpCompute. With any other point it fires
     * onAfterExpCompute and then pops that key. Callers must pair a Before call with a later After
     * call, or the pushed variable stays on the context.
     */
    static void onAssignFunctionCall(IMistItemRuntimeLifecycle.Point point, ExpressionContext context, Object defaultTarget, String name, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82419")) {
            ipChange.ipc$dispatch("82419", new Object[]{point, context, defaultTarget, name, args});
            return;
        }
        // Outside debug mode, or with no lifecycle attached, the hook does nothing, so a normal
        // assignment pays only this check.
        if (!context.isDebug() || context.getExpRuntimeLifecycle() == null) {
            return;
        }
        // Only expression nodes can be reported, because the callbacks need the node and its
        // target location.
        if (defaultTarget instanceof AbsExpressionNode) {
            ExpRuntimeLifecycle runtimeLifecycle = context.getExpRuntimeLifecycle();
            if (point == IMistItemRuntimeLifecycle.Point.Before) {
                // Pushing before the callback lets the debugger read the name and value being
                // assigned from the context while onBeforeExpCompute runs.
                context.pushVariableWithKey("__exp_assign_args__", args);
                runtimeLifecycle.onBeforeExpCompute(context, (AbsExpressionNode) defaultTarget, name, ((AbsExpressionNode) defaultTarget).getTargetLoc(), context.getSession(Session.class));
            } else {
                runtimeLifecycle.onAfterExpCompute(context, (AbsExpressionNode) defaultTarget, name, ((AbsExpressionNode) defaultTarget).getTargetLoc(), context.getSession(Session.class));
                // Popping after the callback keeps the arguments visible for the whole
                // after-notification and removes exactly the entry the Before call pushed.
                context.popVariableWithKey("__exp_assign_args__");
            }
        }
    }

    /**
     * Turns a camel-case style key into lower-case hyphenated form. "fontSize" becomes "font-size"
     * and "marginTop" becomes "margin-top". Characters that are not ASCII letters, such as digits,
     * underscores and existing hyphens, are dropped, so "border2Width" becomes "border-width".
     */
    private static String convertKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82355")) {
            return (String) ipChange.ipc$dispatch("82355", new Object[]{key});
        }
        int len = key.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            char c = key.charAt(i);
            // Each upper-case ASCII letter becomes a hyphen followed by its lower-case form,
            // because adding 32 maps 'A'..'Z' onto 'a'..'z'. A leading capital therefore gives a
            // leading hyphen: "Color" becomes "-color".
            if (c >= 'A' && c <= 'Z') {
                sb.append("-");
                char f = (char) (c + 32);
                sb.append(f);
            } else {
                // Lower-case letters are copied; every other character falls through both branches
                // and is left out of the result.
                if (c >= 'a' && c <= 'z') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the current state of the item behind the default target with the state object given
     * as the first argument. It always returns Value.VOID, so it is used for its effect only.
     */
    public static class ResetCurrentStateFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        public static final ResetCurrentStateFunction INSTANCE = new ResetCurrentStateFunction();

        static final String KEY = "__resetCurrentState__";

        private ResetCurrentStateFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82680")) {
                return ipChange.ipc$dispatch("82680", new Object[]{this, context, defaultTarget, expList});
            }
            // Does nothing unless the default target is an ItemController and at least one
            // argument exists; extra arguments are never evaluated.
            if (defaultTarget instanceof ItemController && !expList.isEmpty()) {
                ExpressionNode node = expList.get(0);
                Object value = TemplateExpressionUtil.computeExpression(node, context);
                ItemController controller = (ItemController) defaultTarget;
                MistItem mistItem = controller.getMistItem();
                // Only a TemplateObject is accepted as the new state. Anything else, including a
                // plain Map or null, is logged with its class and leaves the state unchanged.
                if (value instanceof TemplateObject) {
                    mistItem.resetCurrentState((TemplateObject) value);
                } else {
                    KbdLog.e("resetCurrentState only accept state instance with Object. current is " + (value != null ? value.getClass() : null));
                }
            }
            return Value.VOID;
        }
    }

    /**
     * Backs the "__instanceof" operator: instanceof(value, typeName) returns a Boolean. Only
     * "object" (any Map) and "array" (a List or a Java array) can ever yield true; any other type
     * name yields false.
     */
    public static class InstanceOfFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        static final InstanceOfFunction INSTANCE = new InstanceOfFunction();
        static final String KEY = "__instanceof";

        private InstanceOfFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82625")) {
                return ipChange.ipc$dispatch("82625", new Object[]{this, context, defaultTarget, expList});
            }
            // Fewer than two arguments falls through to false without evaluating anything.
            if (expList != null && expList.size() >= 2) {
                String type = null;
                ExpressionNode typeExp = expList.get(1);
                // A literal type name is read directly. Any other node is evaluated first, so a
                // variable holding "array" works as well.
                if (typeExp instanceof LiteralNode) {
                    type = String.valueOf(((LiteralNode) typeExp).getValue());
                } else {
                    // 尝试计算
                    Object typeStirngOb = TemplateExpressionUtil.computeExpression(typeExp, context);
                    if (typeStirngOb != null) {
                        type = typeStirngOb.toString();
                    }
                }

                // The type is resolved before the target, so a null type name returns false
                // without evaluating the target expression.
                if (type == null) {
                    return false;
                }

                Object target = TemplateExpressionUtil.computeExpression(expList.get(0), context);
                if (target == null) {
                    return false;
                }

                // TextUtils.equals matches exactly, so "Object" or "OBJECT" do not count as
                // "object".
                if (TextUtils.equals(type, "object")) {
                    return target instanceof Map;
                }

                // Checking isArray covers primitive and object arrays, which are not Lists.
                if (TextUtils.equals(type, "array")) {
                    return target instanceof List || target.getClass().isArray();
                }
            }
            return false;
        }
    }

    /**
     * Backs "__mutate_obj", which changes a map in place: with three arguments it sets or removes
     * one key, with two it copies every entry of a source map. Targets or sources of other types
     * are left untouched, and the result is always VOID.
     */
    public static class AssignMutableFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        static final String KEY = "__mutate_obj";

        private AssignMutableFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82234")) {
                return ipChange.ipc$dispatch("82234", new Object[]{this, context, defaultTarget, expList});
            }
            // One argument, or none, is not enough for either form, so nothing is evaluated.
            if (expList == null || expList.size() < 2) {
                return Value.VOID;
            }

            // Three-argument form: target map, key, value. The key must evaluate to a String;
            // numeric keys are ignored, so mutate(obj, 1, x) changes nothing.
            if (expList.size() > 2) {
                Object targetOb = TemplateExpressionUtil.computeExpression(expList.get(0), context);
                Object indexOb = TemplateExpressionUtil.computeExpression(expList.get(1), context);
                Object valueOb = TemplateExpressionUtil.computeExpression(expList.get(2), context);
                if (targetOb instanceof Map && indexOb instanceof String) {
                    // A null value removes the key instead of storing null, so mutate(obj, "a",
                    // null) leaves no "a" entry.
                    if (valueOb == null) {
                        ((Map) targetOb).remove(indexOb);
                    } else {
                        ((Map) targetOb).put(indexOb, valueOb);
                    }
                }
            } else if (expList.size() > 1) {
                // Two-argument form merges the source into the target. Keys present in both take
                // the source's value, and the source map is not changed.
                Object targetOb = TemplateExpressionUtil.computeExpression(expList.get(0), context);
                Object srcOb = TemplateExpressionUtil.computeExpression(expList.get(1), context);
                if (targetOb instanceof Map && srcOb instanceof Map) {
                    ((Map) targetOb).putAll((Map) srcOb);
                }
            }
            return Value.VOID;
        }
    }

    /**
     * Backs "__unregist_act": removes a named component action from the session. It takes the node
     * and the action name; the action lambda itself is taken from the component info of the
     * current event's host node.
     */
    public static class UnregisterComponentAction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        static final String KEY = "__unregist_act";

        private UnregisterComponentAction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81846")) {
                return ipChange.ipc$dispatch("81846", new Object[]{this, context, defaultTarget, expList});
            }
            // Needs both the node and the name argument; with fewer it returns at once.
            if (expList == null || expList.size() <= 1) {
                return Value.VOID;
            }

            Object obj = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            DisplayNode node = null;
            if (obj instanceof DisplayNode) {
                node = (DisplayNode) obj;
            }
            Object nameOb = TemplateExpressionUtil.computeExpression(expList.get(1), context);
            String name = null;
            if (nameOb instanceof String) {
                name = (String) nameOb;
            }

            LambdaExpressionNode lambda = null;

            // When the first argument is not a DisplayNode, the host of the NodeEvent under
            // "_event_object_" is used instead, and its component info gives back the lambda
            // stored under this name.
            if (node == null) {
                Value nodeEvent = context.valueForKey("_event_object_");
                if (nodeEvent != null && nodeEvent.getValue() instanceof NodeEvent) {
                    Object hostD = ((NodeEvent) nodeEvent.getValue()).getTemplateNodeHost();
                    if (hostD instanceof DisplayNode) {
                        lambda = ((DisplayNode) hostD).getComponentInfo().unregisterAction(name);
                    }
                }
            }

            MistSession session = context.getSession(MistSession.class);

            // The session is told only when a session exists, the name is non-empty and a lambda
            // was found, so an unknown name changes nothing there.
            if (session != null && !TextUtils.isEmpty(name) && lambda != null) {
                session.unregisterComponentAction(name, lambda);
            }

            return Value.VOID;
        }
    }

    /**
     * Backs "__regist_act": registers a named action lambda on a display node's component info and
     * on the session, so it can later be looked up by name. Arguments are node, name and the
     * lambda.
     */
    public static class RegisterComponentAction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        static final String KEY = "__regist_act";

        private RegisterComponentAction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82549")) {
                return ipChange.ipc$dispatch("82549", new Object[]{this, context, defaultTarget, expList});
            }
            // All three arguments are needed; with two or fewer it returns without registering
            // anything.
            if (expList == null || expList.size() <= 2) {
                return Value.VOID;
            }

            Object obj = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            DisplayNode node = null;
            if (obj instanceof DisplayNode) {
                node = (DisplayNode) obj;
            }
            Object nameOb = TemplateExpressionUtil.computeExpression(expList.get(1), context);
            String name = null;
            if (nameOb instanceof String) {
                name = (String) nameOb;
            }

            ContextCapturedLambdaNode lambda = null;

            // The third argument is checked as a parsed node, not evaluated. Only a literal lambda
            // expression qualifies, and it is wrapped together with the current context so its
            // body can later run with the variables visible here.
            if (expList.get(2) instanceof LambdaExpressionNode) {
                LambdaExpressionNode lamdaExp = (LambdaExpressionNode) expList.get(2);
                lambda = new ContextCapturedLambdaNode(context, lamdaExp);
            }

            // When the first argument is not a DisplayNode, the host of the current NodeEvent is
            // used; if there is no such event, the error is logged and node stays null.
            if (node == null) {
                Value nodeEvent = context.valueForKey("_event_object_");
                if (nodeEvent != null && nodeEvent.getValue() instanceof NodeEvent
                        && ((NodeEvent) nodeEvent.getValue()).getTemplateNodeHost() instanceof DisplayNode) {
                    node = (DisplayNode) ((NodeEvent) nodeEvent.getValue()).getTemplateNodeHost();
                } else {
                    KbdLog.e("_event_object_ is missing!");
                }
            }

            MistSession session = context.getSession(MistSession.class);
            // Both registries get the same lambda object, so unregistering later can match it in
            // each.
            if (session != null && !TextUtils.isEmpty(name) && lambda != null) {
                if (node != null) {
                    node.getComponentInfo().registerAction(name, lambda);
                    session.registerComponentAction(name, lambda);
                } else {
                    KbdLog.e("action or name is null!");
                }
            }

            return Value.VOID;
        }
    }

    /**
     * Backs "__trans_styl": copies a style map into a new TemplateObject, converting each key with
     * convertKey, so {fontSize: 12} becomes {"font-size": 12}. Values are copied as they are.
     */
    public static class TransStyleFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        static final String KEY = "__trans_styl";

        private TransStyleFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82136")) {
                return ipChange.ipc$dispatch("82136", new Object[]{this, context, defaultTarget, expList});
            }
            Map<String, Object> styles = null;
            // Returns null, not an empty map, when there is no argument, when the argument is not
            // a Map and when the map is empty.
            if (expList == null || expList.isEmpty()) {
                return styles;
            }
            Object obj = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            if (obj instanceof Map) {
                Map<String, Object> rawMap = (Map<String, Object>) obj;
                if (!rawMap.isEmpty()) {
                    styles = new TemplateObject();
                    Iterator<Map.Entry<String, Object>> it = rawMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Two source keys can convert to the same key, for example "fontSize" and
                        // "font_size" both to "font-size"; the later entry in iteration order then
                        // wins.
                        key = convertKey(key);
                        styles.put(key, value);
                    }
                }

            }
            return styles;
        }
    }

    /**
     * Runs a lambda argument through a new ExecutableTask and returns that task, so the template
     * can keep a handle to it.
     */
    public static class ExecuteAsyncFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private ExecuteAsyncFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82113")) {
                return ipChange.ipc$dispatch("82113", new Object[]{this, context, defaultTarget, expList});
            }
            ExecutableTask task = new ExecutableTask();

            // If the first argument is missing or is not a lambda node, the task is still
            // returned, but executeAsync is never called on it.
            if (expList != null && expList.size() > 0) {
                ExpressionNode exp = expList.get(0);
                if (exp instanceof LambdaExpressionNode) {
                    // A lambda that already carries a captured context is handed over as it is.
                    if (exp instanceof ContextCapturedLambdaNode) {
                        task.executeAsync(context, (LambdaExpressionNode) exp);
                    } else {
                        // A plain lambda is paired with a snapshot of the context taken now, so
                        // the asynchronous body runs against the variables as they were at this
                        // call.
                        ExpressionContext newContext = context.snapshot();
                        task.executeAsync(context, new ContextCapturedLambdaNode(newContext, (LambdaExpressionNode) exp));
                    }
                }
            }

            return task;
        }
    }

    /**
     * Backs "__return". It overrides invoke instead of compute so it can hand back the Value
     * object itself, marked as a return value with makeReturn.
     */
    public static class ReturnValueFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private ReturnValueFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82326")) {
                return (Value) ipChange.ipc$dispatch("82326", new Object[]{this, context, defaultTarget, expList});
            }
            Value value;
            // With no argument the result is a null-valued Value that is still marked as a return,
            // so a bare return ends its body just like return with a value.
            if (expList == null || expList.getExpressionList() == null || expList.getExpressionList().isEmpty()) {
                value = null;
            } else {
                ExpressionNode node = (ExpressionNode) expList.getExpressionList().get(0);
                value = node.compute(context);
            }
            // makeReturn is called on the Value computed by the node itself, so that node's result
            // object is marked rather than a copy.
            if (value == null) {
                value = Value.createValue(null, null);
                value.makeReturn();
            } else {
                value.makeReturn();
            }

            return value;
        }
    }

    /**
     * Backs "__assign": assign(name, value) overwrites an existing variable in the context and
     * returns the new value. The name argument is evaluated, so it must produce a String.
     */
    public static class AssignFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        public static final String KEY = "__assign";

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81826")) {
                return ipChange.ipc$dispatch("81826", new Object[]{this, context, defaultTarget, expList});
            }
            // Fewer than two arguments returns null without touching the context.
            if (expList == null || expList.size() < 2) {
                return null;
            }
            String name = null;

            Object nameObj = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            if (nameObj instanceof String) {
                name = (String) nameObj;
            }
            if (name == null) {
                return null;
            }
            // Assigning a name the context does not contain is refused and logged rather than
            // creating the variable; creating one is __declare's job.
            if (!context.containsKey(name)) {
                KbdLog.e(name + " is not defined.");
                return null;
            }

            // The value is computed only after the name is checked, so an undefined name does not
            // evaluate the right-hand side.
            Object value = TemplateExpressionUtil.computeExpression(expList.get(1), context);

            /**
             * 调试需要，进行埋点
             */
            onAssignFunctionCall(IMistItemRuntimeLifecycle.Point.Before, context, defaultTarget, KEY, name, value);

            // The Before hook runs before the write and the After hook after it, so the debugger
            // sees the state on both sides of the assignment.
            context.setValue(name, value);

            onAssignFunctionCall(IMistItemRuntimeLifecycle.Point.After, context, defaultTarget, KEY);


            return value;
        }
    }

    /**
     * Backs "__declare": declare(name, value) pushes a new variable onto the context and records
     * the name in the current identifier scope. Unlike __assign it needs no earlier definition,
     * and it always returns null.
     */
    public static class DeclareFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        public static final String KEY = "__declare";

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82486")) {
                return ipChange.ipc$dispatch("82486", new Object[]{this, context, defaultTarget, expList});
            }
            if (expList == null || expList.size() < 2) {
                return null;
            }
            String name = null;

            Object nameObj = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            if (nameObj instanceof String) {
                name = (String) nameObj;
            }
            if (name == null) {
                return null;
            }

            Object value = TemplateExpressionUtil.computeExpression(expList.get(1), context);

            /**
             * 调试需要，进行埋点
             */
            onAssignFunctionCall(IMistItemRuntimeLifecycle.Point.Before, context, defaultTarget, KEY, name, value);

            // pushVariableWithKey is used instead of setValue, so a declaration in an inner scope
            // adds a new entry under the name instead of overwriting the outer variable.
            context.pushVariableWithKey(name, value);

            onAssignFunctionCall(IMistItemRuntimeLifecycle.Point.After, context, defaultTarget, KEY);

            // With no scope stack the variable is still pushed, but the name is not recorded in
            // any scope and the error is logged.
            IdentifierScope stack = context.getStack();
            if (stack != null) {
                stack.declare(name);
            } else {
                KbdLog.e("declaration does not belong any function stack!");
            }

            return null;
        }
    }

    /**
     * Backs "rect": builds a MistRectF from x, y, width and height, converting the size into right
     * and bottom edges.
     */
    public static class NewRectFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private NewRectFunction() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81949")) {
                return ipChange.ipc$dispatch("81949", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            // Missing or non-numeric arguments leave their slot at 0, so rect(5) is the empty
            // rectangle at (5, 0).
            float[] xywh = {0, 0, 0, 0};

            // At most four arguments are read; any beyond the fourth are never evaluated.
            int len = Math.min(xywh.length, expList != null ? expList.size() : 0);
            for (int i = 0; i < len; i++) {
                Object first = TemplateExpressionUtil.computeExpression(expList.get(i), expressionContext);
                if (first instanceof Number) {
                    xywh[i] = ((Number) first).floatValue();
                }
            }

            // rect(10, 20, 30, 40) gives left 10, top 20, right 40 and bottom 60.
            return new MistRectF(xywh[0], xywh[1], xywh[0] + xywh[2], xywh[1] + xywh[3]);
        }
    }

    /**
     * Selects the operation of a NumberMathFunc; NONE is the field default and makes func return
     * 0.
     */
    enum Type {
        NONE,
        SIN,
        COS,
        TAN,
        ABS,
        SIGN,
        TRUNC,
        SQRT,
        CEIL,
        FLOOR,
        ROUND
    }

    /**
     * One class serves sin, cos, tan, abs, sign, trunc, sqrt, ceil, floor and round. The Type
     * passed at registration picks the operation, and the result is always a double.
     */
    public static class NumberMathFunc extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        private Type type = Type.NONE;

        NumberMathFunc(Type type) {
            super();

            this.type = type;
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81907")) {
                return ipChange.ipc$dispatch("81907", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            double v = Double.NaN;

            // With no argument the operation is applied to 0, so cos() gives 1.0 and sqrt() gives
            // 0.0.
            if (expList == null || expList.isEmpty()) {
                return func(0);
            }

            Object value = TemplateExpressionUtil.computeExpression(expList.get(0), expressionContext);

            if (value instanceof Number) {
                v = ((Number) value).doubleValue();
            }

            // A non-numeric argument leaves v as NaN, which is replaced by 0; a numeric NaN is
            // replaced by 0 the same way, so abs("x") is 0.0.
            return func(Double.isNaN(v) ? 0 : v);
        }


        /**
         * Applies the selected operation to an already sanitized value. Any extra arguments were
         * never evaluated.
         */
        private double func(double value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81913")) {
                return (double) ipChange.ipc$dispatch("81913", new Object[]{this, Double.valueOf(value)});
            }
            switch (type) {
                case SIN:
                    return Math.sin(value);
                case COS:
                    return Math.cos(value);
                case TAN:
                    return Math.tan(value);
                case ABS:
                    return Math.abs(value);
                case SIGN:
                    return Math.signum(value);
                case TRUNC:
                    // Truncation toward zero: -2.7 gives -1 * floor(2.7) = -2.0, and 2.7 gives
                    // 2.0.
                    return Math.signum(value) * Math.floor(Math.abs(value));
                case SQRT:
                    return Math.sqrt(value);
                case CEIL:
                    return Math.ceil(value);
                case FLOOR:
                    return Math.floor(value);
                case ROUND:
                    // Math.round returns a long that is widened back to double; halves round up,
                    // so -2.5 gives -2.0 and 2.5 gives 3.0.
                    return Math.round(value);
                default:
                    return 0;
            }
        }
    }

    public static class CompareAppVersionFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private CompareAppVersionFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81998")) {
                return ipChange.ipc$dispatch("81998", new Object[]{this, context, defaultTarget, expList});
            }
            if (expList == null || expList.isEmpty()) {
                return 0;
            }
            Object dstVer = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            // A null or empty version compares as equal and returns 0 without looking up the app
            // version.
            String versionString = dstVer != null ? String.valueOf(dstVer) : "";
            if (TextUtils.isEmpty(versionString)) {
                return 0;
            }

            // split takes a regular expression, so the dot is escaped to split on literal periods.
            String[] dstVers = versionString.split("\\.");
            String current;
            // The app version comes from the item's Android context when the default target is an
            // ItemController, otherwise from the configured client info provider.
            if (context.getDefaultTarget() instanceof ItemController) {
                //工作承载域内通过上下文获取
                current = KbdUtils.getAppVersion(((ItemController) context.getDefaultTarget()).getMistItem().getMistContext().context);
            } else if (MistCore.getInstance().getConfig().getClientInfoProvider() != null) {
                current = KbdUtils.getAppVersion(MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext());
            } else {
                KbdLog.e("fail to get client version! default target is not ItemController or ClientInfoProvider is null.");
                // Without either source the function answers 1, as if the given version were
                // higher.
                return 1;
            }
            String[] currentVers = current.split("\\.");

            int res = 0;
            // Compares part by part, stopping at the first difference or at the end of the shorter
            // list.
            for (int i = 0; res == 0 && i < Math.min(dstVers.length, currentVers.length); ++i) {
                int dstVersInt = FlexParseUtil.parseIntValue(dstVers[i], -1);
                int curVersInt = FlexParseUtil.parseIntValue(currentVers[i], -1);

                // A positive product means both parts parsed as positive integers, and they are
                // compared numerically: "10" against "9" gives 1. Two parts that both fail to
                // parse give -1 * -1 > 0 and compare as equal.
                if (dstVersInt * curVersInt > 0) {
                    res = dstVersInt - curVersInt;
                } else {
                    // If exactly one part is non-numeric, or a part is 0, the parts are compared
                    // as strings, so "0" against "10" gives a negative result and "9" against "10"
                    // a positive one.
                    res = !TextUtils.isEmpty(dstVers[i]) ? dstVers[i].compareTo(currentVers[i]) : 0;
                }
            }

            // Equal common parts are decided by length, so "10.2.1" is higher than "10.2".
            if (res == 0) {
                res = dstVers.length - currentVers.length;
            }

            // Only the sign is kept, so numeric differences such as 10 - 3 = 7 come back as 1.
            if (res > 0) {
                res = 1;
            } else if (res < 0) {
                res = -1;
            }

            KbdLog.d("compareVersion(" + versionString + ") app = " + current + " ret = " + res);

            return res;
        }
    }

    /**
     * Backs "formatTime": formatTime(pattern, millis) formats a timestamp. It falls back to the
     * pattern "yyyy-MM-dd HH:mm:ss" when the first argument is not a String, and to the current
     * time when the second is missing or not a number.
     */
    public static class TimeFormatFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private TimeFormatFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81824")) {
                return ipChange.ipc$dispatch("81824", new Object[]{this, context, defaultTarget, expList});
            }
            // Even the default pattern needs a first argument; with none the function returns
            // null.
            if (expList == null || expList.isEmpty()) {
                return null;
            }

            Object formatOb = TemplateExpressionUtil.computeExpression(expList.get(0), context);
            String format = "yyyy-MM-dd HH:mm:ss";
            if (formatOb instanceof String) {
                format = (String) formatOb;
            }
            Object timeOb = null;
            if (expList.size() > 1) {
                timeOb = TemplateExpressionUtil.computeExpression(expList.get(1), context);
            }
            long timeMill;
            // Fractional millisecond values are truncated by longValue.
            timeMill = timeOb instanceof Number ? ((Number) timeOb).longValue() : System.currentTimeMillis();

            return InternalGlobalFunctions.formatTime(format, timeMill);
        }
    }

    /**
     * Backs "currentTime": returns the wall-clock time in milliseconds since the epoch as a Long
     * and ignores any arguments.
     */
    public static class TimeStampFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private TimeStampFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81922")) {
                return ipChange.ipc$dispatch("81922", new Object[]{this, context, defaultTarget, expList});
            }
            return System.currentTimeMillis();
        }
    }

    /**
     * Backs "lerp": lerp(rate, start, end) interpolates between two points, two numbers or two
     * colors. rate is clamped to 0..1, and null is returned for fewer than three arguments, a
     * non-numeric rate or mismatched endpoint types.
     */
    public static class LerpFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private LerpFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81742")) {
                return ipChange.ipc$dispatch("81742", new Object[]{this, context, defaultTarget, expList});
            }

            if (expList == null || expList.size() < 3) {
                return null;
            }

            ExpressionNode rateExp = expList.get(0);
            ExpressionNode startExp = expList.get(1);
            ExpressionNode endExp = expList.get(2);


            if (rateExp == null || startExp == null || endExp == null) {
                return null;
            }

            // The rate is checked before the endpoints are evaluated, so a bad rate skips both.
            Value rateValue = rateExp.compute(context);

            if (rateValue == null || !(rateValue.getValue() instanceof Number)) {
                return null;
            }

            // Clamping means lerp(1.5, 0, 10) gives 10 and lerp(-1, 0, 10) gives 0.
            float rate = Math.max(0, Math.min(1, ((Number) rateValue.getValue()).floatValue()));

            Value startValue = startExp.compute(context);
            Value endValue = endExp.compute(context);

            // Each coordinate is interpolated separately: rate 0.5 from (0, 0) to (10, 20) gives
            // (5, 10).
            if (startValue != null && startValue.getValue() instanceof PointF
                    && endValue != null && endValue.getValue() instanceof PointF) {
                PointF start = (PointF) startValue.getValue();
                PointF end = (PointF) endValue.getValue();
                return new PointF((float) (start.x + (end.x - start.x) * rate), (float) (start.y + (end.y - start.y) * rate));
            } else if (startValue != null && startValue.getValue() instanceof Number
                    && endValue != null && endValue.getValue() instanceof Number) {
                float start = ((Number) startValue.getValue()).floatValue();
                float end = ((Number) endValue.getValue()).floatValue();

                // Numbers are computed in float: lerp(0.25, 10, 30) gives 15.0 as a Float.
                return start + rate * (end - start);
            } else if (startValue != null && startValue.getValue() instanceof ColorApi.MistColor
                    && endValue != null && endValue.getValue() instanceof ColorApi.MistColor) {
                ColorApi.MistColor start = (ColorApi.MistColor) startValue.getValue();
                ColorApi.MistColor end = (ColorApi.MistColor) endValue.getValue();
                // Colors are blended by the shared COLOR_EVALUATOR with the clamped rate.
                return ColorApi.COLOR_EVALUATOR.evaluate(rate, start, end);
            }
            // Reached when the two endpoints have different types, such as a number and a point,
            // or an unsupported type.
            return null;
        }
    }

    /**
     * Backs "point" when the later registration in init is the one in effect: point(x, y) needs
     * both coordinates to be numbers and otherwise returns (0, 0).
     */
    public static class NewPointFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private NewPointFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81778")) {
                return ipChange.ipc$dispatch("81778", new Object[]{this, context, defaultTarget, expList});
            }

            // Fewer than two arguments gives the origin point and evaluates nothing.
            if (expList == null || expList.size() < 2) {
                return new PointF();
            }

            ExpressionNode xExp = expList.get(0);
            ExpressionNode yExp = expList.get(1);
            Value xValue = xExp.compute(context);
            Value yValue = yExp.compute(context);

            if (xValue != null && xValue.getValue() instanceof Number
                    && yValue != null && yValue.getValue() instanceof Number) {
                return new PointF(((Number) xValue.getValue()).floatValue(), ((Number) yValue.getValue()).floatValue());
            }

            return new PointF();
        }
    }

    /**
     * Backs "with": evaluates every argument but the last and calls the last, which must be a
     * lambda node, with those values as parameters; with(1, 2, f) calls f with [1, 2] and returns
     * the lambda's unwrapped result.
     */
    public static class WithFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private WithFunction() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81827")) {
                return ipChange.ipc$dispatch("81827", new Object[]{this, context, defaultTarget, expList});
            }

            // At least one value and the lambda are needed; otherwise null is returned.
            if (expList == null || expList.size() < 2) {
                return null;
            }

            ExpressionNode lastExp = expList.get(expList.size() - 1);

            // The lambda is checked as a parsed node before any value is evaluated, so a wrong
            // last argument has no side effects.
            if (!(lastExp instanceof LambdaExpressionNode)) {
                return null;
            }

            LambdaExpressionNode lambda = (LambdaExpressionNode) lastExp;
            List<ExpressionNode> params = expList.subList(0, expList.size() - 1);
            List<Object> paramValues = new ArrayList<>();
            // Values are computed left to right, and a null Value becomes a null entry, so
            // parameter positions never shift.
            for (ExpressionNode param : params) {
                Value paramValue = param.compute(context);
                paramValues.add(paramValue != null ? paramValue.getValue() : null);
            }

            // The lambda runs with the caller's context, not a snapshot.
            Value value = lambda.callAsLambda(context, paramValues);
            if (value != null) {
                return value.getValue();
            } else {
                return null;
            }
        }
    }

    /**
     * Backs "toJson": serializes the first argument with fastjson. Later arguments may name
     * SerializerFeature options from SERIALIZER_FEATURE_MAP, as in toJson(obj, "PrettyFormat",
     * "SortField"). The result is the JSON string, or null on a null input or a serialization
     * error.
     */
    public static class toJSON extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private toJSON() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82278")) {
                return ipChange.ipc$dispatch("82278", new Object[]{this, context, defaultTarget, expList});
            }
            if (expList == null || expList.isEmpty() || expList.get(0) == null) {
                return null;
            }
            Value valueValue = expList.get(0).compute(context);

            // A null value returns null rather than the JSON text "null".
            if (valueValue == null || valueValue.getValue() == null) {
                return null;
            }
            SerializerFeature[] features = null;
            List<SerializerFeature> featureList = null;
            int len = expList.size();


            if (len > 1) {
                featureList = new ArrayList<>();
                // Each option argument is evaluated in order. Only String results are looked up,
                // so a number or null option is skipped.
                for (int i = 1; i < len; ++i) {
                    ExpressionNode exp = expList.get(i);

                    Value v = exp.compute(context);
                    String key = null;
                    if (v != null && v.getValue() instanceof String) {
                        key = (String) v.getValue();
                    }

                    // Unknown names are dropped silently, so toJson(obj, "PrettyFormat", "Foo")
                    // uses only PrettyFormat.
                    if (!TextUtils.isEmpty(key)) {
                        SerializerFeature feature = SERIALIZER_FEATURE_MAP.get(key);
                        if (feature != null) {
                            featureList.add(feature);
                        }
                    }
                }
            }

            String json;
            try {
                // With no usable option the plain overload is used, so default serializer settings
                // apply.
                if (featureList == null || featureList.isEmpty()) {
                    json = JSON.toJSONString(valueValue.getValue());
                } else {
                    // The array passed to toArray is replaced by a correctly sized one whenever
                    // the list holds more than one feature.
                    features = featureList.toArray(new SerializerFeature[1]);
                    json = JSON.toJSONString(valueValue.getValue(), features);
                }
                return json;
            } catch (Exception e) {
                KbdLog.e("error occur while invoke 'toJSON'.", e);
            }

            return null;
        }
    }

    /**
     * Backs "parseJson": parses the string form of the first argument with JSON.parse. The result
     * is a JSONObject, a JSONArray or a plain value; null is returned when the argument or its
     * value is null.
     */
    public static class parseJSON extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private parseJSON() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81813")) {
                return ipChange.ipc$dispatch("81813", new Object[]{this, context, defaultTarget, expList});
            }
            if (expList == null || expList.isEmpty() || expList.get(0) == null) {
                return null;
            }
            Value valueValue = expList.get(0).compute(context);

            if (valueValue == null || valueValue.getValue() == null) {
                return null;
            }
            // Non-string values are converted with String.valueOf first, so a number 5 is parsed
            // from "5".
            String targetString = String.valueOf(valueValue.getValue());
            try {
                return JSON.parse(targetString);
            } catch (Exception e) {
                KbdLog.e("error occur while invoke 'parseJSON'.", e);
                // On a parse error the caller still gets a container to work with: text beginning
                // with "[" gives an empty JSONArray and anything else an empty JSONObject. Leading
                // whitespace is not trimmed, so " [1," falls back to an object.
                if (targetString.startsWith("[")) {
                    return new JSONArray();
                }
                return new JSONObject();
            }
        }
    }

    /**
     * Backs "isNull": true when there is no argument, the node is missing, the computed Value is
     * null or the value it wraps is null, otherwise false.
     */
    public static class isNull extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private isNull() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81833")) {
                return ipChange.ipc$dispatch("81833", new Object[]{this, context, defaultTarget, expList});
            }
            if (expList == null || expList.isEmpty()) {
                return true;
            }
            ExpressionNode exp = expList.get(0);
            if (exp == null) {
                return true;
            }
            Value v = exp.compute(context);
            if (v == null) {
                return true;
            }

            return v.getValue() == null;
        }
    }


    /**
     * Backs "print": logs the first argument's value as a JSON log record, both to the dev-tools
     * console when a provider is configured and to the debug log. It returns that value, so print
     * can wrap an expression without changing its result.
     */
    public static class PrintFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private PrintFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82031")) {
                return (Value) ipChange.ipc$dispatch("82031", new Object[]{this, context, defaultTarget, expList});
            }
            // Nothing is printed unless the default target is an ItemController; then Value.NULL
            // is returned without evaluating the argument.
            ItemController controller = (defaultTarget instanceof ItemController) ? (ItemController) defaultTarget : null;
            if (controller == null) {
                return Value.NULL;
            }

            List<ExpressionNode> expressionList = expList != null ? expList.getExpressionList() : null;

            if (expressionList == null || expressionList.isEmpty()) {
                return Value.NULL;
            }

            ExpressionNode exp = expressionList.get(0);
            Value value = exp.compute(context);

            // The record has the shape {"logMessage": {time, tplId, content, level: "info", tag:
            // "mist-log"}}, with the content made into text by valueToString.
            JSONObject jsonObject = new JSONObject();
            JSONObject logMsgObj = new JSONObject();
            logMsgObj.put("time", System.currentTimeMillis());
            Value itemValue = context.valueForKey("_mistitem_");
            // The template name comes from the item stored under "_mistitem_". Without such an
            // item tplId is the empty string.
            logMsgObj.put("tplId", (itemValue != null && itemValue.getValue() instanceof MistItem) ? ((MistItem) itemValue.getValue()).getTemplateModel().getName() : "");
            logMsgObj.put("content", TemplateExpressionUtil.valueToString(value));
            logMsgObj.put("level", "info");
            logMsgObj.put("tag", "mist-log");
            jsonObject.put("logMessage", logMsgObj);

            Config.DevToolFeatureProvider devToolFeatureProvider = MistCore.getInstance().getConfig().getDevToolFeatureProvider();
            if (devToolFeatureProvider != null) {
                // "I" is passed as the console level, matching the "info" level inside the record.
                devToolFeatureProvider.consolePrint("I", jsonObject.toJSONString());
            }
            KbdLog.d("[mist-log]" + jsonObject.toJSONString());
            return value;
        }
    }

    /**
     * Backs "alert": shows the first argument's text in a non-cancelable dialog whose single
     * button only dismisses it. It needs an ItemController default target, whose item context is
     * used to build the dialog, and it returns the computed value.
     */
    public static class AlertFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private AlertFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81828")) {
                return (Value) ipChange.ipc$dispatch("81828", new Object[]{this, context, defaultTarget, expList});
            }
            ItemController controller = (defaultTarget instanceof ItemController) ? (ItemController) defaultTarget : null;
            if (controller == null) {
                return Value.NULL;
            }

            List<ExpressionNode> expressionList = expList != null ? expList.getExpressionList() : null;

            if (expressionList == null || expressionList.isEmpty()) {
                return Value.NULL;
            }

            ExpressionNode exp = expressionList.get(0);
            Value value = exp.compute(context);
            // The message is computed on the calling thread. Only the dialog work moves to the UI
            // thread, so both local values are final to be captured by the inner classes.
            final Context _ctx = controller.getMistItem().getMistContext().context;
            final String text = TemplateExpressionUtil.valueToString(value);

            // Android dialogs have to be built and shown on the main thread; when already there
            // the dialog is shown at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new AlertDialog.Builder(_ctx).setCancelable(false).setMessage(text)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "81736")) {
                                    ipChange.ipc$dispatch("81736", new Object[]{this, dialogInterface, Integer.valueOf(i)});
                                    return;
                                }
                                dialogInterface.dismiss();
                            }
                        }).show();
            } else {
                controller.getMistItem().getMistContext();
                // From any other thread the same dialog is built inside a runnable passed to
                // MistContext.runOnUiThread.
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "81831")) {
                            ipChange1.ipc$dispatch("81831", new Object[]{this});
                            return;
                        }
                        new AlertDialog.Builder(_ctx).setCancelable(false).setMessage(text)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "81839")) {
                                            ipChange.ipc$dispatch("81839", new Object[]{this, dialogInterface, Integer.valueOf(i)});
                                            return;
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                });
            }

            // Returns as soon as the dialog is shown or posted; the expression does not wait for
            // the button press.
            return value;
        }
    }

    /**
     * Backs "dismiss": closes the dialog attached to the item behind the default target. The
     * target must be an ItemController whose item has a dialog interface.
     */
    public static class DismissDialogFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private DismissDialogFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82611")) {
                return (Value) ipChange.ipc$dispatch("82611", new Object[]{this, context, defaultTarget, expList});
            }
            ItemController controller = (ItemController) defaultTarget;
            MistItem item = controller.getMistItem();
            DialogInterface dialog = item.getDialogInterface();
            dialog.dismiss();
            return Value.VOID;
        }
    }

    /**
     * Backs "findNode": looks up a DisplayNode by id in the session's id2Nodes table and returns
     * it wrapped in a Value, or Value.NULL when there is no argument, no session, no table or no
     * match.
     */
    public static class FindNodeFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private FindNodeFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expressionListNode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82460")) {
                return (Value) ipChange.ipc$dispatch("82460", new Object[]{this, context, defaultTarget, expressionListNode});
            }
            ItemController controller = (ItemController) defaultTarget;

            if (expressionListNode.getExpressionList().size() > 0) {
                ExpressionNode param = (ExpressionNode) expressionListNode.getExpressionList().get(0);

                Value viewId = param.compute(context);

                if (viewId != null && viewId.getValue() != null) {
                    MistSession session = context.getSession(MistSession.class);
                    if (session != null && session.id2Nodes != null) {
                        // Keys in the table carry a leading "#", so findNode("title") looks up
                        // "#title"; the id value is converted to a string by concatenation.
                        DisplayNode node = session.id2Nodes.get("#" + viewId.getValue());
                        return node != null ? Value.createValue(node, context) : Value.NULL;
                    }
                }
            }
            return Value.NULL;
        }
    }

    /**
     * Backs "$": finds a view of the item behind the default target by id. The default target must
     * be an ItemController.
     */
    public static class FindViewByIdFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private FindViewByIdFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expressionListNode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81729")) {
                return (Value) ipChange.ipc$dispatch("81729", new Object[]{this, context, defaultTarget, expressionListNode});
            }
            ItemController controller = (ItemController) defaultTarget;

            if (expressionListNode.getExpressionList().size() > 0) {
                ExpressionNode param = (ExpressionNode) expressionListNode.getExpressionList().get(0);

                Value viewId = param.compute(context);

                if (viewId != null && viewId.getValue() != null) {
                    MistItem mistItem = controller.getMistItem();
                    // The id is converted with String.valueOf, so a numeric id 3 is looked up as
                    // "3". The result is wrapped even when getViewById returns no view.
                    View view = mistItem.getViewById(String.valueOf(viewId.getValue()));
                    return Value.createValue(view, context);
                }
            }
            // With no usable id the result is a null Value typed as View.
            return Value.createValue(null, View.class, context);
        }
    }

    /**
     * Backs "updateState": merges the first argument's map into the item's state through the
     * controller. The default target must be an ItemController, and the result is always VOID.
     */
    public static class UpdateStateFunction extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        private UpdateStateFunction() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expressionListNode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81776")) {
                return (Value) ipChange.ipc$dispatch("81776", new Object[]{this, context, defaultTarget, expressionListNode});
            }
            ItemController controller = (ItemController) defaultTarget;

            final Value event = context.valueForKey("_event_object_");

            NodeEvent nodeEvent = null;

            if (event != null && event.getValue() instanceof NodeEvent) {
                nodeEvent = (NodeEvent) event.getValue();
            }

            // When the call comes from an event and the controller denies updates for that event,
            // nothing is evaluated or updated.
            if (nodeEvent != null && controller.isUpdateStateDenied(nodeEvent)) {
                return Value.VOID;
            }


            // The entries are copied into a new HashMap, so the controller never holds the
            // template's own map object.
            Map<String, Object> newStateObj = new HashMap<>();

            if (expressionListNode.getExpressionList().size() > 0) {
                ExpressionNode param = (ExpressionNode) expressionListNode.getExpressionList().get(0);//直接解析
                Value state = param.compute(context);
                if (state != null && state.getValue() instanceof Map) {
                    newStateObj.putAll((Map<String, Object>) state.getValue());
                }
            }

            // updateState is called even when the argument is missing or not a Map, with an empty
            // map in that case.
            controller.updateState(newStateObj);

            return Value.VOID;
        }
    }

    /**
     * Measures the height of the default target's text, as lineTextHeight(fontSize, width,
     * lineSpacing), by laying it out with a StaticLayout. Inputs and result are in
     * density-independent units.
     */
    public static class textHeight extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public Value invoke(ExpressionContext context, Object defaultTarget, ExpressionListNode expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81966")) {
                return (Value) ipChange.ipc$dispatch("81966", new Object[]{this, context, defaultTarget, expList});
            }
            List<ExpressionNode> expressionList = expList.getExpressionList();

            // The text is the default target, so without one, or with fewer than three arguments,
            // the height is 0; arguments after the third are ignored.
            if (defaultTarget != null && expressionList.size() >= 3) {//强制限制，长度为3
                // "_density_" must hold a Float in the context; the arguments are converted to
                // pixels with it and the result back to units.
                float scale = (Float) context.valueForKey("_density_").getValue();
                // Defaults are font size 0, width NaN and line spacing 0; a missing or non-numeric
                // argument keeps its default.
                float[] paramValues = new float[]{0, Float.NaN, 0};//fontSize, width, lineSpacingExtra
                for (int i = 0; i < 3; ++i) {
                    Value param = expressionList.get(i).compute(context);//直接解析
                    if (param != null && param.getValue() instanceof Number) {
                        // With density 2, fontSize 14, width 100 and spacing 4 become 28 px, 200
                        // px and 8 px.
                        paramValues[i] = ((Number) param.getValue()).floatValue() * scale;
                    }
                }

                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(paramValues[0]);

                // The width is rounded up to whole pixels. A non-numeric width keeps NaN, and
                // casting NaN to int gives 0.
                int maxWidth = (int) Math.ceil(paramValues[1]);
                // The line-spacing multiplier is 1.0 and the extra spacing is added per line;
                // includepad is true, so font padding counts toward the height.
                StaticLayout stl = new StaticLayout(defaultTarget.toString(), textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, paramValues[2], true);
                float height = LayoutMeasureUtil.getHeight(stl);
                // Dividing by the density turns the measured pixel height back into units, so 56
                // px at density 2 is reported as 28.
                return Value.createValue(height / scale, float.class, context);
            }

            return Value.createValue((float) 0, float.class, context);
        }
    }

    /**
     * Logarithm function. A single argument uses the fixed base given at construction; two
     * arguments are (base, n). Invalid input gives 0 and a log entry.
     */
    public static class MathLog extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        double base;

        MathLog(double base) {
            super();

            // A base of 1 has no logarithm, so it is stored as NaN; single-argument calls on such
            // an instance then fail the NaN check and return 0.
            if (Double.compare(base, 1) == 0) {
                this.base = Double.NaN;
            } else {
                this.base = base;
            }
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81751")) {
                return ipChange.ipc$dispatch("81751", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            // With no argument the result is 0 and nothing is logged.
            if (expList == null || expList.isEmpty()) {
                return 0;
            }

            double n, base;

            base = this.base;
            n = Double.NaN;

            // With one argument the constructor's base stays; e.g. log2(8) uses base 2.
            if (expList.size() == 1) {
                //n值
                Object nOb = TemplateExpressionUtil.computeExpression(expList.get(0), expressionContext);
                n = nOb instanceof Number ? ((Number) nOb).doubleValue() : Double.NaN;
            } else if (expList.size() == 2) {
                // The two-argument form puts the base first: log(2, 8) means log base 2 of 8.
                // Three or more arguments leave n as NaN, so the call returns 0.
                Object baseOb = TemplateExpressionUtil.computeExpression(expList.get(0), expressionContext);
                base = baseOb instanceof Number ? ((Number) baseOb).doubleValue() : Double.NaN;

                Object nOb = TemplateExpressionUtil.computeExpression(expList.get(1), expressionContext);
                n = nOb instanceof Number ? ((Number) nOb).doubleValue() : Double.NaN;
            }
            // A non-numeric base or operand is rejected here; a numeric NaN argument is treated
            // the same way.
            if (Double.isNaN(n) || Double.isNaN(base)) {
                KbdLog.e("MathError: base number or read number is NOT number.");
                return 0;
            }

            if (Double.compare(base, 1) == 0) {
                KbdLog.e("MathError: base number should NOT be 1 while compute log function.");
                return 0;
            }

            //效率比较
            if (Double.compare(Math.E, base) == 0) {
                // Base e and base 10 use the direct library calls and are not rounded.
                return Math.log(n);
            } else if (Double.compare(10, base) == 0) {
                return Math.log10(n);
            }
            // Other bases are ln(n) / ln(base), rounded half-up to 8 decimal places: log2(8) =
            // 2.0794415 / 0.6931471 = 3.0, and log3(10) gives 2.09590327.
            return BigDecimal.valueOf(Math.log(n)).divide(BigDecimal.valueOf(Math.log(base)), 8, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }


    /**
     * Builds a PointF from up to two numeric arguments, each defaulting to 0, so point(3) is (3,
     * 0). It needs a non-null argument list.
     */
    public static class point extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        point() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81862")) {
                return ipChange.ipc$dispatch("81862", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            List<ExpressionNode> expressionList = expList;
            double x = 0;
            double y = 0;

            if (expressionList.size() > 0) {
                //直接解析
                Value xValue = expressionList.get(0).compute(expressionContext);

                if (xValue != null && xValue.getValue() instanceof Number) {
                    x = ((Number) xValue.getValue()).doubleValue();
                }
            }

            if (expressionList.size() > 1) {
                //直接解析
                Value yValue = expressionList.get(1).compute(expressionContext);

                if (yValue != null && yValue.getValue() instanceof Number) {
                    y = ((Number) yValue.getValue()).doubleValue();
                }
            }

            // Coordinates are read as doubles and narrowed to float, so precision beyond float is
            // lost.
            return new PointF((float) x, (float) y);
        }
    }


    /**
     * Names the constant a MathConst returns.
     */
    enum ConstType {
        PI,
        E,
        HUGENUM,
    }

    /**
     * Returns a fixed constant regardless of arguments: Math.PI and Math.E as Doubles, or HUGENUM
     * as a Float.
     */
    public static class MathConst extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;
        ConstType type;

        MathConst(ConstType t) {
            super();
            type = t;
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81829")) {
                return ipChange.ipc$dispatch("81829", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            switch (type) {
                case PI:
                    return Math.PI;
                case E:
                    return Math.E;
                case HUGENUM:
                    return HUGENUM;
            }

            // Reached only if type is null or a constant without a case; both cases give 0.
            return 0;
        }
    }

    /**
     * Backs "fmod": the floating-point remainder of the first argument divided by the second, with
     * the sign of the first. It needs a non-null argument list and returns 0 with fewer than two
     * arguments.
     */
    public static class fmod extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        fmod() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82197")) {
                return ipChange.ipc$dispatch("82197", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            List<ExpressionNode> expressionList = expList;


            if (expressionList.size() > 1) {
                double left = 0;
                // A missing or non-numeric divisor defaults to 1 and a non-numeric dividend to 0,
                // so fmod(7.5, "x") is 0.5.
                double right = 1;
                //直接解析
                Value leftValue = expressionList.get(0).compute(expressionContext);

                if (leftValue != null && leftValue.getValue() instanceof Number) {
                    left = ((Number) leftValue.getValue()).doubleValue();
                }

                Value rightValue = expressionList.get(1).compute(expressionContext);

                if (rightValue != null && rightValue.getValue() instanceof Number) {
                    right = ((Number) rightValue.getValue()).doubleValue();
                }

                // The quotient is truncated toward zero by the int cast: fmod(7, 3) is 7 - 2*3 =
                // 1, and fmod(-7, 3) is -7 - (-2)*3 = -1.
                left = left - (int) (left / right) * right;
                return left;
            }

            return 0;
        }
    }

    /**
     * Backs "for": returns the list of doubles from start (inclusive) toward end (exclusive) in
     * steps. One argument is end, two are start and end, three add the step; start defaults to 0
     * and step to 1. It needs at least one argument.
     */
    public static class forLoop extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        forLoop() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81822")) {
                return ipChange.ipc$dispatch("81822", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            List<ExpressionNode> expressionList = expList;

            int methodSize = expressionList.size();

            ExpressionNode startNode = null, endNode = null, stepNode = null;

            // Arguments are positional, so with two of them the first is start, not end.
            if (methodSize > 2) {
                startNode = expressionList.get(0);
                endNode = expressionList.get(1);
                stepNode = expressionList.get(2);
            } else if (expressionList.size() > 1) {
                startNode = expressionList.get(0);
                endNode = expressionList.get(1);
            } else {
                endNode = expressionList.get(0);
            }


            // Non-numeric arguments keep these defaults, so for("x", 3) counts from 0.
            double start = 0;
            double end = 0;
            double step = 1;
            //直接解析
            Value startValue = startNode != null ? startNode.compute(expressionContext) : null;

            if (startValue != null && startValue.getValue() instanceof Number) {
                start = ((Number) startValue.getValue()).doubleValue();
            }

            Value endValue = endNode != null ? endNode.compute(expressionContext) : null;

            if (endValue != null && endValue.getValue() instanceof Number) {
                end = ((Number) endValue.getValue()).doubleValue();
            }

            Value stepValue = stepNode != null ? stepNode.compute(expressionContext) : null;

            if (stepValue != null && stepValue.getValue() instanceof Number) {
                step = ((Number) stepValue.getValue()).doubleValue();
            }

            // An end not past the start gives the shared immutable empty list, which callers
            // cannot add to.
            if (end <= start) {
                return Collections.emptyList();
            }

            ArrayList<Double> list = new ArrayList<>();

            // for(1, 4) gives [1.0, 2.0, 3.0], and for(0, 1, 0.25) gives [0.0, 0.25, 0.5, 0.75].
            // Repeated adding can accumulate floating-point error for steps such as 0.1.
            while (start < end) {
                list.add(start);
                start += step;
            }

            return list;
        }
    }


    /**
     * Backs "urlDecode": decodes the string form of the first argument with URLDecoder, so
     * "a%20b+c" becomes "a b c". An optional second argument names the charset; the result is ""
     * when there is no usable input.
     */
    public static class urlDecode extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        urlDecode() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81702")) {
                return ipChange.ipc$dispatch("81702", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList != null && expList.size() > 0) {
                Value param = expList.get(0).compute(expressionContext);
                String encoding = "UTF-8";

                if (expList.size() > 1) {
                    Value encode = expList.get(1).compute(expressionContext);

                    // A missing or null charset argument keeps UTF-8, and a name the runtime does
                    // not support also falls back to UTF-8.
                    encoding = encode != null && encode.getValue() != null ? String.valueOf(encode.getValue()) : encoding;
                    if (!Charset.isSupported(encoding)) {
                        encoding = "UTF-8";
                    }
                }

                if (param != null && param.getValue() != null) {
                    try {
                        String src = String.valueOf(param.getValue());
                        return URLDecoder.decode(src, encoding);
                    } catch (UnsupportedEncodingException e) {
                        // Because the charset was checked first, this catch is normally not
                        // reached; if it is, the result is "".
                        KbdLog.e("URLEncodedString error.", e);
                    }
                }
            }

            return "";
        }
    }

    /**
     * Backs "urlEncode": form-encodes the string form of the first argument with URLEncoder, so "a
     * b&c" becomes "a+b%26c". It takes the same optional charset argument and fallbacks as
     * urlDecode.
     */
    public static class urlEncode extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        urlEncode() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81825")) {
                return ipChange.ipc$dispatch("81825", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList != null && expList.size() > 0) {
                Value param = expList.get(0).compute(expressionContext);
                String encoding = "UTF-8";

                if (expList.size() > 1) {
                    Value encode = expList.get(1).compute(expressionContext);

                    encoding = encode != null && encode.getValue() != null ? String.valueOf(encode.getValue()) : encoding;
                    if (!Charset.isSupported(encoding)) {
                        encoding = "UTF-8";
                    }
                }

                if (param != null && param.getValue() != null) {
                    try {
                        String src = String.valueOf(param.getValue());
                        return URLEncoder.encode(src, encoding);
                    } catch (UnsupportedEncodingException e) {
                        KbdLog.e("URLEncodedString error.", e);
                    }
                }
            }

            // No argument, or a null value, gives the empty string rather than null.
            return "";
        }
    }

    /**
     * Backs "htmlEncode": escapes the string form of the first argument with TextUtils.htmlEncode,
     * so "<b>" becomes "&lt;b&gt;"; a missing or null argument gives "".
     */
    public static class htmlEncode extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        htmlEncode() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81763")) {
                return ipChange.ipc$dispatch("81763", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList != null && expList.size() > 0) {
                Value param = expList.get(0).compute(expressionContext);

                if (param != null && param.getValue() != null) {
                    String src = String.valueOf(param.getValue());
                    return TextUtils.htmlEncode(src);
                }
            }

            return "";
        }
    }


    /**
     * Calls a static Java method by reflection: the arguments are class name, method name, then
     * the call's parameters. Only the two names go into the lookup, so it cannot use the parameter
     * types to choose among overloads.
     */
    public static class invokeStaticIgnoreSignature extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        invokeStaticIgnoreSignature() {
        }

        @Override
        public Object compute(ExpressionContext context, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "82002")) {
                return ipChange.ipc$dispatch("82002", new Object[]{this, context, defaultTarget, expList});
            }
            // The class and the method name are both required; with fewer arguments it returns
            // null.
            if (expList != null && expList.size() > 1) {
                List<Object> params = new ArrayList<>();

                int size = expList.size();
                for (int i = 0; i < size; ++i) {
                    Value p = expList.get(i).compute(context);
                    // A null Value for the class or the method name ends the call with null before
                    // any lookup.
                    if (i < 2 && p == null) {
                        return null;
                    }
                    params.add(p.getValue());
                }

                try {
                    // The first remove takes the class name and the second the method name. After
                    // both removals the list holds only the call parameters, in template order.
                    Method method = ExpCache.obtainStaticMethodIgnoreSignature(String.valueOf(params.remove(0))/** Class name **/, String.valueOf(params.remove(0)/** Method name **/));
                    if (method != null) {
                        // The method, a null receiver (static call) and the remaining parameters
                        // as an array are handed to PrivacyApi.invoke, and its result is returned.
                        // Without a method the result is null.
                        return PrivacyApi.invoke(method, null, params.toArray());
                    }
                } catch (Throwable t) {
                    // Any Throwable, from the lookup or the invocation, is logged and yields null.
                    KbdLog.e("invokeStaticIgnoreSignature fail.", t);
                }
            }

            return null;
        }
    }

    /**
     * Backs "min": the smaller of the first two arguments as a double. Fewer than two arguments
     * gives 0, and extra arguments are ignored.
     */
    public static class min extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        min() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81990")) {
                return ipChange.ipc$dispatch("81990", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList != null && expList.size() > 1) {
                ExpressionNode argA = expList.get(0);
                ExpressionNode argB = expList.get(1);

                Value valA, valB;
                valA = argA != null ? argA.compute(expressionContext) : null;
                valB = argB != null ? argB.compute(expressionContext) : null;

                double numA = Double.NaN;
                double numB = Double.NaN;

                // A non-numeric argument becomes NaN, and Math.min returns NaN when either side is
                // NaN, so min(1, "x") is NaN.
                numA = valA != null && valA.getValue() instanceof Number ? ((Number) valA.getValue()).doubleValue() : Double.NaN;
                numB = valB != null && valB.getValue() instanceof Number ? ((Number) valB.getValue()).doubleValue() : Double.NaN;
                return Math.min(numA, numB);
            }

            return 0;
        }
    }

    /**
     * Backs "pow": the first argument raised to the second, as a double. Fewer than two arguments
     * gives 0.
     */
    public static class pow extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        pow() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81977")) {
                return ipChange.ipc$dispatch("81977", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList != null && expList.size() > 1) {
                ExpressionNode argA = expList.get(0);
                ExpressionNode argB = expList.get(1);

                Value valA, valB;
                valA = argA != null ? argA.compute(expressionContext) : null;
                valB = argB != null ? argB.compute(expressionContext) : null;

                double numA = Double.NaN;
                double numB = Double.NaN;

                numA = valA != null && valA.getValue() instanceof Number ? ((Number) valA.getValue()).doubleValue() : Double.NaN;
                numB = valB != null && valB.getValue() instanceof Number ? ((Number) valB.getValue()).doubleValue() : Double.NaN;
                // Non-numeric arguments become NaN and follow Math.pow's rules, so pow("x", 0) is
                // 1.0 while pow(2, "x") is NaN.
                return Math.pow(numA, numB);
            }

            return 0;
        }
    }


    /**
     * Backs "max": the larger of the first two arguments as a double, with the same fallbacks as
     * min: 0 for fewer than two arguments and NaN when either is non-numeric.
     */
    public static class max extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        max() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81840")) {
                return ipChange.ipc$dispatch("81840", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList != null && expList.size() > 1) {
                ExpressionNode argA = expList.get(0);
                ExpressionNode argB = expList.get(1);

                Value valA, valB;
                valA = argA != null ? argA.compute(expressionContext) : null;
                valB = argB != null ? argB.compute(expressionContext) : null;

                double numA = Double.NaN;
                double numB = Double.NaN;

                numA = valA != null && valA.getValue() instanceof Number ? ((Number) valA.getValue()).doubleValue() : Double.NaN;
                numB = valB != null && valB.getValue() instanceof Number ? ((Number) valB.getValue()).doubleValue() : Double.NaN;
                return Math.max(numA, numB);
            }

            return 0;
        }
    }

    /**
     * Backs "eval": parses the string form of the first argument as a new expression and computes
     * it, returning the unwrapped result or null when there is no argument, the value is null or
     * parsing yields no node.
     */
    public static class evaluate extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        evaluate() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81672")) {
                return ipChange.ipc$dispatch("81672", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            ExpressionNode param;//带参数为前提。

            param = expList != null && expList.size() > 0 ? expList.get(0) : null;

            if (param != null) {
                Value compilableValue = param.compute(expressionContext);

                if (compilableValue != null && compilableValue.getValue() != null) {
                    String expression = String.valueOf(compilableValue.getValue());
                    // The text is parsed again on every call; ExpressionParser is called directly
                    // here, not through any cache.
                    ExpressionNode rootNode = ExpressionParser.parse(expression);
                    if (rootNode != null) {
                        // The parsed expression runs in the caller's context, so it can read, and
                        // through __assign or __declare change, the caller's variables.
                        Value value = rootNode.compute(expressionContext);
                        return value != null ? value.getValue() : null;
                    }
                }
            }

            return null;
        }
    }


    /**
     * Backs "random" and "randomInt". With no argument it returns a double in [0, 1); with one
     * argument an int in [0, max); with two an int in [min, max). Arguments beyond the second are
     * ignored.
     */
    public static class random extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        random() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81890")) {
                return ipChange.ipc$dispatch("81890", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList == null || expList.isEmpty()) {
                // The no-argument form is the only one returning a double; all other forms are
                // truncated to int.
                return Math.random();//0 - 1
            }

            int min = 0, max = 0;
            if (expList.size() > 1) {
                Object objMin = TemplateExpressionUtil.computeExpression(expList.get(0), expressionContext);
                // Bounds are truncated by intValue, so random(1.9, 5.9) uses min 1 and max 5.
                min = objMin instanceof Number ? ((Number) objMin).intValue() : 0;

                Object objMax = TemplateExpressionUtil.computeExpression(expList.get(1), expressionContext);
                max = objMax instanceof Number ? ((Number) objMax).intValue() : 0;
            } else if (expList.size() > 0) {
                Object objMax = TemplateExpressionUtil.computeExpression(expList.get(0), expressionContext);
                max = objMax instanceof Number ? ((Number) objMax).intValue() : 0;
            }

            // random(5, 10) scales [0, 1) to [5, 10) and truncates, giving 5..9. With equal bounds
            // the result is min; reversed bounds give values between max and min.
            return (int) (Math.random() * (max - min) + min);
        }
    }

    /**
     * Backs "number": converts the first argument to a double, parsing strings, so number("3.5")
     * is 3.5. Input that cannot be converted, or no argument at all, gives 0.0.
     */
    public static class number extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        number() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81792")) {
                return ipChange.ipc$dispatch("81792", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            if (expList == null || expList.isEmpty()) {
                return 0.0;
            }
            ExpressionNode node = expList.get(0);
            // A literal is converted from its stored value without computing the node.
            if (node instanceof LiteralNode) {//maybe start with '-'
                LiteralNode literalNode = (LiteralNode) node;
                return toNum(literalNode.getValue());
            }
            Value v = node.compute(expressionContext);
            // A null computed Value returns the boxed Integer 0 here, unlike the Double 0.0
            // returned by the other fallbacks.
            if (v == null) {
                return 0;
            }

            return toNum(v.getValue());
        }


        /**
         * Numbers are widened to double; any other non-null object is parsed from its string form;
         * null gives 0.0.
         */
        private double toNum(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81794")) {
                return (double) ipChange.ipc$dispatch("81794", new Object[]{this, obj});
            }
            if (obj instanceof Number) {
                return ((Number) obj).doubleValue();
            } else if (obj != null) {
                String nodeValueText = String.valueOf(obj);

                try {
                    // Double.parseDouble accepts forms such as "1e3", " 2 " (surrounding
                    // whitespace) and "NaN", so number("1e3") is 1000.0.
                    return Double.parseDouble(nodeValueText);
                } catch (Throwable t) {
                    // A parse failure is logged without the text and the result is 0.0.
                    KbdLog.e("ilegal number format exception. ");
                }
            }

            return 0.0;
        }
    }

    /**
     * Backs "format": a printf-style String.format whose first argument must be a literal pattern.
     * Each later argument is coerced to suit the conversion letter found for its position in the
     * pattern.
     */
    public static class format extends AbsGlobalFunction {
        private static transient /* synthetic */ IpChange $ipChange;

        format() {
        }

        @Override
        public Object compute(ExpressionContext expressionContext, Object defaultTarget, List<ExpressionNode> expList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81820")) {
                return ipChange.ipc$dispatch("81820", new Object[]{this, expressionContext, defaultTarget, expList});
            }
            // Fewer than two arguments, or a pattern given as a variable rather than a literal,
            // gives "" without evaluating anything.
            if (expList.size() <= 1 || !(expList.get(0) instanceof LiteralNode)) {
                return "";
            }

            LiteralNode target = (LiteralNode) expList.get(0);
            String format = (target != null) ? (target.getValue() != null ? String.valueOf(target.getValue()) : "") : "";

            // parseFormat returns one conversion letter per "%" segment, or null when the pattern
            // contains no specifier.
            char[] formatParamType = parseFormat(format);
            if (formatParamType == null) {
                // With no specifier the literal itself is computed and returned, so its Value
                // comes back as the result, not a formatted string.
                return expList.get(0).compute(expressionContext);
            }

            Object[] args = new Object[formatParamType.length];

            // The argument for the i-th specifier is expression i + 1, so format("%d-%d", a, b)
            // pairs a with the first %d and b with the second.
            for (int i = 0; i < formatParamType.length; ++i) {
                ExpressionNode argExp = expList.get(i + 1);
                Value argValue = argExp != null ? argExp.compute(expressionContext) : null;
                Object objValue = argValue != null ? argValue.getValue() : null;
                switch (formatParamType[i]) {
                    case 'f':
                        //aka double
                        args[i] = objValue instanceof Number ? (Object) ((Number) objValue).doubleValue() : 0.0f;
                        break;
                    case 'x':
                    case 'o':
                    case 'd':
                        // %d, %x and %o receive int values, so format("%x", 255.9) gives "ff".
                        args[i] = objValue instanceof Number ? ((Number) objValue).intValue() : 0;
                        break;
                    default:
                        // aka String
                        if (objValue instanceof Number) {
                            // Every other letter, such as s, receives a string. Numbers go through
                            // TemplateExpressionUtil.autoNumber before String.valueOf, and null
                            // becomes "null".
                            objValue = TemplateExpressionUtil.autoNumber((Number) objValue);
                        }
                        args[i] = String.valueOf(objValue);
                        break;
                }
            }

            // on API 27 a failing format is logged and yields an empty string
            if (Build.VERSION.SDK_INT == 27) {
                try {
                    return String.format(format, args);
                } catch (Exception e) {
                    KbdLog.e("error occur while use format, fmt=" + format + " args=" + Arrays.toString(args), e);
                }
                return "";
            } else {
                // On other API levels an exception from String.format is not caught here and
                // reaches the caller.
                return String.format(format, args);
            }
        }

        /**
         * Finds the conversion letter of each specifier by splitting on "%" and taking the first
         * letter of every segment after the first. "%.2f of %-5s" splits into ["", ".2f of ",
         * "-5s"] and gives ['f', 's'].
         */
        private char[] parseFormat(String f) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81821")) {
                return (char[]) ipChange.ipc$dispatch("81821", new Object[]{this, f});
            }
            String[] sequences = f.split("%");
            // Trailing empty segments are dropped by split, so "abc%" also yields no specifier and
            // the pattern is treated as plain text.
            if (sequences.length <= 1) {
                return null;
            }
            char[] res = new char[sequences.length - 1];
            for (int i = 1; i < sequences.length; ++i) {
                String s = sequences[i];

                int j = 0;
                // Flags, width and precision are skipped until the first letter. A segment with no
                // letter leaves its slot as '\0', which format treats like a string conversion.
                do {
                    char c = s.charAt(j);
                    if (Character.isLetter(c)) {
                        res[i - 1] = c;
                        break;
                    }
                    j++;
                } while (j < s.length());
            }

            return res;
        }
    }

}
