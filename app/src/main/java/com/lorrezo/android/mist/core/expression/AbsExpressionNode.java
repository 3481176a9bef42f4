/*
 * Base for expression nodes. compute wraps the subclass's computeImpl with lifecycle reporting. It
 * calls the runtime and expression start hooks before evaluation and the end hooks after it, but
 * only when the context is in debug mode and the node allows reporting. Lambda nodes bypass the
 * wrapper and compute directly. Subclasses supply the evaluation and the name used as the report
 * label.
 */
package com.lorrezo.android.mist.core.expression;

import com.lorrezo.android.mist.core.expression.regex.TargetLoc;

public abstract class AbsExpressionNode implements ExpressionNode {

    protected TargetLoc targetLoc;

    protected abstract Value computeImpl(ExpressionContext ctx);

    protected abstract String getName();

    /**
     * Subclasses return false to keep themselves out of debug lifecycle reporting.
     */
    protected boolean needLifecycleReport() {
        return true;
    }

    @Override
    public final Value compute(ExpressionContext context) {
        if (this instanceof LambdaExpressionNode) { // special case
            return computeImpl(context);
        }
        String name = getName();
        boolean doReport = context.isDebug() && needLifecycleReport();
        Session session = null;
        if (doReport) {
            session = context.getSession(Session.class);
        }
        // Hooks run in mirrored order, runtime then expression on start and expression then
        // runtime on end, so the expression span nests inside the runtime span.
        if (doReport) {
            context.getExpRuntimeLifecycle().onBeforeExpCompute(context, this,
                    name, getTargetLoc(), context.getSession(Session.class));
            context.getExpressionLifecycle().onStartComputeExpression(name, null, session);
        }
        Value result = computeImpl(context);
        if (doReport) {
            context.getExpressionLifecycle().onEndComputeExpression(name, null, session);
            context.getExpRuntimeLifecycle().onAfterExpCompute(context, this,
                    name, getTargetLoc(), context.getSession(Session.class));
        }
        return result;
    }

    public TargetLoc getTargetLoc() {
        return targetLoc;
    }

    public void setTargetLoc(TargetLoc targetLoc) {
        this.targetLoc = targetLoc;
    }
}
