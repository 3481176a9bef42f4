/*
 * Draws a named icon as one glyph from the bundled "tinyicon.ttf" font inside the flex layout. The
 * parsers registered for "_type", "size" and "color" fill in the node's glyph text, colours and a
 * square size. onMeasure gives that size to the flex node. When the content is built, the node
 * either styles a TextView or, if rasterizing is supported, mounts a pooled IconDrawable. Both
 * paths use the explicitly parsed colour if there is one, and otherwise the default colour for the
 * icon type.
 */
package com.lorrezo.android.mist.flex.node.icon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DisplayIconNode extends DisplayNode implements DisplayFlexNode.IMeasure {
    public static class TypeParser implements AttributeParser<DisplayIconNode> {
        /**
         * Maps an icon type name to the glyph string drawn with the icon font; names not listed
         * here leave the node's text unchanged.
         */
        private static final Map<String, String> textMap = new HashMap<String, String>(){{
            put("info", "\ue637");
            put("warn", "\ue634");
            put("waiting", "\ue642");
            put("cancel", "\ue631");
            put("download", "\ue663");
            put("search", "\ue68c");
            put("clear", "\ue631");
            put("success", "\ue62f");
            put("success_no_circle", "\ue62e");
        }};
        /**
         * Uses the same keys as textMap and gives each its colour when no "color" attribute is
         * set.
         */
        private static final Map<String, Integer> defaultColorMap =
                new HashMap<String, Integer>(){{
                    put("info", Color.rgb(20, 120, 227));
                    put("warn", Color.rgb(225, 143, 17));
                    put("waiting", Color.rgb(22, 145, 129));
                    put("cancel", Color.rgb(239, 25, 46));
                    put("download", Color.rgb(20, 120, 227));
                    put("search", Color.rgb(0xc1, 0xc1, 0xc1));
                    put("clear", Color.rgb(0xc1, 0xc1, 0xc1));
                    put("success", Color.rgb(20, 120, 227));
                    put("success_no_circle", Color.rgb(20, 120, 227));
                }};
        TypeParser(){

        }

        @Override
        public void parse(String attr, Object value, DisplayIconNode node) {
            // Values that are not strings are ignored, so text and defaultColor keep whatever they
            // already held.
            if (value instanceof String) {
                if (textMap.get((String.valueOf(value))) != null) {
                    node.text = textMap.get((String.valueOf(value)));
                }
                if (defaultColorMap.get((String.valueOf(value))) != null) {
                    node.defaultColor = defaultColorMap.get((String.valueOf(value)));
                }
            }
        }
    }

    public static class SizeParser implements AttributeParser<DisplayIconNode> {
        SizeParser(){

        }

        @Override
        public void parse(String attr, Object value, DisplayIconNode node) {
            // The value must be a Number or a String, because anything else reaches the String
            // cast. Either way every entry of the flex node's size array gets the same dimension,
            // which keeps the icon square.
            if (value instanceof Number) {
                node.size = FlexDimension.create(((Number) value).floatValue());
                Arrays.fill(node.getFlexNode().size, node.size);
            } else {
                node.size = FlexParseUtil.parseDimension((String) value, FlexDimension.AUTO(), node.getMistContext().isAppX());
                Arrays.fill(node.getFlexNode().size, node.size);
            }
        }
    }

    public static class ColorParser implements AttributeParser<DisplayIconNode> {
        ColorParser(){

        }

        @Override
        public void parse(String attr, Object value, DisplayIconNode node) {
        // Values that are not strings clear hasColor, so the views fall back to defaultColor.
        if (value instanceof String) {
            node.hasColor = true;
            node.color = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
        } else {
            node.hasColor = false;
        }
        }
    }

    /**
     * getExtendsAttributeParser looks attributes up here by name, and any other name returns null.
     */
    private static final Map<String, AttributeParser<? extends DisplayNode>> sExtendsAttributeParsers;

    static {
        Map<String, AttributeParser<? extends DisplayNode>> ps = new HashMap<>();
        ps.put("_type", new TypeParser());
        ps.put("size",  new SizeParser());
        ps.put("color", new ColorParser());
        sExtendsAttributeParsers =  ps;

    }

    /**
     * Defaults to zero, so an icon with no "size" measures as 0 by 0 in onMeasure.
     */
    private long size = FlexDimension.ZERO();
    private int color = 0;
    private boolean hasColor = false;
    private int defaultColor = 0;

    private String text;

    /**
     * Reused on every rasterized build, and the mounted drawable keeps a reference to this same
     * object.
     */
    private IconDrawable._Param param;

    public DisplayIconNode(MistContext context) {
        super(context, true);
        // Registers this node as the measurer, so flex layout calls onMeasure to get the icon's
        // size.
        mFlexNode.setMeasureImpl(this);
    }

    @Override
    protected View createView(Context context) {
        return IconViewCreator.INSTANCE.createView(context, null);
    }

    /**
     * Cached for the whole process and shared by all icon nodes. If loading fails it stays null,
     * so the next call tries to load again.
     */
    private static Typeface sTYPEFACE;

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View target) {
        TextView iconText  = (TextView) super.getViewInternal(context, parent, target);
        if (sTYPEFACE == null) {
            try {
                sTYPEFACE = Typeface.createFromAsset(context.getAssets(), "tinyicon.ttf");
            } catch (Exception e) {
                KbdLog.e("IconDrawable create typeface fail", e);
            }
        }

        if (sTYPEFACE != null) {
            iconText.setTypeface(sTYPEFACE);
        }
        iconText.setText(text);
        iconText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        iconText.setGravity(Gravity.CENTER);
        iconText.setIncludeFontPadding(false);
        // Sets the text size to the pixel size minus 2 px, so a 20 px icon gets an 18 px glyph.
        // The density comes from FlexParseUtil here, not from this.density.
        iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FlexDimension.getPixelValue(this.size, FlexParseUtil.getDensity()) - 2);
        iconText.setTextColor(hasColor ? color : defaultColor);

        return iconText;
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer parent) {
        // Without rasterize support the icon is returned as a live TextView instead of a drawable.
        if (!RasterizeSupport.isSupport(this)) {
            return getViewInternal(context, parent, null);
        }

        IconDrawable iconDrawable = (IconDrawable) ComponentPools.acquire(context, IconComponent.get());
        // Falls back to a new drawable when the pool has nothing to give for IconComponent.
        if(iconDrawable == null){
            iconDrawable = new IconDrawable();
        }

        if(param == null){
            param = new IconDrawable._Param();
        }
        param.text = text;
        param.sizePx = FlexDimension.getPixelValue(this.size, this.density);
        param.color = hasColor ? color : defaultColor;
        iconDrawable.mount(context, readNodeBoundsF(layoutResult), param);

        return iconDrawable;
    }

    @Override
    public float[] onMeasure(float width, float height) {
        // Only dimensions whose type is 1 produce a size, and the width and height arguments are
        // ignored. For example, a dip value of 24 returns {24, 24}, and any other type returns {0,
        // 0}.
        if(FlexDimension.type(size) == 1){
            float s = (float)FlexDimension.getDipValue(size, density);
            return  new float[] {s, s};
        }

        return new float[] {0, 0};
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String attr) {
        return sExtendsAttributeParsers.get(attr);
    }

    @Override
    protected String preloadType() {
        return "icon";
    }

    @Override
    public float onBaseline(float width, float height) {
        return 0;
    }
}
