/*
 * Turns a node's style dictionary into layout and display settings on a DisplayNode and its flex
 * node. parse walks a TemplateObject in a fixed order: first the flex shorthand, then display
 * none, then the multi-value shorthands, then every other key. Each value may be evaluated as an
 * expression and is then handed to parseAttribute. parseAttribute picks an AttributeParser for the
 * key, trying the node's own provider, then the short-key switch, then sAttributeParserMap; if
 * none is found it records the pair as a raw style property. The nested parsers each write one
 * node field or array slot, using static key-to-index maps and the node's context for the isAppX
 * flag, density and auto scale.
 */
package com.lorrezo.android.mist.flex.node;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.bytecode.Length;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.InlineFlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as an AttributeParserProvider: getAttributeParser answers key lookups for outside
 * callers, and parseAttribute uses it as its own fallback after the node's provider.
 */
public class NodeStyleParser<T extends DisplayNode> extends AbsAttributeParser<T> implements AttributeParserProvider {

    /**
     * Static hook read at the start of every method here and in each nested parser. When
     * AndroidInstantRuntime.support accepts it for that method's id, the call is dispatched to it
     * with the same arguments and the method's own body is skipped. Otherwise the body below runs.
     */
    private static transient IpChange $ipChange;

    public static final String STYLE_DISPLAY = "display";
    /**
     * Long-form keys that set several sides or corners at once. parse applies them in a first pass
     * and skips them in its main loop. This ordering means a per-side key such as margin-left
     * always overrides the matching side set by margin, whatever order the style map iterates in.
     */
    public static final Set<String> sMultiAttrs = new HashSet<>(Arrays.asList("margin", "padding", "border", "border-width", "border-color", "border-radius", "corner-radius"));
    /**
     * Short-form counterparts of the multi-value keys. parse uses this set instead of sMultiAttrs
     * when the context's isUseShortStyle is on. The main loop skips every key in this set
     * whichever setting is active.
     */
    public static final Set<String> sMultiShortAttrs = new HashSet<>(Arrays.asList("_mg", "_pd", "_bdw", "_bdc", "_cr"));

    /**
     * Used only for the flex shorthand, which parse calls directly before anything else. The map
     * entry for flex is SKIPPED_ATTRIBUTE_PARSER, so the main loop does not route flex here a
     * second time.
     */
    static final AttributeParser FLEX_PARSER = new LayoutFlexW3cParser();
    /**
     * Shared parser instances. Both sAttributeParserMap and the short-key switch in
     * getAttributeParser point at these same objects, so a long spelling and a short spelling of a
     * key reach the same parser.
     */
    public static final LayoutFlexGrowParser LAYOUT_FLEX_GROW_PARSER = new LayoutFlexGrowParser();
    public static final LayoutFlexShrinkParser LAYOUT_FLEX_SHRINK_PARSER = new LayoutFlexShrinkParser();
    public static final LayoutFlexBasisParser LAYOUT_FLEX_BASIS_PARSER = new LayoutFlexBasisParser();
    public static final LayoutFlexAlignParser LAYOUT_FLEX_ALIGN_PARSER = new LayoutFlexAlignParser();
    public static final LayoutFixedParser LAYOUT_FIXED_PARSER = new LayoutFixedParser();
    public static final LayoutSizeParser LAYOUT_SIZE_PARSER = new LayoutSizeParser();
    public static final LayoutMinSizeParser LAYOUT_MIN_SIZE_PARSER = new LayoutMinSizeParser();
    public static final LayoutMaxSizeParser LAYOUT_MAX_SIZE_PARSER = new LayoutMaxSizeParser();
    public static final LayoutPaddingParser LAYOUT_PADDING_PARSER = new LayoutPaddingParser();
    public static final LayoutMarginParser LAYOUT_MARGIN_PARSER = new LayoutMarginParser();
    public static final BorderWidthParser BORDER_WIDTH_PARSER = new BorderWidthParser();
    public static final BorderColorParser BORDER_COLOR_PARSER = new BorderColorParser();
    public static final CornerRadiusParser CORNER_RADIUS_PARSER = new CornerRadiusParser();
    public static final BackgroundParser BACKGROUND_PARSER = new BackgroundParser();
    public static final BackgroundColorParser BACKGROUND_COLOR_PARSER = new BackgroundColorParser();
    public static final InteractionEnableParser INTERACTION_ENABLE_PARSER = new InteractionEnableParser();
    public static final ClipParser CLIP_PARSER = new ClipParser();
    public static final AlphaParser ALPHA_PARSER = new AlphaParser();
    public static final NodeEnlargeSizeParser ENLARGE_SIZE_PARSER = new NodeEnlargeSizeParser();
    public static final IsAccessibilityElementParser ACCESSIBILITY_ELEMENT_PARSER = new IsAccessibilityElementParser();
    public static final AccessibilityLabelParser ACCESSIBILITY_LABEL_PARSER = new AccessibilityLabelParser();
    public static final DisableAccessibilityParser DISABLE_ACCESSIBILITY_PARSER = new DisableAccessibilityParser();
    public static final AccessibilityNodeClassParser ACCESSIBILITY_NODE_CLASS_PARSER = new AccessibilityNodeClassParser();
    public static final AccessibilityElementTypeParser ACCESSIBILITY_ELEMENT_TYPE_PARSER = new AccessibilityElementTypeParser();
    public static final AccessibilitySelectedParser ACCESSIBILITY_SELECTED_PARSER = new AccessibilitySelectedParser();
    public static final AccessibilityHintParser ACCESSIBILITY_HINT_PARSER = new AccessibilityHintParser();
    public static final ElevationParser ELEVATION_PARSER = new ElevationParser();
    public static final AnimateLayoutChangeParser ANIMATE_LAYOUT_CHANGE_PARSER = new AnimateLayoutChangeParser();

