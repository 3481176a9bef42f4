/*
 * Holds the sizes used to decide which support tags fit on one line; each starts from a default
 * and can be overridden from a template object. apply runs one setter per size, and each setter
 * reads its key through readFloat, which computes expression values against the given context and
 * converts numbers with toFloat. Both readers return -1 for a missing or unconvertible value, and
 * every setter ignores negative values, so such a key leaves the default in place.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class SupportTagLayout {

    private static transient IpChange $ipChange;

    /**
     * SupportTagHelper converts the width, paddings and spacing as dp and the font size as sp.
     * These keys are static and non-final, so reassigning one changes the lookups of every layout
     * afterwards.
     */
    public static String contentWidthKey = "__sp_tag_contentWidth";
    public static String fontSizeKey = "__sp_tag_fontSize";
    public static String paddingLeftKey = "__sp_tag_paddingLeft";
    public static String paddingRightKey = "__sp_tag_paddingRight";
    public static String hSpacingKey = "__sp_tag_HSpacing";

    // width available for one line of support tags
    public float contentWidth = 250;

    // support tag font size
    public float fontSize = 10;

    // support tag left padding
    public float paddingLeft = 4;

    // support tag right padding
    public float paddingRight = 4;

    // horizontal spacing between support tags
    public float hSpacing = 3;

    public SupportTagLayout() {

    }

    /**
     * Each setter touches only its own field, so their order does not matter; calling apply again
     * overrides values again, but only for keys that hold usable values.
     */
    public void apply(ExpressionContext expressionContext, TemplateObject templateObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7686")) {
            change.ipc$dispatch("7686", new Object[]{this, expressionContext, templateObject});
            return;
        }

        applyContentWidth(expressionContext, templateObject);
        applyFontSize(expressionContext, templateObject);
        applyPaddingLeft(expressionContext, templateObject);
        applyPaddingRight(expressionContext, templateObject);
        applyHSpacing(expressionContext, templateObject);
    }

    public void applyContentWidth(ExpressionContext expressionContext, TemplateObject templateObject) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7691")) {
            change.ipc$dispatch("7691", new Object[]{this, expressionContext, templateObject});
            return;
        }

        float v = readFloat(expressionContext, templateObject, contentWidthKey);
        // Zero is accepted, and a width of 0 leaves no room for any tag that has text, padding or
        // spacing.
        if (v >= 0) {
            this.contentWidth = v;
        }
    }

    public void applyFontSize(ExpressionContext expressionContext, TemplateObject templateObject) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7715")) {
            change.ipc$dispatch("7715", new Object[]{this, expressionContext, templateObject});
            return;
        }

        float v = readFloat(expressionContext, templateObject, fontSizeKey);
        if (v >= 0) {
            this.fontSize = v;
        }
    }

    public void applyPaddingLeft(ExpressionContext expressionContext, TemplateObject templateObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7736")) {
            change.ipc$dispatch("7736", new Object[]{this, expressionContext, templateObject});
            return;
        }

        float v = readFloat(expressionContext, templateObject, paddingLeftKey);
        if (v >= 0) {
            this.paddingLeft = v;
        }
    }

    public void applyPaddingRight(ExpressionContext expressionContext, TemplateObject templateObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7766")) {
            change.ipc$dispatch("7766", new Object[]{this, expressionContext, templateObject});
            return;
        }

        float v = readFloat(expressionContext, templateObject, paddingRightKey);
        if (v >= 0) {
            this.paddingRight = v;
        }
    }

    public void applyHSpacing(ExpressionContext expressionContext, TemplateObject templateObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7724")) {
            change.ipc$dispatch("7724", new Object[]{this, expressionContext, templateObject});
            return;
        }

        float v = readFloat(expressionContext, templateObject, hSpacingKey);
        if (v >= 0) {
            this.hSpacing = v;
        }
    }

    /**
     * Returns the key's value as a float, computing it first when it is an expression. It gives -1
     * both for an absent key and for a value toFloat cannot convert, so callers cannot tell these
     * cases apart from a literal -1.
     */
    public float readFloat(ExpressionContext expressionContext, TemplateObject templateObject, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7704")) {
            return ((Float) change.ipc$dispatch("7704", new Object[]{this, expressionContext, templateObject, key})).floatValue();
        }

        if (templateObject.containsKey(key)) {
            Object value = templateObject.get(key);
            if (value instanceof ExpressionNode) {
                return toFloat(((ExpressionNode) value).compute(expressionContext).value);
            } else {
                return toFloat(value);
            }
        } else {
            return -1;
        }
    }

    public float toFloat(Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7781")) {
            return ((Float) change.ipc$dispatch("7781", new Object[]{this, value})).floatValue();
        }

        // Only these three boxed types convert: an Integer 12 gives 12.0f and a Double 10.5 gives
        // 10.5f, while a Long, a String such as "12", or null gives -1 and keeps the default.
        if (value instanceof Integer) {
            return ((Integer) value).floatValue();
        } else if (value instanceof Double) {
            return ((Double) value).floatValue();
        } else if (value instanceof Float) {
            return (Float) value;
        } else {
            return -1;
        }
    }
}
