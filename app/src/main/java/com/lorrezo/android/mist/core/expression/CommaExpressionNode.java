/*
 * Evaluates a sequence of expressions in order inside a new identifier scope. It returns the last
 * result, or stops at the first result whose return type is 1 and returns that one.
 */
package com.lorrezo.android.mist.core.expression;

import java.util.List;

public class CommaExpressionNode extends AbsExpressionNode {

    private final List<ExpressionNode> list;

    public CommaExpressionNode(List<ExpressionNode> functionNodes) {
        list = functionNodes;
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        if (list == null || list.isEmpty()) {
            // A null or empty sequence yields Value.NULL rather than null.
            return Value.NULL;
        }
        int size = list.size();
        Value ret = null;

        IdentifierScope identifierScope = new IdentifierScope();
        // The scope stays attached for the whole loop and is detached before returning, including
        // after an early break.
        identifierScope.attach(ctx);

        for (int i = 0; i < size; i++) {
            // Each previous result is recycled before the next is computed, so only the returned
            // Value survives; on the first pass ret is still null.
            Value.recycle(ret, ctx);
            ret = list.get(i).compute(ctx);

            // return type 1 stops the sequence
            if (ret != null && ret.getReturnType() == 1) {
                break;
            }
        }

        identifierScope.detach(ctx);

        return ret;
    }

    @Override
    public String toString() {
        // Prints one indented line per node inside braces, e.g. two nodes give "{", two lines and
        // "}".
        if (list == null || list.isEmpty()) {
            return "{}";
        }
        StringBuilder result = new StringBuilder();
        result.append("{\n");
        for (ExpressionNode node : list) {
            result.append("  ").append(node).append("\n");
        }
        result.append("}\n");

        return result.toString();
    }

    @Override
    protected String getName() {
        return "Exp#Comma#compute";
    }
}