    /**
     * Long-key lookup table, filled once at class load by an instance initializer. For grouped
     * properties, every key in a parser's KEYS array is registered against that parser. The parser
     * then works out which side, corner or slot to write from the key itself, using its own
     * sIndexMap. Most short keys that start with '_' are resolved by the switch in
     * getAttributeParser before this map is consulted.
     */
    final static Map<String, AttributeParser> sAttributeParserMap = new HashMap<String, AttributeParser>(64) {{
        // parse already filters out properties before any lookup. This entry covers callers that
        // pass the key to parseAttribute directly.
        put("properties", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("flex-grow", LAYOUT_FLEX_GROW_PARSER);
        put("flex-shrink", LAYOUT_FLEX_SHRINK_PARSER);
        put("flex-basis", LAYOUT_FLEX_BASIS_PARSER);
        put("align-self", LAYOUT_FLEX_ALIGN_PARSER);
        put("fixed", LAYOUT_FIXED_PARSER);

        for (String key : LayoutSizeParser.KEYS) {
            put(key, LAYOUT_SIZE_PARSER);
        }

        for (String key : LayoutMinSizeParser.KEYS) {
            put(key, LAYOUT_MIN_SIZE_PARSER);
        }

        for (String key : LayoutMaxSizeParser.KEYS) {
            put(key, LAYOUT_MAX_SIZE_PARSER);
        }

        for (String key : LayoutPaddingParser.KEYS) {
            put(key, LAYOUT_PADDING_PARSER);
        }

        for (String key : LayoutMarginParser.KEYS) {
            put(key, LAYOUT_MARGIN_PARSER);
        }

        for (String key : BorderWidthParser.KEYS) {
            put(key, BORDER_WIDTH_PARSER);
        }

        for (String key : BorderColorParser.KEYS) {
            put(key, BORDER_COLOR_PARSER);
        }

        for (String key : CornerRadiusParser.KEYS) {
            put(key, CORNER_RADIUS_PARSER);
        }

        // background and background-image share BackgroundParser, which also understands
        // linear-gradient text. background-color goes to BackgroundColorParser, which accepts only
        // colors, numbers and state maps.
        put("background", BACKGROUND_PARSER);
        put("background-color", BACKGROUND_COLOR_PARSER);
        put("background-image", BACKGROUND_PARSER);

        put("user-interaction-enabled", INTERACTION_ENABLE_PARSER);
        put("clip", CLIP_PARSER);

        put("alpha", ALPHA_PARSER); // 属性透明度

        put("enlarge-size", ENLARGE_SIZE_PARSER);

        put("is-accessibility-element", ACCESSIBILITY_ELEMENT_PARSER);
        put("accessibility-label", ACCESSIBILITY_LABEL_PARSER);
        put("disable-accessibility", DISABLE_ACCESSIBILITY_PARSER);

        put("accessibility-node-class", ACCESSIBILITY_NODE_CLASS_PARSER);
        put("accessibility-element-type", ACCESSIBILITY_ELEMENT_TYPE_PARSER);
        put("accessibility-selected", ACCESSIBILITY_SELECTED_PARSER);
        put("accessibility-hint", ACCESSIBILITY_HINT_PARSER);

        put("elevation", ELEVATION_PARSER);

        put("immediate-tap", DisplayNode.ImmediateTapParser.INSTANCE);
        put("tap-throttle", DisplayNode.TapThrottleParser.INSTANCE);

        // PositionParser only takes effect when the context's isAppX is set. display and flex are
        // skipped here because parse handles both before its main loop.
        put("position", new PositionParser());
        put("display", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("flex", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

        // opacity gets its own AlphaParser instance but writes the same node.alpha field as alpha.
        // When both keys appear, whichever the main loop reaches later decides the result.
        put("opacity", new AlphaParser());

        put("border-style", new BorderStyleParser());

        // The border-*-radius spellings resolve to the same corner indexes as the corner-radius
        // keys, through CornerRadiusParser's static sIndexMap. Because that map is static, a new
        // instance per key behaves exactly like the shared CORNER_RADIUS_PARSER.
        for (String key : CornerRadiusParser.KEYS_APPX) {
            put(key, new CornerRadiusParser());
        }

        // left, top, right and bottom each get a PositionDimensionParser, which writes
        // node.position slots 0 to 3 in that order.
        for (String key : PositionDimensionParser.KEYS) {
            put(key, new PositionDimensionParser());
        }
        // box-shadow and elevation both end up in node.elevation, and overflow and clip both end
        // up in node.clip. In each pair, the entry applied later overwrites the earlier one.
        put("box-shadow", new BoxShadowParser());
        put("overflow", new OverFlowParser());
        put("visibility", new VisibilityParser());
        put("animate-layout-change", ANIMATE_LAYOUT_CHANGE_PARSER);
    }};

    /**
     * 应用节点属性，将节点快照属性应用到对应的属性描述对象上
     */
    @Override
    public void parse(String key, Object value, T node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79516")) {
            ipChange.ipc$dispatch("79516", new Object[]{this, key, value, node});
            return;
        }
        // The interface entry point passes calcExp false and no context. As a result, an
        // ExpressionNode or TemplateElement inside value reaches the per-key parsers unevaluated.
        parse(key, value, node, false, null);
    }

    /**
     * Returns obj unchanged unless calcExp is set. With calcExp on, an ExpressionNode is always
     * evaluated against context. A TemplateElement is evaluated only when containsExpressions
     * reports one, so plain elements skip the evaluation cost. Any other type is returned as is.
     */
    private Object compute(Object obj, ExpressionContext context, boolean calcExp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79495")) {
            return (Object) ipChange.ipc$dispatch("79495", new Object[]{this, obj, context, Boolean.valueOf(calcExp)});
        } else if (calcExp) {
            if (obj instanceof ExpressionNode) {
                obj = TemplateExpressionUtil.computeExpression(obj, context);
            } else if (obj instanceof TemplateElement) {
                TemplateElement te = (TemplateElement) obj;
                if (te.containsExpressions()) {
                    obj = TemplateExpressionUtil.computeExpression(te, context);
                }
            }
        }
        return obj;
    }

    /**
     * 应用节点属性，将节点快照属性应用到对应的属性描述对象上
     *
     * @param calcExp 是否应该计算表达式
     */
    public void parse(String key, Object value, T node, boolean calcExp, ExpressionContext context) {
        // Applies one style dictionary to node in the order the code below follows: flex
        // shorthand, display none, multi-value shorthands, then all remaining keys. Each value
        // goes through compute first, so calcExp and context decide whether expressions are
        // evaluated before parsing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79522")) {
            ipChange.ipc$dispatch("79522", new Object[]{this, key, value, node, Boolean.valueOf(calcExp), context});
            return;
        }
        Object keyValue;
        Object dictValue;
        AttributeParser keyState;
        // Only a TemplateObject is handled. Any other value, including null, leaves the node
        // untouched; key is not consulted at all.
        if (value instanceof TemplateObject) {
            TemplateObject styleObj = (TemplateObject) value;
            // flex is applied first because LayoutFlexW3cParser writes grow, shrink and basis
            // together. Any explicit flex-grow, flex-shrink or flex-basis entry is handled later
            // in the main loop and therefore replaces the matching part of the shorthand.
            if (styleObj.containsKey("flex")) {
                dictValue = styleObj.getValueAt("flex");
                keyValue = compute(dictValue, context, calcExp);
                keyState = FLEX_PARSER;
                keyState.parse("flex", keyValue, node);
            }
            // Only the exact string none sets display to 0; any other value leaves the field as it
            // was. The display key itself reaches SKIPPED_ATTRIBUTE_PARSER in the main loop.
            if (styleObj.containsKey(STYLE_DISPLAY) && "none".equals(styleObj.get(STYLE_DISPLAY))) {
                node.display = 0;
            }
            // The set of shorthand keys applied in this first pass depends on whether the context
            // uses short style names.
            Set<String> keys = node.getMistContext().isUseShortStyle() ? sMultiShortAttrs : sMultiAttrs;
            // Only keys present in the style are applied, and they go through parseAttribute. That
            // means a node-specific provider can still claim them, and unknown shorthands such as
            // border are recorded as raw properties.
            for (String key2 : keys) {
                if (styleObj.containsKey(key2)) {
                    dictValue = styleObj.getValueAt(key2);
                    keyValue = compute(dictValue, context, calcExp);
                    parseAttribute(key2, keyValue, node);
                }
            }
            // Main pass over every entry, in the TemplateObject's own iteration order. For keys
            // that write the same field, such as clip and overflow, that order decides which value
            // wins.
            Set<Map.Entry<String, Object>> attrs = styleObj.entrySet();
            for (Map.Entry<String, Object> m : attrs) {
                String key3 = m.getKey();
                if (!"properties".equals(key3)) {

                    // The charAt test is a cheap pre-check before the set lookup. It requires key3
                    // to be non-empty, since charAt(0) on an empty key throws.
                    if (key3.charAt(0) == '_' && sMultiShortAttrs.contains(key3)) {
                        // skip short multi values
                        continue;
                    }

                    // Shorthands were already applied in the first pass. Applying them again here
                    // could overwrite per-side values that were just set.
                    if (sMultiAttrs.contains(key3)) {
                        // skip multi values
                        continue;
                    }

                    Object value2 = m.getValue();
                    // Each remaining value is evaluated under the same calcExp and context rules
                    // before it is dispatched.
                    value2 = compute(value2, context, calcExp);
                    parseAttribute(key3, value2, node);
                }
            }
        }
    }

