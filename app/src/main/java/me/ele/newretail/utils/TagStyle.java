/*
 * Holds the sizes used to measure support tags and overrides them from a template's style object.
 * applyStyles runs the five read methods, each of which asks readFloat for its "__sp_tag_"
 * property. readFloat evaluates expression nodes against the given context, and toFloat converts
 * the result. A field changes only when the read value is zero or more, so absent, unconvertible
 * or negative values leave the default in place.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class TagStyle {
    private static transient IpChange $ipChange;
    public static String CONTENT_WIDTH_KEY = "__sp_tag_contentWidth";
    public static String FONT_SIZE_KEY = "__sp_tag_fontSize";
    public static String PADDING_LEFT_KEY = "__sp_tag_paddingLeft";
    public static String PADDING_RIGHT_KEY = "__sp_tag_paddingRight";
    public static String H_SPACING_KEY = "__sp_tag_HSpacing";

    /**
     * TagSortUtil treats contentWidth, the paddings and hSpacing as dp and fontSize as sp when it
     * converts them to pixels.
     */
    public float contentWidth = 250;
    public float fontSize = 10;
    public float paddingLeft = 4;
    public float paddingRight = 4;
    public float hSpacing = 3;

    public void applyStyles(ExpressionContext expressionContext,
                            TemplateObject styleJson) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14384")) {
      Object[] objArr = {this, expressionContext, styleJson};
      $ipChange.ipc$dispatch("14384", objArr);
      return;
    }
        // The five reads do not depend on each other, so a missing property affects only its own
        // field.
        readContentWidth(expressionContext, styleJson);
        readFontSize(expressionContext, styleJson);
        readPaddingLeft(expressionContext, styleJson);
        readPaddingRight(expressionContext, styleJson);
        readHSpacing(expressionContext, styleJson);
    }

    public void readContentWidth(ExpressionContext expressionContext,
                                 TemplateObject styleJson) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14389")) {
      Object[] objArr = {this, expressionContext, styleJson};
      $ipChange.ipc$dispatch("14389", objArr);
      return;
    }
        // For example, a value of 300 replaces the default 250, while -5 or a missing key leaves
        // 250.
        float v = readFloat(expressionContext, styleJson, CONTENT_WIDTH_KEY);
        if (v >= 0) {
            contentWidth = v;
        }
    }

    public void readFontSize(ExpressionContext expressionContext,
                             TemplateObject styleJson) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14432")) {
      Object[] objArr = {this, expressionContext, styleJson};
      $ipChange.ipc$dispatch("14432", objArr);
      return;
    }
        // A value given as the String "12" is not converted, so the default 10 stays.
        float v = readFloat(expressionContext, styleJson, FONT_SIZE_KEY);
        if (v >= 0) {
            fontSize = v;
        }
    }

    public void readPaddingLeft(ExpressionContext expressionContext,
                                TemplateObject styleJson) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14454")) {
      Object[] objArr = {this, expressionContext, styleJson};
      $ipChange.ipc$dispatch("14454", objArr);
      return;
    }
        // Zero passes the check, so a template can set the padding to 0.
        float v = readFloat(expressionContext, styleJson, PADDING_LEFT_KEY);
        if (v >= 0) {
            paddingLeft = v;
        }
    }

    public void readPaddingRight(ExpressionContext expressionContext,
                                 TemplateObject styleJson) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14464")) {
      Object[] objArr = {this, expressionContext, styleJson};
      $ipChange.ipc$dispatch("14464", objArr);
      return;
    }
        float v = readFloat(expressionContext, styleJson, PADDING_RIGHT_KEY);
        if (v >= 0) {
            paddingRight = v;
        }
    }

    public void readHSpacing(ExpressionContext expressionContext,
                             TemplateObject styleJson) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14446")) {
      Object[] objArr = {this, expressionContext, styleJson};
      $ipChange.ipc$dispatch("14446", objArr);
      return;
    }
        float v = readFloat(expressionContext, styleJson, H_SPACING_KEY);
        // Zero is accepted here too, which lets tags sit with no gap between them.
        if (v >= 0) {
            hSpacing = v;
        }
    }

    // Returns -1 when the property is missing or not numeric.
    public float readFloat(ExpressionContext expressionContext,
                           TemplateObject styleJson,
                           String propertyName) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14405")) {
      Object[] objArr = {this, expressionContext, styleJson, propertyName};
      return ((Float) $ipChange.ipc$dispatch("14405",
          objArr)).floatValue();
    }
        // A key that is present with a null value goes to toFloat and also yields -1.
        if (styleJson.containsKey(propertyName)) {
            Object obj = styleJson.get(propertyName);
            if (obj instanceof ExpressionNode) {
                // The expression is computed against the context first, so the value can come from
                // an expression instead of a literal. The computed value then goes through toFloat
                // like a plain one.
                return toFloat(((ExpressionNode) obj).compute(expressionContext).value);
            } else {
                return toFloat(obj);
            }
        } else {
            return -1;
        }
    }

    public float toFloat(Object obj) {
    IpChange $ipChange = TagStyle.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14474")) {
      Object[] objArr = {this, obj};
      return ((Float) $ipChange.ipc$dispatch("14474",
          objArr)).floatValue();
    }
        // Only Integer, Double and Float are converted. Any other type, Long and String included,
        // gives -1, which the read methods ignore because it is negative.
        if (obj instanceof Integer) {
            return ((Integer) obj).floatValue();
        } else if (obj instanceof Double) {
            return ((Double) obj).floatValue();
        } else if (obj instanceof Float) {
            return ((Float) obj).floatValue();
        } else {
            return -1;
        }
    }
}
