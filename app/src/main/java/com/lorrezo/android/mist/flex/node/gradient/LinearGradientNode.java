/*
 * Layout node for a linear gradient. The style parsers fill in the direction, start and end
 * points, colors and stop factors, and createShader turns them into an Android LinearGradient over
 * the node's layout bounds. getViewInternal mounts the bounds on a GradientView, which moves them
 * to the origin, before it builds the shader. getContentInternal instead returns a
 * LinearGradientDrawable with border settings when rasterizing is supported, and falls back to a
 * view otherwise. Except for direction, a style value of the wrong type leaves its field
 * unchanged.
 */
package com.lorrezo.android.mist.flex.node.gradient;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 线性渐变
 */
public class LinearGradientNode extends DisplayNode {
    // hot-patch hook
    private static transient IpChange $ipChange;
    private static final Class TYPE = GradientView.class;
    static final AttributeParserProvider sLinearGradientStyleParserProvider = new LinearGradientStyleParserProvider();

    /**
     * Index into DirectionParser.VALUES. It is 0 (to-right) when unset or unrecognised, and it is
     * only used when startPoint or endPoint is null.
     */
    private int direction = 0;
    /**
     * Fractions of the bounds' width and height, so (0.5, 1) is the bottom centre. Both points
     * must be set to override direction.
     */
    private PointF startPoint = null;
    private PointF endPoint = null;
    /**
     * Two zero ARGB colors, which are fully transparent, until a colors style with at least two
     * entries is parsed.
     */
    private int[] colorList = new int[]{0, 0};
    /**
     * Gradient stop positions. Null lets LinearGradient space the colors evenly. createShader
     * resizes this array to match colorList and stores the result back here.
     */
    private float[] factors = null;

    public LinearGradientNode(MistContext context) {
        super(context);
    }

