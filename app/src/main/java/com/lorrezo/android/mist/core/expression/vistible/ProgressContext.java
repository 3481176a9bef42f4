/*
 * Lets expressions read and set the percent of a progress view. The view is held through a weak
 * reference, so an expression holding this object does not keep the view alive. The shared
 * executor maps the field "percent" to getPercent and the method "setPercent" to setPercent. Every
 * other name goes to the base FunctionExecutor.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.flex.node.progress.MistProgressView;

import java.lang.ref.WeakReference;

/**
 * ProgressContext exposes the percent of a progress view to expressions,
 * allowing it to be read and set.
 *
 */
public class ProgressContext implements ExpressionVisitible {

    private static final FunctionExecutor VISITOR = new ProgressContextExecutor();

    /**
     * Stays null when the constructor gets a null view; reads then return 0 and writes are
     * ignored.
     */
    private WeakReference<MistProgressView> ref;

    public ProgressContext(MistProgressView view) {
        if(view != null) {
            this.ref = new WeakReference<>(view);
        }
    }

    @Override
    public FunctionExecutor getVisitor() {
        return VISITOR;
    }

    public float getPercent() {
        if (ref != null && ref.get() != null) {
            return ref.get().getPercent();
        }
        // Also reached when the view has been collected.
        return 0;
    }

    public void setPercent(ExpressionContext context, ExpressionListNode invokeParameters) {
        if (ref == null || ref.get() == null || invokeParameters == null || invokeParameters.getExpressionList() == null ||
                invokeParameters.getExpressionList().isEmpty()) {
            return;
        }

        // Only the first argument is evaluated; any extra arguments are ignored.
        Value percent = invokeParameters.getExpressionList().get(0).compute(context);

        // A non-numeric result is ignored, so setPercent("50") leaves the view unchanged.
        if (percent != null && percent.getValue() instanceof Number) {
            float value = ((Number) percent.getValue()).floatValue();
            ref.get().setPercent(value);
        }
    }


    public static class ProgressContextExecutor extends FunctionExecutor {

        private ProgressContextExecutor() {
        }

        @Override
        public Value invoke(ExpressionContext context , Object target, String name, boolean invokeField, ExpressionListNode invokeParameters, boolean callable) {
            ProgressContext progressContext = (ProgressContext) target;
            if (invokeField) {
                if ("percent".equals(name)) {
                    float percent = progressContext.getPercent();
                    return Value.createValue(percent, context);
                }
            } else {
                if ("setPercent".equals(name)) {
                    progressContext.setPercent(context, invokeParameters);
                    return Value.VOID;
                }
            }
            // Other fields and methods fall through to the base executor, with callable forced to
            // true.
            return super.invoke(context, target, name, invokeField, invokeParameters, true);
        }
    }


}
