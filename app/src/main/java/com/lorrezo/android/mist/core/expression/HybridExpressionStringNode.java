/*
 * Builds a string from literal text mixed with embedded expressions. Sections are appended in
 * source order, and computeImpl joins the literals as they are with each expression's result
 * converted by TemplateExpressionUtil.valueToString. A node with no sections, such as one just
 * reset, computes to Value.NULL rather than an empty string.
 */
package com.lorrezo.android.mist.core.expression;

import android.util.Log;

import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合在文本内容的表达式，如“按钮的文案为 {{xxx}}”
 */
public class HybridExpressionStringNode extends AbsExpressionNode {

    /**
     * Holds Strings and ExpressionNodes in append order; created by the first append and dropped
     * by reset.
     */
    List<Object> sections;


    public HybridExpressionStringNode() {
    }

    public void appendStringSection(String string) {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        this.sections.add(string);
    }

    public void appendExpresionNode(ExpressionNode expressionNode) {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        this.sections.add(expressionNode);
    }

    public void reset() {
        sections = null;
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        if (sections == null || sections.isEmpty()) {
            return Value.NULL;
        }

        StringBuilder sb = new StringBuilder();
        for (Object section : sections) {
            if (section instanceof String) {
                sb.append(section);
            } else if (section instanceof ExpressionNode) {
                // A null result is logged and adds nothing, e.g. sections "a ", x, " b" with x
                // null give "a  b". Each result is recycled after it is converted.
                Value value = ((ExpressionNode) section).compute(ctx);
                if (value == null) {
                    ExpressionContext.getLogger().log(Log.WARN, "expression result is null! exp:" + section, null);
                } else {
                    sb.append(TemplateExpressionUtil.valueToString(value));
                }

                Value.recycle(value, ctx);
            } else {
                sb.append(section);
            }
        }

        return Value.createValue(sb.toString(), ctx);
    }

    @Override
    public String toString() {
        // Debug text lists the sections joined by commas, not the rendered string.
        if (sections == null || sections.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (Object section : sections) {
            if (sb.length() > 0) {
                sb.append(", ");
            }

            sb.append(String.valueOf(section));
        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HybridExpressionStringNode) {
            HybridExpressionStringNode self = (HybridExpressionStringNode) obj;
            // Two nodes are equal when their section lists match; a node with no sections falls
            // back to super.equals.
            if (sections != null) {
                return sections.equals(self.sections);
            }
        }

        return super.equals(obj);
    }


    @Override
    protected String getName() {
        return "Exp#HybirdString#compute";
    }
}