    @Override
    public View getViewInternal(Context context, ViewGroup container, View reuseView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80908")) {
            return (View) change.ipc$dispatch("80908", new Object[]{this, context, container, reuseView});
        }
        // The superclass supplies the view, either reused or created. The cast holds because
        // createView and viewTypeKey both produce GradientView.
        GradientView view = (GradientView) super.getViewInternal(context,container,reuseView);
        RectF bounds = readNodeBoundsF(layoutResult);
        // mount shifts bounds to the origin, so createShader below sees local coordinates.
        // Swapping these two calls would offset the gradient by the node's position inside its
        // view.
        view.mount(backgroundColor, bounds, backgroundDrawable);
        view.setShader(createShader(bounds));
        return view;
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80901")) {
            return change.ipc$dispatch("80901", new Object[]{this, context, container});
        }

        // Without rasterizing support, the node is drawn as a real view rather than as a drawable.
        if (!RasterizeSupport.isSupport(this)) {
            return getViewInternal(context, container, null);
        }

        RectF bounds = readNodeBoundsF(layoutResult);

        LinearGradientDrawable drawable = new LinearGradientDrawable();
        drawable.mount(backgroundColor, bounds, backgroundDrawable);
        // Here the clip follows the node's own setting, whereas GradientView.setShader always
        // turns clipping on.
        drawable.setClip(clip);
        drawable.setClipChild(false);
        drawable.setShader(createShader(bounds));
        drawable.clearBorder();
        // Border info is set only when the flex node has a non-zero border width, a corner radius
        // or a border style. Otherwise the border stays cleared by the call just before.
        if (mFlexNode != null && (FlexDimension.anyNotZero(mFlexNode.border) || cornerRadius != null || borderStyle != null)) {
            drawable.setBorderInfo(
                    createBorderWidth(),
                    borderColor,
                    hasBorderColor,
                    borderStyle,
                    createRadius(cornerRadius, bounds.width(), bounds.height()),
                    getMistContext().isAppX());
        }
        return drawable;

    }

    Shader createShader(RectF bounds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80888")) {
            return (Shader) change.ipc$dispatch("80888", new Object[]{this, bounds});
        }

        // LinearGradient needs at least two colors. With fewer, no shader is returned, and the
        // drawable then fills without one.
        if (colorList == null || colorList.length < 2) {
            return null;
        }

        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;

        // Explicit points win over direction. For example, bounds (0,0,200,100) with start (0,0.5)
        // and end (1,0.5) give a line from (0,50) to (200,50).
        if (startPoint != null && endPoint != null) {
            startX = bounds.left + startPoint.x * bounds.width();
            startY = bounds.top + startPoint.y * bounds.height();
            endX = bounds.left + endPoint.x * bounds.width();
            endY = bounds.top + endPoint.y * bounds.height();
        } else {
            // Each case maps a VALUES index to its start and end edges. For example, 4
            // (to-top-left) runs from bottom-right to top-left, and any value outside 1 to 7 uses
            // to-right.
            switch (direction) {
                case 1:
                    startX = bounds.right;
                    startY = bounds.top;
                    endX = bounds.left;
                    endY = bounds.top;
                    break;
                case 2:
                    startX = bounds.left;
                    startY = bounds.bottom;
                    endX = bounds.left;
                    endY = bounds.top;
                    break;
                case 3:
                    startX = bounds.left;
                    startY = bounds.top;
                    endX = bounds.left;
                    endY = bounds.bottom;
                    break;
                case 4:
                    startX = bounds.right;
                    startY = bounds.bottom;
                    endX = bounds.left;
                    endY = bounds.top;
                    break;
                case 5:
                    startX = bounds.right;
                    startY = bounds.top;
                    endX = bounds.left;
                    endY = bounds.bottom;
                    break;
                case 6:
                    startX = bounds.left;
                    startY = bounds.bottom;
                    endX = bounds.right;
                    endY = bounds.top;
                    break;
                case 7:
                    startX = bounds.left;
                    startY = bounds.top;
                    endX = bounds.right;
                    endY = bounds.bottom;
                    break;
                case 0:
                default:
                    startX = bounds.left;
                    startY = bounds.top;
                    endX = bounds.right;
                    endY = bounds.top;
            }
        }

        // When there are fewer factors than colors, the given ones are kept and the rest are
        // spread evenly up to 1. For example, 4 colors with [0, 0.2] become [0, 0.2, 0.6, 1.0].
        if (factors != null && factors.length < colorList.length) {
            float[] factorsNew = new float[colorList.length];
            int index = 0;
            for (index = 0; index < factors.length; index++) {
                factorsNew[index] = factors[index];
            }

            // 平均
            float last = index > 0 ? factorsNew[index - 1] : 0;
            float left = 1 - last;
            left = left / (colorList.length - factors.length);
            for (int j = index; j < colorList.length; j++) {
                factorsNew[j] = last + left * (j - index + 1);
            }

            factors = factorsNew;
        } else if (factors != null && factors.length > colorList.length) {
            float[] factorsNew = new float[colorList.length];
            System.arraycopy(factors, 0, factorsNew, 0, factorsNew.length);
            factors = factorsNew;
        }
        // CLAMP repeats the end colors beyond the start and end points.
        return new LinearGradient(startX, startY, endX, endY, colorList, factors, Shader.TileMode.CLAMP);
    }

    @Override
    public View createView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80893")) {
            return (View) change.ipc$dispatch("80893", new Object[]{this, context});
        }
        // The shared creator always returns a new GradientView.
        return LinearGradientViewCreator.INSTANCE.createView(context, null);
    }

    @Override
    public Object viewTypeKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80918")) {
            return change.ipc$dispatch("80918", new Object[]{this});
        }
        return TYPE;
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80906")) {
            return (AttributeParserProvider) change.ipc$dispatch("80906", new Object[]{this});
        }
        return sLinearGradientStyleParserProvider;
    }

    public int getDirection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80902")) {
            return (Integer) change.ipc$dispatch("80902", new Object[]{this});
        }
        return direction;
    }

    /**
     * This returns the stored array itself, so edits by the caller show up in the next shader
     * built.
     */
    public int[] getColorList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80897")) {
            return (int[]) change.ipc$dispatch("80897", new Object[]{this});
        }
        return colorList;
    }


    /**
     * Sets startPoint from an array of at least two values. A shorter array sets it to null, which
     * sends createShader back to direction.
     */
    public static class StartPointParser implements AttributeParser<LinearGradientNode> {
        private static transient IpChange $ipChange;

        StartPointParser() {}

        @Override
        public void parse(String styleName, Object styleValue, LinearGradientNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80875")) {
                change.ipc$dispatch("80875", new Object[]{this, styleName, styleValue, node});
                return;
            }
            if (styleValue instanceof TemplateObjectArray) {
                node.startPoint = parsePoint((TemplateObjectArray)styleValue);
            }
        }
    }

    /**
     * Follows the same rules as StartPointParser, but for endPoint.
     */
    public static class EndPointParser implements AttributeParser<LinearGradientNode> {
        private static transient IpChange $ipChange;

        EndPointParser() {}

        @Override
        public void parse(String styleName, Object styleValue, LinearGradientNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80816")) {
                change.ipc$dispatch("80816", new Object[]{this, styleName, styleValue, node});
                return;
            }
            if (styleValue instanceof TemplateObjectArray) {
                node.endPoint = parsePoint((TemplateObjectArray)styleValue);
            }
        }
    }

    /**
     * Reads the first two entries as x and y, using 0 for any entry that is not a number, and
     * ignores the rest. Fewer than two entries returns null.
     */
    static PointF parsePoint(TemplateObjectArray obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80911")) {
            return (PointF) change.ipc$dispatch("80911", new Object[]{obj});
        }
        float x = 0;
        float y = 0;
        if (obj.size() > 1) {
            Object v1 = obj.getValueAt(0);
            if (v1 instanceof Number) {
                x = ((Number) v1).floatValue();
            }

            Object v2 = obj.getValueAt(1);
            if (v2 instanceof Number) {
                y = ((Number) v2).floatValue();
            }

            return new PointF(x, y);
        }
        return null;
    }

    public static class ColorsParser implements AttributeParser<LinearGradientNode> {
        private static transient IpChange $ipChange;

        ColorsParser() {}

        @Override
        public void parse(String styleName, Object styleValue, LinearGradientNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81001")) {
                change.ipc$dispatch("81001", new Object[]{this, styleName, styleValue, node});
                return;
            }
            // The value must be a list of at least two entries, otherwise the current colors stay.
            // Each entry is turned into text and passed to getHtmlColor.
            if (styleValue instanceof List) {
                List colors = (List) styleValue;
                if (colors.size() < 2) return;
                int[] colorList = new int[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    colorList[i] = FlexParseUtil.getHtmlColor(String.valueOf(colors.get(i)), false);
                }
                node.colorList = colorList;
            }
        }
    }

    public static class DirectionParser implements AttributeParser<LinearGradientNode> {
        private static transient IpChange $ipChange;
        static final String[] VALUES = new String[]{
                "to-right",         // 0
                "to-left",          // 1
                "to-top",           // 2
                "to-bottom",        // 3
                "to-top-left",      // 4
                "to-bottom-left",   // 5
                "to-top-right",     // 6
                "to-bottom-right",  // 7
        };

        /**
         * Maps each name to its position in VALUES, which is the number createShader switches on.
         */
        static final Map<String, Integer> map = new HashMap<String, Integer>() {{
            for (int index = 0; index < VALUES.length; index++) {
                put(VALUES[index], index);
            }
        }};

        DirectionParser() {}

        @Override
        public void parse(String styleName, Object styleValue, LinearGradientNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80862")) {
                change.ipc$dispatch("80862", new Object[]{this, styleName, styleValue, node});
                return;
            }
            // An unknown or non-string value resets direction to 0 (to-right) rather than keeping
            // the previous direction.
            node.direction = map.containsKey(styleValue) ? map.get(styleValue) : 0;
        }

    }

    public static class FactorsParser implements AttributeParser<LinearGradientNode> {
        private static transient IpChange $ipChange;

        FactorsParser() {}

        @Override
        public void parse(String styleName, Object styleValue, LinearGradientNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80988")) {
                change.ipc$dispatch("80988", new Object[]{this, styleName, styleValue, node});
                return;
            }
            // Every entry becomes a float, and non-numbers become 0. The length is matched to
            // colorList later, in createShader.
            if (styleValue instanceof TemplateObjectArray) {
                TemplateObjectArray obj = (TemplateObjectArray) styleValue;
                node.factors = new float[obj.size()];
                for (int index = 0; index < obj.size(); index++) {
                    Object object = obj.getValueAt(index);
                    node.factors[index] = object instanceof Number ? ((Number) object).floatValue() : 0.0f;
                }
            }
        }
    }

    public static class LinearGradientStyleParserProvider implements AttributeParserProvider {
        private static transient IpChange $ipChange;
        /**
         * The keys are the style names this node understands. getAttributeParser returns null for
         * any other name.
         */
        static final Map<String, AttributeParser> sAttributeParserMap = new HashMap<String, AttributeParser>() {
            {
                put("direction", new DirectionParser());
                put("start-point", new StartPointParser());
                put("end-point", new EndPointParser());
                put("colors", new ColorsParser());
                put("factors", new FactorsParser());
            }
        };

        LinearGradientStyleParserProvider() {}

        @Override
        public AttributeParser getAttributeParser(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80978")) {
                return (AttributeParser) change.ipc$dispatch("80978", new Object[]{this, name});
            }
            return sAttributeParserMap.get(name);
        }
    }


    @Override
    protected String preloadType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80915")) {
            return (String) change.ipc$dispatch("80915", new Object[]{this});
        }
        return "gradient";
    }
}
