/*
 * Holds the result of measuring text (the Layout, its size, line count and scale) and exposes it
 * to template expressions. The expression engine reaches it through getVisitor. The shared Visitor
 * answers the fields width, height and lines and the call getLineEnd, and passes any other name to
 * FunctionExecutor. Width and height are stored scaled and returned divided by scale.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.text.Layout;
import android.text.TextUtils;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.List;

public class TextMeasureResult implements ExpressionVisitible {

    public Layout layout;
    public float width;
    public float height;
    public int lines;
    public float scale;

    /**
     * lines is read from the layout once here, so layout must be non-null.
     */
    public static TextMeasureResult create(Layout layout, float width, float height, float scale) {
        TextMeasureResult result = new TextMeasureResult();

        result.layout = layout;
        result.width = width;
        result.height = height;
        result.lines = layout.getLineCount();
        result.scale = scale;

        return result;
    }

    /**
     * Returns the index of the last character on the line, one less than the line's end offset, or
     * -1 when the line is past the last line. parseTail uses the visible end, which leaves out
     * trailing whitespace. For a first line "ab cd " the result is 5, or 4 with parseTail.
     */
    public int getLineEnd(int line, boolean parseTail) {
        if (parseTail) {
            if (line < layout.getLineCount()) {
                return layout.getLineVisibleEnd(line) - 1;
            }
        } else {
            if (line < layout.getLineCount()) {
                return layout.getLineEnd(line) - 1;
            }
        }
        return -1;
    }

    /**
     * One stateless visitor is shared by all instances; its constructor is private.
     */
    private static final FunctionExecutor VISITOR = new Visitor();

    @Override
    public FunctionExecutor getVisitor() {
        return VISITOR;
    }

    public static class Visitor extends FunctionExecutor {
        private Visitor() {
        }

        @Override
        public Value invoke(
                ExpressionContext context, Object model, String identifier,
                boolean isField, ExpressionListNode expressionNodes, boolean parseStrict) {

            TextMeasureResult result = (TextMeasureResult) model;

            if (isField) {
                if (TextUtils.equals("width", identifier)) {
                    // Stored sizes are divided by scale, so a width of 300 with scale 3 reads as
                    // 100.
                    return Value.createValue(result.width / result.scale, context);
                } else if (TextUtils.equals("height", identifier)) {
                    return Value.createValue(result.height / result.scale, context);
                } else if (TextUtils.equals("lines", identifier)) {
                    return Value.createValue(result.lines, context);
                }
            } else {
                if (TextUtils.equals("getLineEnd", identifier)) {
                    return invokeGetLineEnd(result, context, expressionNodes);
                }
            }

            // Unknown names, and a field name used as a call or the reverse, go to the base
            // executor.
            return super.invoke(context, model, identifier, isField, expressionNodes, parseStrict);
        }

        Value invokeGetLineEnd(TextMeasureResult result, ExpressionContext context, ExpressionListNode expressionNodes) {
            Value value = null;

            // With no arguments, or a first argument that is not a number or is negative, the
            // result is the full text length rather than a last-character index.
            int textlen = result.layout.getText().length();

            List<ExpressionNode> nodes = expressionNodes != null ? expressionNodes.getExpressionList() : null;
            if (nodes == null || nodes.isEmpty()) {
                value = Value.createValue(textlen, this.context);
                return value;
            }

            int index = -1;
            Object line = TemplateExpressionUtil.computeExpression(nodes.get(0), context);
            if (line instanceof Number) {
                index = ((Number) line).intValue();
            }
            if (index < 0) {
                value = Value.createValue(textlen, this.context);
                return value;
            }

            boolean parseTail = false;
            // The optional second argument selects the visible end; it defaults to false.
            if (nodes.size() > 1) {
                Object parseTailResult = TemplateExpressionUtil.computeExpression(nodes.get(1), context);
                parseTail = ExpressionUtils.booleanResult(parseTailResult);
            }
            value = Value.createValue(result.getLineEnd(index, parseTail), this.context);
            return value;
        }
    }
}
