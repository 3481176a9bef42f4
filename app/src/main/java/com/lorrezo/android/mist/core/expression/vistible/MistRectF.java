/*
 * Exposes a RectF to expression code, which can then call contains and intersects on it. The
 * executor evaluates the argument expressions in the current context and converts the results to
 * floats, a PointF or a RectF. It then delegates to the RectF test and wraps the boolean in a
 * Value. Field reads and all other method names go to the base FunctionExecutor.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.List;

/**
 * MistRectF, expose Java RectF to expression function
 *
 */
public class MistRectF extends RectF implements ExpressionVisitible {

    /**
     * A single shared executor serves all instances; the rectangle arrives as the invoke target.
     */
    private static final FunctionExecutor VISITOR = new RectFunctionExecutor();

    public MistRectF() {
    }

    public MistRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public MistRectF(RectF copyFrom) {
        super(copyFrom);
    }

    public MistRectF(Rect copyFrom) {
        super(copyFrom);
    }

    @Override
    public FunctionExecutor getVisitor() {
        return VISITOR;
    }

    public static class RectFunctionExecutor extends FunctionExecutor {

        private RectFunctionExecutor() {
        }

        @Override
        public Value invoke(ExpressionContext context , Object target, String name, boolean invokeField, ExpressionListNode invokeParameters, boolean callable) {
            // Only method calls are handled here; field reads such as left or width fall through
            // to the base executor.
            if (!invokeField) {
                if ("contains".equals(name)) {
                    boolean result = contains(context, (RectF) target, invokeParameters);
                    return Value.createValue(result, context);
                } else if ("intersects".equals(name)) {
                    boolean result = intersect(context, (RectF) target, invokeParameters);
                    return Value.createValue(result, context);
                }
            }
            // Passes true for callable whatever value was received.
            return super.invoke(context, target, name, invokeField, invokeParameters, true);
        }

        private boolean contains(ExpressionContext context , RectF rect , ExpressionListNode invokeParameters) {
            if (invokeParameters != null && invokeParameters.getExpressionList() != null && !invokeParameters.getExpressionList().isEmpty()) {
                List<ExpressionNode> expressionList = invokeParameters.getExpressionList();
                // Two arguments are read as x and y; a non-numeric value counts as 0, so
                // contains(5, "a") tests the point (5, 0).
                if (expressionList.size() == 2) {
                    Object v = TemplateExpressionUtil.computeExpression(expressionList.get(0), context);
                    float x = v instanceof Number ? ((Number) v).floatValue() : 0;
                    v = TemplateExpressionUtil.computeExpression(expressionList.get(1), context);
                    float y = v instanceof Number ? ((Number) v).floatValue() : 0;
                    return rect.contains(x, y);
                }else if(expressionList.size() == 1) {
                    Object v = TemplateExpressionUtil.computeExpression(expressionList.get(0), context);
                    if(v instanceof PointF) {
                        PointF pointF = (PointF) v;
                        return rect.contains(pointF.x , pointF.y);
                    }
                }
            }
            return false;
        }

        private boolean intersect(ExpressionContext context , RectF rect , ExpressionListNode invokeParameters) {
            if (invokeParameters != null && invokeParameters.getExpressionList() != null && !invokeParameters.getExpressionList().isEmpty()) {
                List<ExpressionNode> expressionList = invokeParameters.getExpressionList();
                // Exactly one argument is expected, and it must evaluate to a RectF; the
                // coordinate form of RectF.intersects only reports overlap and leaves both
                // rectangles unchanged.
                if (expressionList.size() == 1) {
                    Object v = TemplateExpressionUtil.computeExpression(expressionList.get(0), context);
                    if(v instanceof RectF) {
                        RectF rectF = (RectF) v;
                        return rect.intersects(rectF.left, rectF.top, rectF.right, rectF.bottom);
                    }
                }
            }
            return false;
        }


    }

}
