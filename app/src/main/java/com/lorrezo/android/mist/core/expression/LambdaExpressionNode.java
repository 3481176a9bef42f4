/*
 * Represents a lambda, a list of parameter names with a body expression, that runs only when
 * called, never through plain compute. callAsFunction attaches a fresh FunctionStack to the
 * context and declares each parameter on it while pushing its argument value. It then evaluates
 * the body between lifecycle hooks and detaches the stack in a finally block, so the parameters
 * are popped and the previous stack is active again. callAsLambda may first snapshot the context.
 * Any Throwable during a call is logged and turned into Value.NULL.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;

import java.util.List;

import me.ele.base.log.LogUtil2;

public class LambdaExpressionNode extends AbsExpressionNode implements Cloneable {
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Both null and empty mean "no parameters" to callAsLambda and applyActualParams.
     */
    public List<String> parameter;
    public ExpressionNode expression;

    public LambdaExpressionNode(List<String> parameter, ExpressionNode expression) {
        this.parameter = parameter;
        this.expression = expression;
    }

    @Override
    protected Value computeImpl(ExpressionContext context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82190")) {
            return (Value)ipChange$.ipc$dispatch("82190", new Object[]{this, context});
        }
        // Direct evaluation is a misuse: debug contexts throw so it is noticed, others quietly
        // yield Value.NULL.
        if (context.isDebug()) {
            throw new UnsupportedOperationException("LambdaExpression should call 'callAsFunction/callAsLambda' method.");
        }
        return Value.NULL;
    }

    public Value callAsLambda(ExpressionContext paramContext, List<?> parameters) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82161")) {
            return (Value)ipChange$.ipc$dispatch("82161", new Object[]{this, paramContext, parameters});
        }
        // Defaults to running on a snapshot of the caller's context.
        return callAsLambda(paramContext, parameters, true);
    }

    public Value callAsLambda(ExpressionContext paramContext, List<?> parameters, boolean needCopyContext) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82173")) {
            return (Value)ipChange$.ipc$dispatch("82173", new Object[]{this, paramContext, parameters, Boolean.valueOf(needCopyContext)});
        }
        // The parameter count is passed to snapshot as extra room, for example 2 parameters give
        // snapshot(2). Without copying, parameters are pushed into the caller's own context and
        // popped again on detach.
        int bufferSize = null == parameter ? 0 : parameter.size();
        return callAsFunction(needCopyContext ? paramContext.snapshot(bufferSize) : paramContext, "$lambda", parameters);
    }

    /**
     * 将该lambda作为一个函数对象进行调用：压栈，参数赋值到标识符，计算，返回。
     * @param paramContext 环境上下文
     * @param facetName    堆栈刻面标识，用于记录当前函数调用的Function stack
     * @param parameters   调用实参列表
     * @return 计算结果，出错时为{@link Value#NULL}
     */
    public Value callAsFunction(ExpressionContext paramContext, String facetName, List<?> parameters) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82141")) {
            return (Value)ipChange$.ipc$dispatch("82141", new Object[]{this, paramContext, facetName, parameters});
        }
        // For callAsLambda the tag becomes "Exp#$lambda#compute"; LogUtil2.init in the finally
        // block resets it.
        LogUtil2.setTag("Exp#" + facetName + "#compute");

        Value result;
        // 为该lambda创建新的堆栈刻面
        FunctionStack varStack = new FunctionStack();
        // 在ExpressionContext上下文中压入自定义堆栈。
        varStack.name = facetName;
        // Attached before the try block so that the finally block's detach always pairs with it,
        // even when binding or evaluation throws.
        varStack.attach(paramContext);
        try {
            // 将调用实参传入定义变量中
            applyActualParams(varStack, paramContext, paramContext, parameters);

            result = evaluate(paramContext, facetName, this.getTargetLoc());
            // A non-null result is normalized before it is returned; a null result is returned as
            // it is.
            if (result != null) result.makeNormal();
        } catch (Throwable ex) {
            // Throwable is caught, so errors as well as exceptions from binding or the body end as
            // Value.NULL, logged at priority 6 with this lambda's text.
            result = Value.NULL;
            ExpressionContext.getLogger().log(6, "error occur while invoke lambda:" + this, ex);
        } finally {
            // 执行完毕后，解绑，卸载这个自定义堆栈
            varStack.detach(paramContext);
            LogUtil2.init();
        }
        return result;
    }

    /**
     * 将调用实参列表 {@code paramExpression}中的实参值应用到该lambda的堆栈刻面 {@code stackFacet} 上
     * @param stackFacet      lambda对应的Function堆栈刻面，形参列表在其中声明
     * @param applyContext    application上下文，该lambda的形参记录的位置
     * @param evalContext     实参表达式在该上下文中求解
     * @param paramExpression 调用语句的实参，可能为某个Expression或另一个
     *                        {@link LambdaExpressionNode}，也可能为直接的值
     */
    protected void applyActualParams(FunctionStack stackFacet,
                                     ExpressionContext applyContext, ExpressionContext evalContext,
                                     List<?> paramExpression) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82108")) {
            ipChange$.ipc$dispatch("82108", new Object[]{this, stackFacet, applyContext, evalContext, paramExpression});
            return;
        }
        // With no formal parameters nothing is declared or pushed, and any arguments are ignored.
        if (null == parameter || parameter.isEmpty()) {
            return;
        }
        int capacity = parameter.size();
        int argSize = null == paramExpression ? 0 : paramExpression.size();
        // Iterates over the formal parameters, not the arguments. For (a, b) with arguments [x], a
        // gets x and b gets null; with [x, y, z], z is ignored.
        for (int i = 0; i < capacity; i++) {
            // 此处指函数定义时的形参名称
            String paramKey = parameter.get(i);
            // 在当前的stackFacet上记录该形参名称，使其在detach时被弹出。
            stackFacet.declare(paramKey);

            // 实参不足时，形参值为null
            if (i >= argSize) {
                applyContext.pushVariableWithKey(paramKey, null);
            } else {
                Object paramValue = paramExpression.get(i);
                // Plain expression arguments are reduced to their raw value. Lambda nodes and
                // non-expression values are passed through unchanged, so a lambda argument stays
                // callable inside the body.
                if (paramValue instanceof ExpressionNode && !(paramValue instanceof LambdaExpressionNode)) {
                    Value vi = ((ExpressionNode) paramValue).compute(evalContext);
                    // When the argument yields a null Value or a null raw value, nothing is pushed
                    // for that name even though it has been declared.
                    if (vi != null && vi.value != null) {
                        applyContext.pushVariableWithKey(paramKey, vi.value);
                    }
                    // The wrapper is recycled after its raw value has been pushed.
                    Value.recycle(vi, evalContext);
                } else {
                    // 非表达式的实参或lambda实参直接传入
                    applyContext.pushVariableWithKey(paramKey, paramValue);
                }
            }
        }
    }

    protected Value evaluate(final ExpressionContext context, final String name, TargetLoc loc) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82201")) {
            return (Value)ipChange$.ipc$dispatch("82201", new Object[]{this, context, name, loc});
        }
        Value value;
        // 为name加一个前缀
        String lambdaName = "Lambda[" + name + "]";
        // Looked up once for the expression lifecycle calls; the runtime lifecycle calls look the
        // session up again.
        Session session = (Session) context.getSession(Session.class);
        try {
            context.getExpRuntimeLifecycle().onBeforeExpCompute(context, this, name, this.getTargetLoc(), (Session) context
                .getSession(Session.class));
            context.getExpressionLifecycle().onStartComputeExpression(lambdaName, null, session);
            value = expression.compute(context);
            if (context.isDebug()) {
                // In debug mode the result stays in the context under RET_KEY while the finally
                // hooks run, and it is popped after them.
                context.pushVariableWithKey(RET_KEY, value != null ? value.getValue() : null);
            }
        } finally {
            // The end hooks run even when the body throws; the exception then reaches
            // callAsFunction's catch block.
            context.getExpressionLifecycle().onEndComputeExpression(lambdaName, null, session);
            context.getExpRuntimeLifecycle().onAfterExpCompute(context, this, lambdaName, loc, (Session) context.getSession(Session.class));
            if (context.isDebug()) {
                context.popVariableWithKey(RET_KEY);
            }
        }
        return value;
    }

    protected String argumentList() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82124")) {
            return (String)ipChange$.ipc$dispatch("82124", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        // Produces a comma-separated list, for example [a, b] gives "a, b", so toString prints
        // "(a, b) -> body".
        for (String string : parameter) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(string);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82217")) {
            return (String)ipChange$.ipc$dispatch("82217", new Object[]{this});
        }
        String arg = argumentList();
        return String.format("(%s) -> %s", arg, expression);
    }

    @Override
    public LambdaExpressionNode clone() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82185")) {
            return (LambdaExpressionNode)ipChange$.ipc$dispatch("82185", new Object[]{this});
        }
        LambdaExpressionNode clone;
        try {
            // A shallow copy: the parameter list and the body node are shared with this lambda.
            clone = (LambdaExpressionNode) super.clone();
            clone.parameter = this.parameter;
            clone.expression = this.expression;
        } catch (CloneNotSupportedException ex) {
            ExpressionContext.getLogger().log(6, "error occur while clone Lambda!", ex);
            // When cloning is refused, a new node is built around the same list and body.
            clone = new LambdaExpressionNode(this.parameter, this.expression);
        }
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual;
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82194")) {
            return ((Boolean)ipChange$.ipc$dispatch("82194", new Object[]{this, obj})).booleanValue();
        }
        // The superclass comparison decides when the other object is not a lambda or this lambda
        // has a null list or body.
        if (!(obj instanceof LambdaExpressionNode) || null == parameter || null == expression)
            return super.equals(obj);

        LambdaExpressionNode another = (LambdaExpressionNode) obj;
        isEqual = parameter.equals(another.parameter);
        isEqual = isEqual && expression.equals(another.expression);
        return isEqual;
    }

    @Override
    protected String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82213")) {
            return (String)ipChange$.ipc$dispatch("82213", new Object[]{this});
        }
        return "Exp#Lambda#compute";
    }

    /**
     * Context key under which a debug-mode evaluation exposes the body's result.
     */
    public static final String RET_KEY = "__ret_value__";
}
