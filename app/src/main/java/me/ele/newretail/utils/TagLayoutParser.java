/*
 * Holds the tag layout metrics used by SupportTagUtil, starting from fixed defaults and letting
 * template vars override each one under its own key. Each apply method reads its key through
 * readFloat and writes the field only when the result is zero or more, because -1 signals a key
 * that is absent or not a supported number. applyTagLayout runs all five in turn.
 */
package me.ele.newretail.utils;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class TagLayoutParser {
    public static String contentWidthKey = "__sp_tag_contentWidth";
    public static String fontSizeKey = "__sp_tag_fontSize";
    public static String paddingLeftKey = "__sp_tag_paddingLeft";
    public static String paddingRightKey = "__sp_tag_paddingRight";
    public static String hSpacingKey = "__sp_tag_HSpacing";

    /**
     * SupportTagUtil reads these as dp, except fontSize, which it reads as sp.
     */
    public float contentWidth = 250f;
    public float fontSize = 10f;
    public float paddingLeft = 4f;
    public float paddingRight = 4f;
    public float hSpacing = 3f;

    public void applyTagLayout(ExpressionContext expressionContext, TemplateObject layoutVars) {
        applyContentWidth(expressionContext, layoutVars);
        applyFontSize(expressionContext, layoutVars);
        applyPaddingLeft(expressionContext, layoutVars);
        applyPaddingRight(expressionContext, layoutVars);
        applyHSpacing(expressionContext, layoutVars);
    }

    public void applyContentWidth(ExpressionContext expressionContext, TemplateObject layoutVars){
        float width =  readFloat(expressionContext, layoutVars, contentWidthKey);
        if (width >= 0) contentWidth = width;
    }

    public void applyFontSize(ExpressionContext expressionContext, TemplateObject layoutVars){
        float size =  readFloat(expressionContext, layoutVars, fontSizeKey);
        if (size >= 0) fontSize = size;
    }

    public void applyPaddingLeft(ExpressionContext expressionContext, TemplateObject layoutVars){
        float padding =  readFloat(expressionContext, layoutVars, paddingLeftKey);
        if (padding >= 0) paddingLeft = padding;
    }

    public void applyPaddingRight(ExpressionContext expressionContext, TemplateObject layoutVars){
        float padding =  readFloat(expressionContext, layoutVars, paddingRightKey);
        if (padding >= 0) paddingRight = padding;
    }

    public void applyHSpacing(ExpressionContext expressionContext, TemplateObject layoutVars){
        float hSpacing = readFloat(expressionContext, layoutVars, hSpacingKey);
        if (hSpacing >= 0) this.hSpacing = hSpacing;
    }

    public float readFloat(ExpressionContext expressionContext, TemplateObject layoutVars, String key) {
        if (layoutVars.containsKey(key)) {
            Object obj = layoutVars.get(key);
            Object real = obj;
            // A var may be a literal or an expression node; a node is evaluated against the item's
            // context and its value is then converted like a literal.
            if (obj instanceof ExpressionNode) {
                ExpressionNode node = (ExpressionNode) obj;
                real = node.compute(expressionContext).value;
            }
            return toFloat(real);
        }
        return -1f;
    }

    /**
     * Only Integer, Double and Float are recognized; anything else, such as the String "12" or a
     * Long, maps to -1 so the caller keeps its default. A Double 12.5 becomes 12.5f.
     */
    public float toFloat(Object obj) {
        float result = -1f;
        if (obj instanceof Integer) {
            result = (float) ((Integer) obj).intValue();
        } else if (obj instanceof Double) {
            result = (float)((Double) obj).doubleValue();
        } else if (obj instanceof Float) {
            result = (Float) obj;
        }
        return result;
    }
}
