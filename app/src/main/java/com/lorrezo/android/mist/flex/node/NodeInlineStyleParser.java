/*
 * Turns an inline style string of the form key:value;key:value into attributes on a node. parse
 * splits the string into a key-to-value map and handles flex and display on the spot. Each
 * remaining entry goes to parseAttribute, which asks the target's own inline-style parser provider
 * first and falls back to a static table of shared parsers. Keys listed in
 * NodeStyleParser.sMultiAttrs are dispatched before all others, in that list's order. Unknown keys
 * are only logged, and only in debug mode.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.InlineFlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class NodeInlineStyleParser<T extends DisplayNode> implements AttributeParser<T> {

    /**
     * Static table built once in an instance initializer; each key gets its own parser instance,
     * even where keys share a class. flex and display map to the skipping parser because parse
     * handles them itself, so they reach this table only when written without a colon.
     */
    static final Map<String, AttributeParser> sAttributeParserMap = new HashMap<String, AttributeParser>(
        64) {
        {

            //special
            put("position", new NodeStyleParser.PositionParser());
            put("flex", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("display", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

            //Layout
            put("align-self", new LayoutFlexAlignParser());
            put("flex-basis", new NodeStyleParser.LayoutFlexBasisParser());
            put("flex-grow", new NodeStyleParser.LayoutFlexGrowParser());
            put("flex-shrink", new NodeStyleParser.LayoutFlexShrinkParser());

            //NodeStyle
            for (String key : NodeStyleParser.BorderWidthParser.KEYS) {
                put(key, new NodeStyleParser.BorderWidthParser());
            }
            for (String key : NodeStyleParser.CornerRadiusParser.KEYS) {
                put(key, new NodeStyleParser.CornerRadiusParser());
            }
            for (String key : NodeStyleParser.BorderColorParser.KEYS) {
                put(key, new NodeStyleParser.BorderColorParser());
            }
            put("border-style", new NodeStyleParser.BorderStyleParser());
            put("box-shadow", new NodeStyleParser.BoxShadowParser());
            for (String key : NodeStyleParser.PositionDimensionParser.KEYS) {
                put(key, new NodeStyleParser.PositionDimensionParser());
            }

            //非标准样式解析（解析但不支持）
            for (String key : NodeStyleParser.CornerRadiusParser.KEYS_APPX) {
                put(key, new NodeStyleParser.CornerRadiusParser());
            }

            //Std-Android
            for (String key : NodeStyleParser.LayoutMarginParser.KEYS) {
                put(key, new NodeStyleParser.LayoutMarginParser());
            }
            for (String key : NodeStyleParser.LayoutPaddingParser.KEYS) {
                put(key, new NodeStyleParser.LayoutPaddingParser());
            }
            put("background-color", new NodeStyleParser.BackgroundColorParser());
            put("background", new NodeStyleParser.BackgroundParser());
            put("background-image", new NodeStyleParser.BackgroundParser());
            put("opacity", new NodeStyleParser.AlphaParser());
            for (String key : NodeStyleParser.LayoutSizeParser.KEYS) {
                put(key, new NodeStyleParser.LayoutSizeParser());
            }
            for (String key : NodeStyleParser.LayoutMaxSizeParser.KEYS) {
                put(key, new NodeStyleParser.LayoutMaxSizeParser());
            }
            for (String key : NodeStyleParser.LayoutMinSizeParser.KEYS) {
                put(key, new NodeStyleParser.LayoutMinSizeParser());
            }
            put("visibility", new NodeStyleParser.VisibilityParser());
        }
    };

    @Override
    public void parse(String attributeName, Object attributeValue, T target) {
        // A null or empty style does nothing.
        if (attributeValue == null || "".equals(attributeValue)) {
            return;
        }

        // ArrayMap keeps one value per key, so a property repeated in the string keeps its last
        // value.
        Map<String, Object> attrMap = new ArrayMap<>();

        String styleValue = String.valueOf(attributeValue);
        String[] styles = styleValue.split(";");
        for (String pair : styles) {
            // A piece with no colon is stored with an empty value. A blank piece, such as the one
            // after the last semicolon in "a:b; ", becomes an empty key.
            String[] splits = pair.split(":");
            splits[0] = splits[0].trim();
            if (splits.length > 1) {
                splits[1] = splits[1].trim();
                if (TextUtils.equals("flex", splits[0])) {
                    //flex为特殊样式，需要深度解析并直接产生相应路线的复合样式
                    NodeStyleParser.FLEX_PARSER.parse("flex", splits[1], target);
                } else if (TextUtils.equals("display", splits[0])) {
                    // Only none has an effect, setting display to 0; any other display value is
                    // dropped and not stored.
                    if ("none".equals(splits[1])) {
                        target.display = 0;
                    }
                } else {
                    attrMap.put(splits[0], splits[1]);
                }
            } else {
                attrMap.put(splits[0], "");
            }
        }

        // First pass: multi-value keys, in sMultiAttrs order, so they are handled before any other
        // key.
        for (String key : NodeStyleParser.sMultiAttrs) {
            if (!attrMap.containsKey(key)) {
                continue;
            }
            parseAttribute(key, attrMap.get(key), target);
        }

        // Second pass: all remaining keys, skipping those already handled so none is parsed twice.
        for (Map.Entry<String, Object> entry : attrMap.entrySet()) {
            if (NodeStyleParser.sMultiAttrs.contains(entry.getKey())) {
                continue;
            }
            parseAttribute(entry.getKey(), entry.getValue(), target);
        }
    }



    protected boolean parseAttribute(String attributeName, Object attributeValue,
        T target) {
        //1.inlineStyle属性支持provider
        AttributeParserProvider parserProvider = target.getInlineStyleAttributeParserProvider();
        AttributeParser attributeParser;
        if (parserProvider != null) {
            // A parser from the provider takes precedence over the shared table for that key.
            attributeParser = parserProvider.getAttributeParser(attributeName);
            if (attributeParser != null) {
                attributeParser.parse(attributeName, attributeValue, target);
                return true;
            }
        }

        //2.全局公共
        attributeParser = getAttributeParser(attributeName);
        if (attributeParser != null) {
            attributeParser.parse(attributeName, attributeValue, target);
            return true;
        }

        // Unsupported keys return false; the warning is written only in debug mode and never for
        // DisplayAddonNode targets.
        if (target.getMistContext().isDebug() && !(target instanceof DisplayAddonNode)) {
            KbdLog.w("the attribute named '" + attributeName + "' in style for '" + target.type
                    + "' is not supported.");
        }
        return false;
    }

    public AttributeParser getAttributeParser(String key) {
        // Returns null for keys that are not in the table.
        if (sAttributeParserMap.containsKey(key)) {
            return sAttributeParserMap.get(key);
        }
        return null;
    }

    /**
     * 解析AlignSelf对齐方式
     *
     * style="align-self"
     */
    public static class LayoutFlexAlignParser implements AttributeParser<DisplayNode> {

        LayoutFlexAlignParser() {

        }

        @Override
        public void parse(String attributeName, Object attributeValue, DisplayNode target) {
            // The value is cast to String, so a value of any other type throws ClassCastException;
            // parseFlexAlign receives 0 as its second argument.
            target.getFlexNode().alignSelf = InlineFlexParseUtil.parseFlexAlign((String) attributeValue, 0);
        }
    }
}