    /**
     * Returns true when some parser consumed the key and false when no parser exists for it. A
     * parser from the node's own provider wins, and then nothing is recorded raw. A parser from
     * this class runs, and the pair is also recorded raw only when the environment's
     * filterExtraAttribute accepts the key. With no parser at all, the pair is recorded raw so
     * other code can still read it.
     */
    public boolean parseAttribute(String key, Object value, T node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79525")) {
            return ((Boolean) ipChange.ipc$dispatch("79525", new Object[]{this, key, value, node})).booleanValue();
        }
        // The provider is checked before this class's own table, so a node type can replace the
        // handling of any key, including keys listed in sAttributeParserMap.
        AttributeParserProvider provider = node.getStyleAttributeParserProvider();
        if (provider != null) {
            AttributeParser attributeParser = provider.getAttributeParser(key);
            if (attributeParser != null) {
                attributeParser.parse(key, value, node);
                return true;
            }

        }

        AttributeParser parser = getAttributeParser(key);

        if (parser != null) {
            parser.parse(key, value, node);

            if (node.getMistContext().env.filterExtraAttribute(key)) {
                node.appendRawStyleProperty(key, value);
            }
            return true;
        }

        // Reached only when no parser matched; the result false tells the caller the key was
        // stored but not interpreted.
        node.appendRawStyleProperty(key, value);

        if (node.getMistContext().isDebug()) {
            boolean isAddonNode = node instanceof DisplayAddonNode;
        }

