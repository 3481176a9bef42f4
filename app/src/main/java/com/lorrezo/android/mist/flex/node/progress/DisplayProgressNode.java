/*
 * Builds a progress indicator from style attributes. The provider hands the four names percent,
 * shape, stroke-width and active-color to one parser, which stores range-limited values in this
 * node's fields. getViewInternal later copies those fields into a MistProgressView and calls setup
 * so the view computes its drawing rect. The view comes from ProgressViewCreator, and every node
 * reports the MistProgressView class as its view type key.
 */
package com.lorrezo.android.mist.flex.node.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.util.FlexParseUtil;

public class DisplayProgressNode extends DisplayNode {
    private static transient IpChange $ipChange;
    /**
     * Initial active color, and the fallback passed to the parser when an active-color string is
     * read.
     */
    public static final int DEFAULT_ACT_COLOR = Color.rgb(0x09, 0xbb, 0x07);
    /**
     * Returns the shared parser for the four names it handles and null for any other name.
     */
    private static final AttributeParserProvider STYLE_PARSER_PROVIDER = new AttributeParserProvider() {
        private static transient IpChange $ipChange;

        @Override
        public AttributeParser getAttributeParser(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79546")) {
                return (AttributeParser) change.ipc$dispatch("79546", new Object[]{this, name});
            }
            if ("percent".equals(name) || "shape".equals(name) || "stroke-width".equals(name) || "active-color".equals(name)) {
                return STYLE_PARSER;
            }
            return null;
        }
    };

    /**
     * Sends each style name to its static helper; an unknown name leaves the node unchanged.
     */
    private static final AttributeParser<DisplayProgressNode> STYLE_PARSER = new AttributeParser<DisplayProgressNode>() {
        private static transient IpChange $ipChange;

        @Override
        public void parse(String styleName, Object value, DisplayProgressNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79561")) {
                change.ipc$dispatch("79561", new Object[]{this, styleName, value, node});
                return;
            }
            switch (styleName) {
                case "percent":
                    parsePercent(value, node);
                    break;
                case "shape":
                    parseShape(value, node);
                    break;
                case "stroke-width":
                    parseStrokeWidth(value, node);
                    break;
                case "active-color":
                    parseActiveColor(value, node);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The defaults are 0 percent, rectangle shape and a stroke width of 6 before density scaling;
     * each stays until a matching style is parsed.
     */
    private float percent = 0;
    private Shape shape = Shape.Rectangle;
    private float strokeWidth = 6;
    private int activeColor = DEFAULT_ACT_COLOR;

    public DisplayProgressNode(MistContext context) {
        super(context, false);
    }

    @Override
    protected View createView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79572")) {
            return (View) change.ipc$dispatch("79572", new Object[]{this, context});
        }
        // ProgressViewCreator ignores its data map, so null is passed.
        return ProgressViewCreator.INSTANCE.createView(context, null);
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View oldView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79591")) {
            return (View) change.ipc$dispatch("79591", new Object[]{this, context, parent, oldView});
        }
        // The cast needs the base class to return a view made by createView, or a reused
        // MistProgressView.
        MistProgressView progressView = (MistProgressView) super.getViewInternal(context, parent, oldView);
        progressView.setPercent(percent);
        progressView.setActiveColor(activeColor);
        // Stroke width is scaled by density and rounded to whole pixels; for example 6 at density
        // 3 gives 18.
        progressView.setStrokeWidth(Math.round(strokeWidth * density));
        progressView.setShape(shape);
        // setup reads shape, stroke width and the layout params, so it has to run after the
        // setters above.
        progressView.setup();
        return progressView;
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79581")) {
            return (AttributeParserProvider) change.ipc$dispatch("79581", new Object[]{this});
        }
        return STYLE_PARSER_PROVIDER;
    }

    /**
     * Takes a number, or any non-null value whose string form is parsed with 0 as the default, and
     * clamps it to 0..100; null sets 0. Example: 150 gives 100 and "-5" gives 0.
     */
    private static void parsePercent(Object value, DisplayProgressNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79603")) {
            change.ipc$dispatch("79603", new Object[]{value, node});
            return;
        }
        if (value instanceof Number) {
            node.percent = Math.max(0, Math.min(100, ((Number) value).floatValue()));
        } else {
            if (value != null) {
                float percent = FlexParseUtil.parseNumber(String.valueOf(value), 0F);
                node.percent = Math.max(0, Math.min(100, percent));
            } else {
                node.percent = 0;
            }
        }
    }

    /**
     * Only the exact strings "rectangle" and "round" change the shape; any other value, null
     * included, keeps the current one.
     */
    private static void parseShape(Object value, DisplayProgressNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79614")) {
            change.ipc$dispatch("79614", new Object[]{value, node});
            return;
        }
        if ("rectangle".equals(value)) {
            node.shape = Shape.Rectangle;
        } else if ("round".equals(value)) {
            node.shape = Shape.Round;
        }
    }

    /**
     * Uses the same clamping to 0..100 as percent, but null restores the default width of 6 rather
     * than 0.
     */
    private static void parseStrokeWidth(Object value, DisplayProgressNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79622")) {
            change.ipc$dispatch("79622", new Object[]{value, node});
            return;
        }
        if (value instanceof Number) {
            node.strokeWidth = Math.max(0, Math.min(100, ((Number) value).floatValue()));
        } else {
            if (value != null) {
                float percent = FlexParseUtil.parseNumber(String.valueOf(value), 0F);
                node.strokeWidth = Math.max(0, Math.min(100, percent));
            } else {
                node.strokeWidth = 6;
            }
        }
    }

    /**
     * Only String values are parsed, with DEFAULT_ACT_COLOR passed as the fallback; values of any
     * other type leave the color unchanged.
     */
    private static void parseActiveColor(Object value, DisplayProgressNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79599")) {
            change.ipc$dispatch("79599", new Object[]{value, node});
            return;
        }
        if (value instanceof String) {
            String color = (String) value;
            node.activeColor = FlexParseUtil.getHtmlColor(color, DEFAULT_ACT_COLOR, false);
        }
    }

    /**
     * Every progress node returns the same key, the view class, so any MistProgressView counts as
     * the same kind of view.
     */
    @Override
    public Object viewTypeKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79640")) {
            return change.ipc$dispatch("79640", new Object[]{this});
        }
        return MistProgressView.class;
    }

    @Override
    protected String preloadType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79633")) {
            return (String) change.ipc$dispatch("79633", new Object[]{this});
        }
        return "progress";
    }
}
