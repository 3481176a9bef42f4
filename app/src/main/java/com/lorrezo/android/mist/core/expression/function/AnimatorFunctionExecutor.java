/*
 * Runs method calls made from expressions on animation objects, and supplies global functions that
 * build those objects. A "play" call starts the animation: it either skips it when the client
 * reports system animation off, running completion lambdas at once, or converts the first argument
 * from seconds to milliseconds and starts an AnimatorSet for a group or one Animator for a single
 * parameter. Any other name is looked up by reflection as a public method taking one Value per
 * argument, and the call returns the target. The nested functions turn a view plus a type string
 * into an AnimatorParameter and a list of those into a group. AnimationCompletion gives the play
 * listener empty callbacks to override.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.animation.AnimatorFactory;
import com.lorrezo.android.mist.core.animation.AnimatorParameter;
import com.lorrezo.android.mist.core.animation.AnimatorParameterGroup;
import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * 动画函数解释器
 */
public class AnimatorFunctionExecutor extends FunctionExecutor {
    /**
     * Same forwarding hook as in the other classes: when set and supported for a key, the call is
     * sent to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * params must be non-null, since both paths call getExpressionList on it; play returns VOID,
     * and every other name returns a Value wrapping the target itself.
     */
    @Override
    public Value invoke(ExpressionContext ctx, Object target, String fieldOrMethodName, boolean justField, ExpressionListNode params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81723")) {
            return (Value) ipChange.ipc$dispatch("81723", new Object[]{this, ctx, target, fieldOrMethodName, justField, params});
        }
        if ("play".equals(fieldOrMethodName)) {
            // Without a provider, animations are treated as enabled.
            Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (provider != null) {
                boolean enable = true;
                try {
                    // A null answer or a thrown exception leaves enable at true; the exception is
                    // only logged.
                    Boolean systemAnimationEnable = provider.isSystemAnimationEnable();
                    if (systemAnimationEnable != null) {
                        enable = systemAnimationEnable;
                    }
                } catch (Throwable e) {
                    KbdLog.e("error occur while read isSystemAnimationEnable.", e);
                }
                if (!enable) {
                    // When animation is off, completions run immediately with no arguments so
                    // scripts waiting on them still continue; for a group only the group's
                    // completion runs, not its members'.
                    if (target instanceof AnimatorParameter) {
                        AnimatorParameter animParam = (AnimatorParameter) target;
                        if (animParam.getCompletion() != null) {
                            animParam.getCompletion().callAsLambda(ctx, Collections.emptyList());
                        }
                    } else if (target instanceof AnimatorParameterGroup) {
                        AnimatorParameterGroup animGroup = (AnimatorParameterGroup) target;
                        if (animGroup.getCompletion() != null) {
                            animGroup.getCompletion().callAsLambda(ctx, Collections.emptyList());
                        }
                    }
                    KbdLog.w("system animation disabled! animation skipped.");
                    return Value.VOID;
                }
            }
            Value value;
            int duration = 0;
            // The first argument is in seconds: 0.35 becomes round(350.0) = 350 ms and 1.5 becomes
            // 1500 ms. A missing or non-numeric argument leaves 0, and zero or negative results
            // never reach setDuration, so the animators keep their own durations.
            if (params.getExpressionList() != null && params.getExpressionList().size() > 0) {
                ExpressionNode durationNode = params.getExpressionList().get(0);
                value = durationNode.compute(ctx);
                if (value != null && value.getValue() instanceof Number) {
                    Number timeInSeconds = (Number) value.getValue();
                    duration = Math.round(timeInSeconds.floatValue() * 1000f);
                }
            }

            // 如果参数是parameter group，启动group
            if (target instanceof AnimatorParameterGroup) {
                AnimatorParameterGroup group = ((AnimatorParameterGroup) target);
                // An empty group returns before any animator or set is created.
                if (group.isEmpty()) {
                    return Value.VOID;
                }
                AnimatorSet animSet = new AnimatorSet();
                List<Animator> objectAnimatorList = new ArrayList<>();
                List<LambdaExpressionNode> animatorCompletionList = new ArrayList<>();
                for (AnimatorParameter param : group.getAnimatorParameters()) {
                    Animator anim = AnimatorFactory.obtain(param).createAnimator(ctx, param);
                    objectAnimatorList.add(anim);
                    if (param.getCompletion() != null) {
                        animatorCompletionList.add(param.getCompletion());
                    }
                }
                // A duration on an AnimatorSet is applied to each child animation, overriding
                // durations the factories set.
                if (duration > 0) {
                    animSet.setDuration(duration);
                }
                // The listener is attached only when some completion exists. Member completions
                // run in group order, then the group's own. Android also calls onAnimationEnd
                // after a cancel, so completions run then too.
                if (!animatorCompletionList.isEmpty() || group.getCompletion() != null) {
                    animSet.addListener(new AnimationCompletion() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "81718")) {
                                ipChange.ipc$dispatch("81718", new Object[]{this, animation});
                                return;
                            }
                            // One single-element argument list is built once and shared by every
                            // completion lambda.
                            List<Object> params = Collections.singletonList(getTarget());

                            for (LambdaExpressionNode lambda : animatorCompletionList) {
                                lambda.callAsLambda(ctx, params);
                            }
                            if (group.getCompletion() != null) {
                                group.getCompletion().callAsLambda(ctx, params);
                            }
                        }
                    });
                }
                // The children start at the same moment; the set is started on the calling thread.
                animSet.playTogether(objectAnimatorList);
                animSet.start();
            } else if (target instanceof AnimatorParameter){ // 如果是动画元素参数，直接播放动画
                AnimatorParameter param = ((AnimatorParameter) target);
                AnimatorFactory factory = AnimatorFactory.obtain(param);
                // An unknown parameter kind is logged and the call still returns VOID.
                if (factory == null) {
                    KbdLog.e("cannot find AnimatorFactory for parameter:" + param);
                    return Value.VOID;
                }
                Animator anim = factory.createAnimator(ctx, param);
                if (duration > 0) {
                    anim.setDuration(duration);
                }
                // Off the main thread the start is posted through MistContext.runOnUiThread, so
                // the animator is always started on the UI thread.
                Looper mainLooper = Looper.getMainLooper();
                if (Looper.myLooper() != mainLooper) {
                    // This path requires the context's default target to be an ItemController; any
                    // other target makes the cast throw.
                    ItemController item = (ItemController) ctx.getDefaultTarget();
                    item.getMistItem().getMistContext();
                    MistContext.runOnUiThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "81697")) {
                                ipChange.ipc$dispatch("81697", new Object[]{this});
                                return;
                            }
                            anim.start();
                        }
                    });
                } else {
                    anim.start();
                }

            }
            return Value.VOID;
        }

        // target must be non-null here, and every argument is declared as Value, so two arguments
        // look up getMethod(name, Value.class, Value.class).
        Class<?> clazz = target.getClass();

        Object[] parameters = new Object[params.getExpressionList().size()];
        Class<?>[] paramTypes = new Class[params.getExpressionList().size()];

        for (int i = 0; i < params.getExpressionList().size(); i ++) {
            paramTypes[i] = Value.class;
            ExpressionNode param = params.getExpressionList().get(i);

            // An already captured lambda is passed as it is; a plain lambda is first bound to a
            // snapshot of ctx taken at this call.
            if (param instanceof ContextCapturedLambdaNode) {
                parameters[i] = Value.createValue(param, ctx);
            } else if (param instanceof LambdaExpressionNode) {
                ContextCapturedLambdaNode lambda = new ContextCapturedLambdaNode(ctx.snapshot(), (LambdaExpressionNode) param);
                parameters[i] = Value.createValue(lambda, ctx);
            } else {
                Value value = param.compute(ctx);
                // A null result or a wrapped null becomes Value.NULL, so the called method always
                // receives a non-null Value.
                if (value == null || value.getValue() == null) {
                    // 值为null时传入Value.NULL
                    parameters[i] = Value.NULL;
                } else {
                    parameters[i] = value;
                }
            }
        }

        try {
            // Any failure, such as a missing method or an exception thrown inside it, is caught
            // and logged; the method's return value is discarded in every case.
            Method method = clazz.getMethod(fieldOrMethodName, paramTypes);
            PrivacyApi.invoke(method, target, parameters);
        } catch (Throwable e) {
            KbdLog.e("error occur while invoke "+fieldOrMethodName+".", e);
        }
        return Value.createValue(target, ctx);
    }

    /**
     * 创建动画函数
     */
    public static class CreateAnimatorFunction extends AbsGlobalFunction {
        private static transient IpChange $ipChange;

        /**
         * Package-private, so instances are created only from this package.
         */
        CreateAnimatorFunction() {}

        /**
         * The computed parameters must form a List whose first element is a View and whose second
         * is a non-empty String; otherwise the result is Value.NULL. params and its computed Value
         * must be non-null, because both are dereferenced directly.
         */
        @Override
        public Value invoke(ExpressionContext ctx, Object target, ExpressionListNode params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81750")) {
                return (Value) ipChange.ipc$dispatch("81750", new Object[]{this, ctx, target, params});
            }
            Value param = params.compute(ctx);
            View view = null;
            String animatorType = null;
            if (param.getValue() instanceof List) {
                List<Object> parameters = (List) param.getValue();
                if (parameters.size() > 0 && parameters.get(0) instanceof View) {
                    view = (View) parameters.get(0);
                }

                if (parameters.size() > 1 && parameters.get(1) instanceof String) {
                    animatorType = String.valueOf(parameters.get(1));
                }
            }

            if (view == null || TextUtils.isEmpty(animatorType)) {
                return Value.NULL;
            }

            return Value.createValue(new AnimatorParameter(view, animatorType), ctx);
        }

        /**
         * Not reached through invoke, which is fully overridden above.
         */
        @Override
        public Value compute(ExpressionContext ctx, Object target, List<ExpressionNode> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81748")) {
                return (Value) ipChange.ipc$dispatch("81748", new Object[]{this, ctx, target, params});
            }
            return null;
        }
    }

    /**
     * 动画组
     */
    public static class CreateAnimatorGroupFunction extends AbsGlobalFunction {
        private static transient IpChange $ipChange;

        CreateAnimatorGroupFunction() {}

        /**
         * Non-AnimatorParameter items are dropped silently, so a list of p1, a string and p2 gives
         * a group of p1 and p2; a non-list or an all-dropped list gives Value.NULL.
         */
        @Override
        public Value invoke(ExpressionContext ctx, Object target, ExpressionListNode params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81758")) {
                return (Value) ipChange.ipc$dispatch("81758", new Object[]{this, ctx, target, params});
            }
            Value param = params.compute(ctx);
            if (param.getValue() instanceof List) {
                List<Object> parameterList = (List) param.getValue();
                AnimatorParameterGroup group = new AnimatorParameterGroup();
                for (Object item : parameterList) {
                    if (item instanceof AnimatorParameter) {
                        group.append((AnimatorParameter) item);
                    }
                }
                if (!group.isEmpty()) {
                    return Value.createValue(group, ctx);
                }
            }
            return Value.NULL;
        }

        @Override
        public Value compute(ExpressionContext ctx, Object target, List<ExpressionNode> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81755")) {
                return (Value) ipChange.ipc$dispatch("81755", new Object[]{this, ctx, target, params});
            }
            return null;
        }
    }

    /**
     * Every callback is empty, so a subclass overrides only the events it needs.
     */
    public static class AnimationCompletion implements Animator.AnimatorListener {
        private static transient IpChange $ipChange;

        AnimationCompletion() {}

        @Override
        public void onAnimationStart(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81666")) {
                ipChange.ipc$dispatch("81666", new Object[]{this, animation});
                return;
            }

        }

        /**
         * The play path overrides only this callback; start, cancel and repeat stay empty.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81660")) {
                ipChange.ipc$dispatch("81660", new Object[]{this, animation});
                return;
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81656")) {
                ipChange.ipc$dispatch("81656", new Object[]{this, animation});
                return;
            }

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81663")) {
                ipChange.ipc$dispatch("81663", new Object[]{this, animation});
                return;
            }

        }
    }
}