        return false;
    }

    @Override
    public AttributeParser getAttributeParser(String key) {
        // Keys that start with '_' are tried against the short-name switch first. A short key not
        // listed there falls through to the map, just like every long key. Unknown keys give null.
        // key must be non-empty, because its first character is read.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79514")) {
            return (AttributeParser) ipChange.ipc$dispatch("79514", new Object[]{this, key});
        } else if (key.charAt(0) == '_') {
            switch (key) {
                case "_fxg":
                    return LAYOUT_FLEX_GROW_PARSER;
                case "_fxs":
                    return LAYOUT_FLEX_SHRINK_PARSER;
                case "_fxb":
                    return LAYOUT_FLEX_BASIS_PARSER;
                case "_as":
                    return LAYOUT_FLEX_ALIGN_PARSER;
                case "_fx":
                    return LAYOUT_FIXED_PARSER;
                case "_h":
                case "_w":
                    return LAYOUT_SIZE_PARSER;
                case "_mnw":
                case "_mnh":
                    return LAYOUT_MIN_SIZE_PARSER;
                case "_mxw":
                case "_mxh":
                    return LAYOUT_MAX_SIZE_PARSER;
                case "_pdl":
                case "_pdt":
                case "_pdr":
                case "_pdb":
                case "_pd":
                    return LAYOUT_PADDING_PARSER;

                case "_mgl":
                case "_mgt":
                case "_mgr":
                case "_mgb":
                case "_mg":
                    return LAYOUT_MARGIN_PARSER;

                case "_bdw":
                case "_blw":
                case "_btw":
                case "_brw":
                case "_bbw":
                    return BORDER_WIDTH_PARSER;
                case "_bdc":
                case "_blc":
                case "_btc":
                case "_brc":
                case "_bbc":
                    return BORDER_COLOR_PARSER;
                case "_cr":
                case "_crtl":
                case "_crtr":
                case "_crbr":
                case "_crbl":
                    return CORNER_RADIUS_PARSER;

                case "_bgc":
                    return BACKGROUND_COLOR_PARSER;

                case "_uie":
                    return INTERACTION_ENABLE_PARSER;
                case "_cl":
                    return CLIP_PARSER;
                case "_al":
                    return ALPHA_PARSER;

                case "_iae":
                    return ACCESSIBILITY_ELEMENT_PARSER;
                case "_acl":
                    return ACCESSIBILITY_LABEL_PARSER;
            }
        }
        if (sAttributeParserMap.containsKey(key)) {
            return sAttributeParserMap.get(key);
        }
        return null;
    }

    /**
     * 依次解析，并存放在指定的位置
     */
    public static void setDimensionArray(long[] arr, int index, Object valueObj, boolean isAppX) {
        // Writes arr[index] from one of three inputs. A Length goes through
        // FlexParseUtil.fromLength. A Number is stored with FlexDimension.create. A non-empty
        // String goes through parseDimension with AUTO passed as the default. Any other value,
        // including null and the empty string, leaves the slot as it was. isAppX is passed through
        // to the Length and string conversions. Used by the min and max size parsers.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79529")) {
            ipChange.ipc$dispatch("79529", new Object[]{arr, Integer.valueOf(index), valueObj, Boolean.valueOf(isAppX)});
        } else if (valueObj instanceof Length) {
            Length value = (Length) valueObj;
            arr[index] = FlexParseUtil.fromLength(value, isAppX);
        } else if (valueObj instanceof Number) {
            float value2 = ((Number) valueObj).floatValue();
            arr[index] = FlexDimension.create(value2);
        } else if (valueObj instanceof String) {
            String valueStr = (String) valueObj;
            if (!TextUtils.isEmpty(valueStr)) {
                long stringLong = FlexDimension.AUTO();
                arr[index] = FlexParseUtil.parseDimension(valueStr, stringLong, isAppX);
            }
        }
    }

    public static int convertAlignEnum(int align) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79503")) {
            // Maps the numeric align codes used by templates onto the flex node's alignSelf
            // values. Codes 500 to 507 become 0, 2, 3, 4, 1, 5, 6, 7 in order; for example 504
            // gives 1 and 501 gives 2. Any code outside that range gives 0.
            return ((Integer) ipChange.ipc$dispatch("79503", new Object[]{Integer.valueOf(align)})).intValue();
        }
        switch (align) {
            case 500:
                return 0;
            case 501:
                return 2;
            case 502:
                return 3;
            case 503:
                return 4;
            case 504:
                return 1;
            case 505:
                return 5;
            case 506:
                return 6;
            case 507:
                return 7;
            default:
                return 0;
        }
    }

    public static int convertDirection(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79510")) {
            // Maps numeric direction codes to small indexes. 508, 509 and 510 give 0, 1 and 2. 511
            // to 514 give 0 to 3, so 508 and 511 both yield 0. Any other code gives 0.
            return ((Integer) ipChange.ipc$dispatch("79510", new Object[]{Integer.valueOf(direction)})).intValue();
        }
        switch (direction) {
            case 508:
                return 0;
            case 509:
                return 1;
            case 510:
                return 2;
            case 511:
                return 0;
            case 512:
                return 1;
            case 513:
                return 2;
            case 514:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Sets node.alpha. A Number is used as is. Anything else is turned into text with
     * String.valueOf, so null becomes the text null, and that text is parsed with 1.0 passed as
     * the default.
     */
    public static class AlphaParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        AlphaParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80480")) {
                ipChange.ipc$dispatch("80480", new Object[]{this, attr, value, node});
            } else {
                node.alpha = value instanceof Number ? ((Number) value).floatValue() : ValueUtils.parseFloat(String.valueOf(value), 1.0F);
            }
        }
    }

    /**
     * Sets node.animateLayoutChange from a Boolean, or from a String that must be exactly true;
     * for example TRUE gives false. Values of any other type leave the field as it was.
     */
    public static class AnimateLayoutChangeParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        AnimateLayoutChangeParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79698")) {
                ipChange.ipc$dispatch("79698", new Object[]{this, attr, value, node});
            } else if (value instanceof Boolean) {
                node.animateLayoutChange = Boolean.TRUE.equals(value);
            } else if (value instanceof String) {
                node.animateLayoutChange = "true".equals(value);
            }
        }
    }

    /**
     * A String value is stored as node.accessibilityElementType. Any non-String value, including
     * null, clears the field to null.
     */
    public static class AccessibilityElementTypeParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        AccessibilityElementTypeParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80996")) {
                ipChange.ipc$dispatch("80996", new Object[]{this, attr, value, node});
            } else {
                node.accessibilityElementType = value instanceof String ? (String) value : null;
            }
        }
    }

    /**
     * A String value is stored as node.accessibilityHint. Any non-String value clears it to null.
     */
    public static class AccessibilityHintParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        AccessibilityHintParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80779")) {
                ipChange.ipc$dispatch("80779", new Object[]{this, attr, value, node});
            } else {
                node.accessibilityHint = value instanceof String ? (String) value : null;
            }
        }
    }

    /**
     * Stores String.valueOf(value) in node.accessibilityLabel. Numbers become their text form, and
     * null becomes the four-letter text null rather than a null field.
     */
    public static class AccessibilityLabelParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        AccessibilityLabelParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80645")) {
                ipChange.ipc$dispatch("80645", new Object[]{this, attr, value, node});
            } else {
                node.accessibilityLabel = String.valueOf(value);
            }
        }
    }

    /**
     * Resolves a class name to a Class and stores it in node.accessibilityNodeInfoClass. A
     * non-String or empty value leaves the field as it was.
     */
    public static class AccessibilityNodeClassParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        /**
         * Cache of resolved classes, keyed by the full class name after any prefixing. It is
         * shared by every instance and every node, and it is a ConcurrentHashMap so lookups from
         * different threads do not need extra locking. Only successful lookups are stored, so a
         * failing name is retried on each call.
         */
        static ConcurrentHashMap<String, Class> sClassMap = new ConcurrentHashMap<>();

        AccessibilityNodeClassParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80025")) {
                ipChange.ipc$dispatch("80025", new Object[]{this, attr, value, node});
                return;
            }
            String className = null;
            if (value instanceof String) {
                className = (String) value;
            }

            if (TextUtils.isEmpty(className)) {
                return;
            }

            // A name with no dot is treated as a widget class name. For example, Button becomes
            // android.widget.Button, while com.example.MyView is used unchanged.
            if (className.indexOf(".") < 0) {
                className = "android.widget." + className;
            }

            if (sClassMap.containsKey(className)) {
                node.accessibilityNodeInfoClass = sClassMap.get(className);
            } else {
                try {
                    Class clazz = Class.forName(className);
                    sClassMap.put(className, clazz);
                    node.accessibilityNodeInfoClass = clazz;
                } catch (Throwable e) {
                    KbdLog.e("error occur while get accessibility node info class.", e);
                }
            }
        }
    }

    /**
     * Only an actual Boolean TRUE selects. The string true, or any other value, sets
     * node.accessibilitySelected to false.
     */
    public static class AccessibilitySelectedParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        AccessibilitySelectedParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80773")) {
                ipChange.ipc$dispatch("80773", new Object[]{this, attr, value, node});
            } else {
                node.accessibilitySelected = Boolean.TRUE.equals(value);
            }
        }
    }

    /**
     * Sets either a plain background color or a list of per-state colors. Unlike BackgroundParser,
     * it does not read gradient text.
     */
    public static class BackgroundColorParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        BackgroundColorParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79481")) {
                ipChange.ipc$dispatch("79481", new Object[]{this, attr, value, node});
            } else if (value instanceof Map) {
                TemplateObject colorMap = (TemplateObject) value;
                Set<Map.Entry<String, Object>> stateInfos = colorMap.entrySet();
                List<BackgroundUtil.StateInfo> stateInfoList = new ArrayList<>();
                for (Map.Entry<String, Object> en : stateInfos) {
                    int[] key = BackgroundUtil.STATE_IDS_MAP.get(en.getKey());
                    Object obj = en.getValue();
                    String colorName = String.valueOf(obj);
                    Object value2 = FlexParseUtil.getHtmlColor(colorName, node.getMistContext().isAppX());

                    if (key != null) {
                        BackgroundUtil.StateInfo stateInfo = new BackgroundUtil.StateInfo(key, (Integer) value2);
                        stateInfoList.add(stateInfo);
                    }
                }
                node.stateInfoList = stateInfoList;
            } else if (value instanceof Number) {
                // A Number is taken as an already-packed color int and stored directly.
                node.backgroundColor = ((Number) value).intValue();
            } else {
                // Any other value is read as a string. Non-empty text is parsed as a color, with
                // the isAppX flag passed along. An empty string changes nothing. null resets the
                // color to transparent and clears any background drawable, including one set
                // earlier by BackgroundParser.
                String valueStr = (String) value;
                if (!TextUtils.isEmpty(valueStr)) {
                    node.backgroundColor = FlexParseUtil.getHtmlColor(valueStr, node.getMistContext().isAppX());
                } else if (value == null) {
                    node.backgroundColor = Color.TRANSPARENT;
                    node.backgroundDrawable = null;
                }
            }
        }
    }

    /**
     * Like BackgroundColorParser, but a string that starts with linear-gradient becomes a gradient
     * drawable instead of a plain color.
     */
    public static class BackgroundParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        /**
         * Placeholder strings used by parseTopLevelArguments. Each parenthesised group's inner
         * text is swapped for ... before splitting, then restored afterwards.
         */
        static final String REPLACEMENT_DOT = "...";
        static final String REPLACEMENT_DOT_COMMA = "(...)";
        static final String COMMA_PRE = "(";
        static final String COMMA_POST = ")";
        /**
         * Matches the text right after an opening parenthesis, up to but not including the next
         * closing parenthesis. For example, in rgba(0,0,0,0.5) it matches 0,0,0,0.5.
         */
        static final Pattern PATTERN = Pattern.compile("(?<=\\()[^\\)]+");

        BackgroundParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80137")) {
                ipChange.ipc$dispatch("80137", new Object[]{this, attr, value, node});
            } else if (value instanceof Number) {
                node.backgroundColor = ((Number) value).intValue();
            } else if (value instanceof Map) {
                TemplateObject colorMap = (TemplateObject) value;
                Set<Map.Entry<String, Object>> stateInfos = colorMap.entrySet();
                List<BackgroundUtil.StateInfo> stateInfoList = new ArrayList<>();
                for (Map.Entry<String, Object> en : stateInfos) {
                    int[] key = BackgroundUtil.STATE_IDS_MAP.get(en.getKey());
                    Object obj = en.getValue();
                    String colorName = String.valueOf(obj);
                    Object value2 = FlexParseUtil.getHtmlColor(colorName, node.getMistContext().isAppX());

                    if (key != null) {
                        BackgroundUtil.StateInfo stateInfo = new BackgroundUtil.StateInfo(key, (Integer) value2);
                        stateInfoList.add(stateInfo);
                    }
                }
                node.stateInfoList = stateInfoList;
            } else {
                String valueStr = (String) value;
                String linear = "linear-gradient";
                // Strips the leading linear-gradient( and the final character. For example,
                // linear-gradient(90deg, red 0%, blue 100%) leaves 90deg, red 0%, blue 100%. The
                // result is split on commas outside parentheses, so a comma inside rgba(...) does
                // not break a color stop apart.
                if (!TextUtils.isEmpty(valueStr) && valueStr.startsWith(linear)) {
                    // linear-gradient(#...colorFrom 0%,#...colorTo 100%)
                    String gradientStr = valueStr.substring(linear.length() + 1, valueStr.length() - 1);
                    String[] splits = parseTopLevelArguments(gradientStr, ",\\s*");
                    if (splits.length > 0) {
                        // The first argument is the direction, and each later argument is one
                        // color stop. The example above gives two colors and two positions.
                        int[] colorArr = new int[splits.length - 1];
                        long[] positions = new long[splits.length - 1];
                        for (int i = 1; i < splits.length; ++i) {
                            if (!TextUtils.isEmpty(splits[i])) {
                                // 第一个是颜色 第二个是位置
                                String[] tmps2 = parseTopLevelArguments(splits[i], "\\s+");
                                if (tmps2.length > 0) {
                                    colorArr[i - 1] = FlexParseUtil.getHtmlColor(tmps2[0], node.getMistContext().isAppX());
                                }
                                if (tmps2.length > 1 && !TextUtils.isEmpty(tmps2[1])) {
                                    positions[i - 1] = FlexParseUtil.parseDimension(tmps2[1], FlexDimension.AUTO(), node.getMistContext().isAppX());
                                }
                            }
                        }

                        // Orientation优先，无法识别时再按角度解析
                        GradientDrawable.Orientation orientation = BackgroundUtil.parseOrientation(splits[0]);
                        // If the direction is neither a known orientation nor a readable angle, no
                        // drawable is created and the node keeps its previous background.
                        if (orientation != null) {
                            node.backgroundDrawable = (BackgroundUtil.createLinearGradientDrawable(orientation, 0, colorArr, positions));
                        } else {
                            double angle = BackgroundUtil.parseAngle(splits[0]);
                            if (!Double.isNaN(angle)) {
                                node.backgroundDrawable = (BackgroundUtil.createLinearGradientDrawable(null, angle, colorArr, positions));
                            }
                        }

                    }
                } else if (!TextUtils.isEmpty(valueStr)) {
                    // Text that is not a gradient is parsed as a plain color. Empty text changes
                    // nothing, and null clears both the color and the drawable, as in
                    // BackgroundColorParser.
                    node.backgroundColor = FlexParseUtil.getHtmlColor(valueStr, node.getMistContext().isAppX());
                } else if (value == null) {
                    node.backgroundColor = Color.TRANSPARENT;
                    node.backgroundDrawable = null;
                }
            }
        }

        private String[] parseTopLevelArguments(String argString, String separator) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80149")) {
                return (String[]) ipChange.ipc$dispatch("80149", new Object[]{this, argString, separator});
            }
            // Splits argString on separator without cutting inside parentheses. Example: a,
            // rgba(0,0,0,0.5) 0% first collects 0,0,0,0.5 into the queue. The group is then
            // replaced, giving a, rgba(...) 0%. That text is split into a and rgba(...) 0%, and
            // the second piece is restored to rgba(0,0,0,0.5) 0%. The queued originals are handed
            // out in order of appearance.
            Matcher matcher = PATTERN.matcher(argString);
            Queue<String> retList = new LinkedList<>();
            while (matcher.find()) {
                retList.offer(matcher.group());
            }
            // With no parenthesised group, a plain split gives the same answer without the
            // replace-and-restore work.
            if (retList.peek() == null) {
                return argString.split(separator);
            }
            String[] result = matcher.replaceAll(REPLACEMENT_DOT).split(separator);
            for (int i = 0, length = result.length; i < length; i++) {
                if (result[i] != null && result[i].contains(REPLACEMENT_DOT_COMMA)) {
                    String origin = retList.poll();
                    result[i] = result[i].replace(REPLACEMENT_DOT_COMMA, COMMA_PRE + origin + COMMA_POST);
                }
            }
            return result;
        }
    }

    /**
     * Writes border colors into node.borderColor. Indexes 0 to 3 are left, top, right and bottom,
     * and 4 is the all-sides key. Both long and short key spellings map to the same indexes.
     */
    public static class BorderColorParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        static final String[] KEYS = {"border-left-color", "border-top-color", "border-right-color", "border-bottom-color", "border-color"};
        static final Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }
            sIndexMap.put("_blc", 0);
            sIndexMap.put("_btc", 1);
            sIndexMap.put("_brc", 2);
            sIndexMap.put("_bbc", 3);
            sIndexMap.put("_bdc", 4);
        }

        BorderColorParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79905")) {
                ipChange.ipc$dispatch("79905", new Object[]{this, attr, value, node});
            } else if (value instanceof Number) {
                for (int i = 0, borderColorLength = node.borderColor.length; i < borderColorLength; i++) {
                    node.borderColor[i] = ((Number) value).intValue();
                }
                node.hasBorderColor = true;
            } else {
                // attr must be one of the registered keys, since the Integer result is unboxed.
                int index = sIndexMap.get(attr);
                boolean isAppX = node.getMistContext().isAppX();
                // When the color text cannot be read, the fallback passed in is black if isAppX is
                // set and transparent otherwise.
                int color = FlexParseUtil.getHtmlColor((String) value, isAppX ? Color.BLACK : Color.TRANSPARENT, isAppX);
                // A single side index writes one slot. Index 4 (border-color or _bdc) fills every
                // slot when the array has at most four entries. Any other case marks the border as
                // having no color.
                if (index < node.borderColor.length) {
                    node.borderColor[index] = color;
                    node.hasBorderColor = true;
                } else if (index == 4) {
                    Arrays.fill(node.borderColor, color);
                    node.hasBorderColor = true;
                } else {
                    node.hasBorderColor = false;
                }
            }
        }
    }

    /**
     * Sets node.borderStyle by exact match against each BorderStyle's nativeString. Unknown text,
     * other types and null, which becomes the text null, all fall back to SOLID.
     */
    public static class BorderStyleParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        static final HashMap<String, BorderStyle> sBorderStyleMap = new HashMap<String, BorderStyle>() {
            {
                for (BorderStyle bs : BorderStyle.values()) {
                    put(bs.nativeString, bs);
                }
            }
        };

        BorderStyleParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79732")) {
                ipChange.ipc$dispatch("79732", new Object[]{this, attr, value, node});
            } else {
                node.borderStyle = sBorderStyleMap.containsKey(String.valueOf(value)) ? sBorderStyleMap.get(String.valueOf(value)) : BorderStyle.SOLID;
            }
        }
    }

    /**
     * Writes border widths into the flex node's border array. Indexes 0 to 3 are left, top, right
     * and bottom, and index 4 is the shorthand.
     */
    public static class BorderWidthParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        static final String[] KEYS = {"border-left-width", "border-top-width", "border-right-width", "border-bottom-width", "border-width"};
        static final Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }
            sIndexMap.put("_blw", 0);
            sIndexMap.put("_btw", 1);
            sIndexMap.put("_brw", 2);
            sIndexMap.put("_bbw", 3);
            sIndexMap.put("_bdw", 4);
        }

        BorderWidthParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80231")) {
                ipChange.ipc$dispatch("80231", new Object[]{this, key, value, node});
                return;
            }
            // key must be registered in sIndexMap, since the lookup result is unboxed to int.
            int index = sIndexMap.get(key);
            if (index < 4) {
                // initBorder is called before any write so that border can be written to. A Number
                // is stored with type 1; text that cannot be read falls back to ZERO.
                node.getFlexNode().initBorder();
                long dimension = FlexDimension.ZERO();
                node.getFlexNode().border[index] = value instanceof Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension((String) value, dimension, node.getMistContext().isAppX());
            } else if (index == 4) {
                node.getFlexNode().initBorder();
                // The shorthand hands the raw value to DisplayFlexNode.fillMultiValue, which fills
                // slots 0 through 4 of border.
                DisplayFlexNode.fillMultiValue(value, node.getFlexNode().border, 0, 4, false, node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Reads only the blur radius from a box-shadow string and turns it into node.elevation.
     * Offsets and color are not used, and non-String values are ignored.
     */
    public static class BoxShadowParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        /**
         * Divisor applied to the radius after it is converted to pixels. For example, a radius
         * that comes out at 12.6 px gives an elevation of 20.
         */
        final float factor = 0.63f;

        BoxShadowParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79418")) {
                ipChange.ipc$dispatch("79418", new Object[]{this, attr, value, node});
                return;
            }
            if (value instanceof String) {
                String valueString = (String) value;
                String radius = null;
                // When a color starts with rgb after some leading text, only the text before rgb
                // is tokenised and the third token is the radius. For 0 2px 8px rgba(0,0,0,.2),
                // the text before rgb is 0 2px 8px, its tokens are 0, 2px and 8px, and the radius
                // is 8px.
                if (valueString.indexOf("rgb") > 0) {//有颜色区分
                    String tmp = null;
                    String[] splits = valueString.split("rgb");
                    if (splits.length > 1) {
                        splits = splits[0].split("\\s+");
                    } else {
                        splits = null;
                    }
                    if (splits != null && splits.length > 2) {
                        tmp = splits[2];
                    }
                    radius = tmp;
                } else if (valueString.indexOf("#") > 0) {
                    String tmp = null;
                    String[] splits = valueString.split("#");
                    if (splits.length > 1) {
                        splits = splits[0].split("\\s+");
                    } else {
                        splits = null;
                    }
                    if (splits != null && splits.length > 2) {
                        tmp = splits[2];
                    }
                    radius = tmp;
                } else {//没有颜色区分
                    // Without a recognised color after the first character, the whole string is
                    // tokenised and its third token is used. If there are fewer than three tokens,
                    // radius stays null.
                    String tmp = null;
                    String[] splits = valueString.split("\\s+");
                    if (splits.length > 2) {
                        tmp = splits[2];
                    }
                    radius = tmp;
                }
                // A radius that cannot be read falls back to ZERO, which after the conversion
                // below gives an elevation of 0.
                long dimension = FlexParseUtil.parseDimension(radius, FlexDimension.ZERO(), node.getMistContext().isAppX());
                // dimension转像素后除以factor
                float density = FlexParseUtil.getDensity();

                float radiusPx = FlexDimension.getPixelValue(dimension, density);
                radiusPx /= factor;
                if (radiusPx < 0) {
                    //阴影半径不支持负数
                    radiusPx = 0;
                }
                node.elevation = radiusPx;
            }
        }
    }

    /**
     * Writes corner radii into node.cornerRadius, which holds two slots per corner. Top-left uses
     * slots 0 and 1, top-right 2 and 3, bottom-right 4 and 5, and bottom-left 6 and 7. Index 4 is
     * the all-corners key.
     */
    public static class CornerRadiusParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        /**
         * The two arrays list corners in the same order, so corner-radius-top-left and
         * border-top-left-radius both map to index 0.
         */
        static final String[] KEYS = {"corner-radius-top-left", "corner-radius-top-right", "corner-radius-bottom-right", "corner-radius-bottom-left", "corner-radius"};
        static final String[] KEYS_APPX = {"border-top-left-radius", "border-top-right-radius", "border-bottom-right-radius", "border-bottom-left-radius", "border-radius"};
        static final Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }

            i = 0;
            for (String key : KEYS_APPX) {
                sIndexMap.put(key, i++);
            }

            sIndexMap.put("_crtl", 0);
            sIndexMap.put("_crtr", 1);
            sIndexMap.put("_crbr", 2);
            sIndexMap.put("_crbl", 3);
            sIndexMap.put("_cr", 4);
        }

        CornerRadiusParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79975")) {
                ipChange.ipc$dispatch("79975", new Object[]{this, key, value, node});
                return;
            }
            long dimension = FlexDimension.ZERO();
            // The array is created lazily on the first corner key, with every slot set to ZERO.
            // Corners that are never mentioned therefore stay at zero radius.
            if (node.cornerRadius == null) {
                node.cornerRadius = new long[8];
                Arrays.fill(node.cornerRadius, FlexDimension.ZERO());
            }
            Integer index = sIndexMap.get(key);
            // A Number is stored with type 1. Text is parsed with ZERO as the default.
            long tempValue = value instanceof Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension((String) value, dimension, node.getMistContext().isAppX());
            // When the context's auto scale differs from 1, type 1 values are multiplied by it.
            // For example, a radius of 8 with a scale of 1.5 is stored as 12. Values of other
            // types are kept as parsed.
            float depth = node.getMistContext().getAutoScale();
            // 点单位的圆角按自动缩放比例缩放
            if (Float.compare(depth, 1) != 0 && FlexDimension.type(tempValue) == 1) {
                final float radius = (float) (FlexDimension.num(tempValue) * depth);
                tempValue = FlexDimension.create(radius, 1);
            }

            // key must be registered, because index is unboxed here. Index 4 overwrites all eight
            // slots, and any other index writes the pair of slots for its corner.
            if (index.intValue() == 4) {
                Arrays.fill(node.cornerRadius, tempValue);
            } else {
                node.cornerRadius[index.intValue() * 2] = tempValue;
                node.cornerRadius[index.intValue() * 2 + 1] = tempValue;
            }
        }
    }

    /**
     * Sets node.clip from a Boolean, or parses a String with false as the default. Note that
     * OverFlowParser writes the same field.
     */
    public static class ClipParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        ClipParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79608")) {
                ipChange.ipc$dispatch("79608", new Object[]{this, attr, value, node});
            } else {
                node.clip = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean((String) value, false);
            }
        }
    }

    /**
     * Sets node.disableAccessibility from a Boolean. Any other value is passed through
     * String.valueOf and parsed with false as the default.
     */
    public static class DisableAccessibilityParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        DisableAccessibilityParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80662")) {
                ipChange.ipc$dispatch("80662", new Object[]{this, attr, value, node});
            } else {
                node.disableAccessibility = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), false);
            }
        }
    }

    /**
     * Converts the value to pixels for node.elevation. A Number is stored with type 1 before
     * conversion. Text falls back to ZERO when it cannot be read.
     */
    public static class ElevationParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        ElevationParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80866")) {
                ipChange.ipc$dispatch("80866", new Object[]{this, attr, value, node});
                return;
            }
            // Density comes from the context's display info. BoxShadowParser, which writes the
            // same field, gets its density from FlexParseUtil.getDensity instead.
            float density = node.getMistContext().getDisplayInfo().getDisplayMetrics().density;
            long dimensionDefVal = FlexDimension.ZERO();
            node.elevation = FlexDimension.getPixelValue(value instanceof Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension((String) value, dimensionDefVal, node.getMistContext().isAppX()), density);
        }
    }

    /**
     * Sets node.userInteractionEnabled from a Boolean, or parses a String with false as the
     * default.
     */
    public static class InteractionEnableParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        InteractionEnableParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79650")) {
                ipChange.ipc$dispatch("79650", new Object[]{this, attr, value, node});
            } else {
                node.userInteractionEnabled = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean((String) value, false);
            }
        }
    }

    /**
     * Sets node.isAccessibilityElement. Unlike the other boolean parsers here, text that cannot be
     * parsed defaults to true.
     */
    public static class IsAccessibilityElementParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        IsAccessibilityElementParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79583")) {
                ipChange.ipc$dispatch("79583", new Object[]{this, attr, value, node});
            } else {
                node.isAccessibilityElement = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), true);
            }
        }
    }

    /**
     * Sets the flex node's fixed flag from a Boolean, or from text with false as the default.
     * PositionParser writes the same flag when isAppX is set.
     */
    public static class LayoutFixedParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        LayoutFixedParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79717")) {
                ipChange.ipc$dispatch("79717", new Object[]{this, attr, value, node});
            } else {
                node.getFlexNode().fixed = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), false);
            }
        }
    }

    /**
     * Sets the flex node's alignSelf. A Number goes through convertAlignEnum. A string is parsed
     * by InlineFlexParseUtil when isAppX is set and by FlexParseUtil otherwise. Both parsers
     * receive 0 as the default.
     */
    public static class LayoutFlexAlignParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        LayoutFlexAlignParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80632")) {
                ipChange.ipc$dispatch("80632", new Object[]{this, attr, value, node});
            } else if (value instanceof Number) {
                node.getFlexNode().alignSelf = NodeStyleParser.convertAlignEnum(((Number) value).intValue());
            } else if (node.getMistContext().isAppX()) {
                node.getFlexNode().alignSelf = InlineFlexParseUtil.parseFlexAlign((String) value, 0);
            } else {
                node.getFlexNode().alignSelf = FlexParseUtil.parseFlexAlign((String) value, 0);
            }
        }
    }

    /**
     * Sets flexBasis. A Length is converted with the isAppX flag. A Number is stored with
     * FlexDimension.create. Anything else is parsed as text, with UNDEFINED passed as the default.
     */
    public static class LayoutFlexBasisParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        LayoutFlexBasisParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80624")) {
                ipChange.ipc$dispatch("80624", new Object[]{this, attr, value, node});
                return;
            }
            if (value instanceof Length) {
                Length lengthObj = (Length) value;
                node.getFlexNode().flexBasis = FlexParseUtil.fromLength(lengthObj, node.getMistContext().isAppX());
            } else if (value instanceof Number) {
                node.getFlexNode().flexBasis = FlexDimension.create(((Number) value).floatValue());
            } else {
                node.getFlexNode().flexBasis = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Sets flexGrow from a Number, or from text parsed with 0 as the default.
     */
    public static class LayoutFlexGrowParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        LayoutFlexGrowParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80100")) {
                ipChange.ipc$dispatch("80100", new Object[]{this, attr, value, node});
                return;
            }
            node.getFlexNode().flexGrow = value instanceof Number ? ((Number) value).floatValue() : ValueUtils.parseFloat((String) value, 0);
        }
    }

    /**
     * Reads a flex value as a basis alone, with UNDEFINED as the text default. parse itself sends
     * the flex shorthand to LayoutFlexW3cParser, not here.
     */
    public static class LayoutFlexParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        public static final String KEY = "flex";

        LayoutFlexParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79987")) {
                ipChange.ipc$dispatch("79987", new Object[]{this, attr, value, node});
            } else if (value instanceof Number) {
                node.getFlexNode().flexBasis = FlexDimension.create(((Number) value).floatValue());
            } else {
                node.getFlexNode().flexBasis = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Sets flexShrink from a Number, or from String.valueOf(value) parsed with 1 as the default.
     */
    public static class LayoutFlexShrinkParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        LayoutFlexShrinkParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79559")) {
                ipChange.ipc$dispatch("79559", new Object[]{this, attr, value, node});
            } else {
                node.getFlexNode().flexShrink = value instanceof Number ? ((Number) value).floatValue() : ValueUtils.parseFloat(String.valueOf(value), 1.0F);
            }
        }
    }

    /**
     * Interprets the flex shorthand and always sets grow, shrink and basis together. Only the
     * first whitespace-separated token is read, so flex: 2 1 100px gives grow 2, shrink 1 and
     * basis ZERO.
     */
    public static class LayoutFlexW3cParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        LayoutFlexW3cParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80810")) {
                ipChange.ipc$dispatch("80810", new Object[]{this, attr, value, node});
                return;
            }
            DisplayFlexNode flexNode = node.getFlexNode();
            // value: number 或 string
            if (value instanceof Number) {
                // A bare number n gives grow n, shrink 1 and basis ZERO. For example, flex: 3 lets
                // the item take three shares of the free space, starting from zero size.
                flexNode.flexGrow = ((Number) value).floatValue();
                flexNode.flexShrink = 1;
                flexNode.flexBasis = FlexDimension.ZERO();
            } else {
                String[] arr = String.valueOf(value).trim().split("\\s+");
                if (arr.length > 0) {
                    // none gives grow 0, shrink 0 and basis AUTO. auto gives grow 1, shrink 1 and
                    // basis AUTO.
                    if (TextUtils.equals("none", arr[0])) {
                        flexNode.flexGrow = 0;
                        flexNode.flexShrink = 0;
                        flexNode.flexBasis = FlexDimension.AUTO();
                    } else if (TextUtils.equals("auto", arr[0])) {
                        flexNode.flexGrow = 1;
                        flexNode.flexShrink = 1;
                        flexNode.flexBasis = FlexDimension.AUTO();
                    } else {
                        // Any other first token is read as the grow factor, with 0 as the default,
                        // together with shrink 1 and basis ZERO.
                        flexNode.flexGrow = ValueUtils.parseFloat(arr[0], 0.0f);
                        flexNode.flexShrink = 1;
                        flexNode.flexBasis = FlexDimension.ZERO();
                    }
                }
            }
        }
    }

    /**
     * Writes margins into the flex node's margin array. Index 0 is left, 1 top, 2 right, 3 bottom,
     * 4 start and 5 end. Index 6 is the margin shorthand, 7 is margin-horizontal and 8 is
     * margin-vertical. key must be registered, since the lookup result is unboxed.
     */
    public static class LayoutMarginParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        final static String[] KEYS = {"margin-left", "margin-top", "margin-right", "margin-bottom", "margin-start", "margin-end", "margin", "margin-horizontal", "margin-vertical"};
        final static Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }

            sIndexMap.put("_mgl", 0);
            sIndexMap.put("_mgt", 1);
            sIndexMap.put("_mgr", 2);
            sIndexMap.put("_mgb", 3);
            // _mg maps to the shorthand index 6, not to a slot, so it goes through fillMultiValue.
            sIndexMap.put("_mg", 6);
        }

        LayoutMarginParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80061")) {
                ipChange.ipc$dispatch("80061", new Object[]{this, key, value, node});
                return;
            }
            int index = sIndexMap.get(key);
            if (index < 6) {
                // The four physical sides default to ZERO when text cannot be read. start and end
                // default to UNDEFINED, which keeps them distinct from an explicit zero.
                long dimension = index < 4 ? FlexDimension.ZERO() : FlexDimension.UNDEFINED();
                node.getFlexNode().margin[index] = value instanceof Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension((String) value, dimension, node.getMistContext().isAppX());
            } else if (index == 6) {
                // The shorthand passes the raw value to fillMultiValue over slots 0 to 4. Per-side
                // keys applied later in parse override the slots it fills.
                DisplayFlexNode.fillMultiValue(value, node.getFlexNode().margin, 0, 4, false, node.getMistContext().isAppX());
            } else {
                // margin-horizontal (index 7) passes direction 0 and margin-vertical (index 8)
                // passes direction 1 to fillSingleDirectionValue.
                DisplayFlexNode.fillSingleDirectionValue(value, node.getFlexNode().margin, index == 7 ? 0 : 1);
            }
        }
    }

    /**
     * Writes max-width into slot 0 and max-height into slot 1 of maxSize. A Number is stored
     * directly. Other values go through setDimensionArray, so empty text or null leaves the slot
     * unchanged.
     */
    public static class LayoutMaxSizeParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        final static String[] KEYS = {"max-width", "max-height"};
        final static Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }

            sIndexMap.put("_mxw", 0);
            sIndexMap.put("_mxh", 1);
        }

        LayoutMaxSizeParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80008")) {
                ipChange.ipc$dispatch("80008", new Object[]{this, key, value, node});
                return;
            }
            int index = sIndexMap.get(key);
            if (value instanceof Number) {
                node.getFlexNode().maxSize[sIndexMap.get(key)] = FlexDimension.create(((Number) value).floatValue());
            } else {
                setDimensionArray(node.getFlexNode().maxSize, index, value, node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Writes min-width into slot 0 and min-height into slot 1 of minSize. An unregistered key is
     * ignored instead of being looked up; other values are handled as in the max parser.
     */
    public static class LayoutMinSizeParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        final static String[] KEYS = {"min-width", "min-height"};
        final static Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }

            sIndexMap.put("_mnw", 0);
            sIndexMap.put("_mnh", 1);
        }

        LayoutMinSizeParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80462")) {
                ipChange.ipc$dispatch("80462", new Object[]{this, key, value, node});
            } else if (!sIndexMap.containsKey(key)) {
            } else {
                int index = sIndexMap.get(key);
                if (value instanceof Number) {
                    node.getFlexNode().minSize[sIndexMap.get(key)] = FlexDimension.create(((Number) value).floatValue());
                } else {
                    setDimensionArray(node.getFlexNode().minSize, index, value, node.getMistContext().isAppX());
                }
            }
        }
    }

    public static class LayoutPaddingParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        final static String[] KEYS = {"padding-left", "padding-top", "padding-right", "padding-bottom", "padding-start", "padding-end", "padding"};
        final static Map<String, Integer> sIndexMap = new HashMap<>();

        /**
         * Fills the static sIndexMap each time an instance is built, rather than once at class
         * load. Building it again only rewrites the same pairs. Indexes match the margin parser's
         * layout, with padding and _pd mapped to the shorthand index 6.
         */
        LayoutPaddingParser() {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }
            sIndexMap.put("_pdl", 0);
            sIndexMap.put("_pdt", 1);
            sIndexMap.put("_pdr", 2);
            sIndexMap.put("_pdb", 3);
            sIndexMap.put("_pd", 6);
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79961")) {
                ipChange.ipc$dispatch("79961", new Object[]{this, key, value, node});
                return;
            }
            int index = sIndexMap.get(key);
            if (index < 6) {
                // Physical sides default to ZERO and start/end to UNDEFINED when text cannot be
                // read, as for margins.
                long dimension = index < 4 ? FlexDimension.ZERO() : FlexDimension.UNDEFINED();
                node.getFlexNode().padding[index] = value instanceof Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension((String) value, dimension, node.getMistContext().isAppX());
            } else {
                // Every index from 6 up goes to fillMultiValue over slots 0 to 4. The padding keys
                // have no horizontal or vertical variants.
                DisplayFlexNode.fillMultiValue(value, node.getFlexNode().padding, 0, 4, false, node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Writes width into slot 0 and height into slot 1 of the flex node's size array. Text that
     * cannot be read gives AUTO, and an unregistered key computes the value but writes nothing.
     */
    public static class LayoutSizeParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        final static String[] KEYS = {"width", "height"};
        final static Map<String, Integer> sIndexMap = new HashMap<>();

        static {
            int i = 0;
            for (String key : KEYS) {
                sIndexMap.put(key, i++);
            }

            sIndexMap.put("_w", 0);
            sIndexMap.put("_h", 1);
        }

        LayoutSizeParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80493")) {
                ipChange.ipc$dispatch("80493", new Object[]{this, key, value, node});
                return;
            }
            long size = value instanceof Number ? FlexDimension.create(((Number) value).floatValue()) : FlexParseUtil.parseDimension((String) value, FlexDimension.AUTO(), node.getMistContext().isAppX());
            Integer index = sIndexMap.get(key);
            if (index != null) {
                node.getFlexNode().size[index] = size;
            }
        }
    }

    /**
     * Pairs an expression with a constant value. Both fields are set once in the constructor and
     * never change afterwards.
     */
    public static class MutableValue {
        final ExpressionNode expression;
        final Object constValue;

        MutableValue(ExpressionNode expression, Object constValue) {
            this.expression = expression;
            this.constValue = constValue;
        }
    }

    /**
     * Reads a list of one to four lengths, extending each side in the same spirit as the CSS
     * shorthand. Non-list values and empty lists leave node.enlargeSize as it was; a non-empty
     * list always replaces it with a new array.
     */
    public static class NodeEnlargeSizeParser extends AbsAttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        NodeEnlargeSizeParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79940")) {
                ipChange.ipc$dispatch("79940", new Object[]{this, attr, value, node});
            } else if (value instanceof List) {
                List list = (List) value;
                if (list.size() > 0) {
                    // The first item fills all four slots. The second sets slots 1 and 3, the
                    // third sets slot 2 and the fourth sets slot 3. For example, [4, 8] gives 4,
                    // 8, 4, 8 and [4, 8, 12] gives 4, 8, 12, 8. Items after the fourth are read
                    // but not stored.
                    node.enlargeSize = new long[4];
                    for (int i = 0; i < list.size(); i++) {
                        Object obj = list.get(i);
                        // Numbers are stored with type 1. Anything else is converted with
                        // String.valueOf and parsed with ZERO as the default.
                        long dimension = obj instanceof Number ? FlexDimension.create(((Number) obj).floatValue(), 1) : FlexParseUtil.parseDimension(String.valueOf(obj), FlexDimension.ZERO(), node.getMistContext().isAppX());
                        if (i == 0) {
                            node.enlargeSize[0] = dimension;
                            node.enlargeSize[1] = dimension;
                            node.enlargeSize[2] = dimension;
                            node.enlargeSize[3] = dimension;
                        } else if (i == 1) {
                            node.enlargeSize[1] = dimension;
                            node.enlargeSize[3] = dimension;
                        } else if (i == 2) {
                            node.enlargeSize[2] = dimension;
                        } else if (i == 3) {
                            node.enlargeSize[3] = dimension;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes left, top, right and bottom into node.position slots 0 to 3. A Number is stored with
     * type 1, and text falls back to UNDEFINED when it cannot be read.
     */
    public static class PositionDimensionParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;
        final static String[] KEYS = {"left", "top", "right", "bottom"};

        final static Map<String, Integer> INDEX = new HashMap<>();

        static {

            for (int i = 0, len = KEYS.length; i < len; ++i) {
                INDEX.put(KEYS[i], i);
            }

        }

        PositionDimensionParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79665")) {
                ipChange.ipc$dispatch("79665", new Object[]{this, key, value, node});
                return;
            }
            long valueLong = value instanceof Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.UNDEFINED(), node.getMistContext().isAppX());
            Integer index = INDEX.get(key);
            if (index != null) {
                node.position[index] = valueLong;
            } else {
                Arrays.fill(node.position, valueLong);
            }
        }
    }

    /**
     * Used only when the context's isAppX is set. There, fixed becomes true for exactly absolute
     * and false for every other value, such as relative. Without isAppX the node is left
     * untouched.
     */
    public static class PositionParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        PositionParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79627")) {
                ipChange.ipc$dispatch("79627", new Object[]{this, key, value, node});
            } else if (node.getMistContext().isAppX()) {
                node.getFlexNode().fixed = "absolute".equals(value);
            }
        }
    }

    /**
     * Only hidden sets node.visibilityHidden to true. Any other value, such as visible, leaves the
     * field as it was rather than clearing it.
     */
    public static class VisibilityParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        VisibilityParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80837")) {
                ipChange.ipc$dispatch("80837", new Object[]{this, attr, value, node});
            } else if (TextUtils.equals(String.valueOf(value), "hidden")) {
                node.visibilityHidden = true;
            }
        }
    }

    /**
     * Sets node.clip to true for hidden in any letter case, and to false for every other value
     * including null. Because clip writes the same field, the key applied later wins.
     */
    public static class OverFlowParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        OverFlowParser() {
        }

        @Override
        public void parse(String attr, Object value, DisplayNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80176")) {
                ipChange.ipc$dispatch("80176", new Object[]{this, attr, value, node});
            } else {
                node.clip = String.valueOf(value).equalsIgnoreCase("hidden");
            }
        }
    }
}
