/*
 * Builds an array literal value by evaluating each element expression in order into a
 * TemplateObjectArray. Lambda elements are not evaluated but stored as callables bound to a
 * snapshot of the current context.
 */
package com.lorrezo.android.mist.core.expression;

import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

public class ArrayExpressionNode extends ExpressionListNode {
    /**
     * Copies the parsed elements into this node's own list, sharing the element nodes but not the
     * list.
     */
    public ArrayExpressionNode(ExpressionListNode listNode) {
        this.expressionList.addAll(listNode.expressionList);
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        TemplateObjectArray res = new TemplateObjectArray();

        for (ExpressionNode expressionNode : expressionList) {
            if (expressionNode instanceof LambdaExpressionNode) {
                // An already captured lambda is stored as is, avoiding a second snapshot.
                if (expressionNode instanceof ContextCapturedLambdaNode) {
                    res.add(expressionNode);
                } else {
                    res.add(new ContextCapturedLambdaNode(ctx.snapshot(), (LambdaExpressionNode) expressionNode));
                }
            } else {
                Value value = expressionNode.compute(ctx);
                if (value != null) {
                    // Only the raw value is kept, so the Value wrapper can be recycled right away.
                    res.add(value.value);
                    Value.recycle(value, ctx);
                } else {
                    // A null result still occupies its slot, so element indexes match the source
                    // list.
                    res.add(null);
                }
            }
        }

        return Value.createValue(res, ctx);
    }

    @Override
    protected String getName() {
        return "Exp#Array#compute";
    }
}
