/*
 * Reads a progress node's percent, shape, stroke width and active color from style properties,
 * then pushes them onto a MistProgressView. isLayoutProperty routes each of the four keys to a
 * helper that normalises the value into a field, and it reports the key as handled; other keys go
 * to the superclass. applyToView later copies the stored fields onto the view and calls setup once
 * they are all set. Values persist between calls, so a property that is not sent again keeps its
 * last value.
 */
package me.ele.dynamic.mistx.render.progress;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.progress.MistProgressView;
import com.lorrezo.android.mist.flex.node.progress.Shape;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class ProgressPerformer extends NodeRenderer2 {

    private static final String PERCENT_KEY = "percent";
    private static final String SHAPE_KEY = "shape";
    private static final String STROKE_WIDTH_KEY = "stroke-width";
    private static final String ACTIVE_COLOR_KEY = "active-color";

    private static final String RECTANGLE_VALUE = "rectangle";
    private static final String ROUND_VALUE = "round";

    public static final int DEFAULT_ACTIVE_COLOR = Color.rgb(9, 187, 7);

    /**
     * These starting values are what applyToView sends when the matching property never arrives.
     */
    private float percent = 0;
    private Shape shape = Shape.Rectangle;
    private float strokeWidth = 6;
    private int activeColor = DEFAULT_ACTIVE_COLOR;

    public ProgressPerformer(RenderNode2 node) {
        super(node);
    }

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, Object value) {
        // The result of this call is dropped, and for keys not matched below the superclass runs a
        // second time at the final return.
        super.isLayoutProperty(key, type, value);
        if (PERCENT_KEY.equals(key)) {
            applyPercent(value);
        } else if (SHAPE_KEY.equals(key)) {
            applyShape(value);
        } else if (STROKE_WIDTH_KEY.equals(key)) {
            applyStrokeWidth(value);
        } else if (ACTIVE_COLOR_KEY.equals(key)) {
            applyActiveColor(value);
        } else {
            return super.isLayoutProperty(key, type, value);
        }
        return true;
    }

    @Override
    public void applyToView(final View view, ViewGroup parent) {
        super.applyToView(view, parent);
        final MistProgressView progressView = (MistProgressView) view;
        progressView.setPercent(percent);
        progressView.setActiveColor(activeColor);
        // stroke width is given in dp and converted to pixels here
        progressView.setStrokeWidth(Math.round(strokeWidth * getMistContext().getDisplayInfo().getDensity()));
        progressView.setShape(shape);
        // Called after every setter so the view builds itself from the complete set of values.
        progressView.setup();
    }

    private void applyPercent(Object value) {
        if (value instanceof Number) {
            // Numbers are clamped to 0–100, so 150 becomes 100 and -5 becomes 0.
            percent = Math.max(0, Math.min(100, ((Number) value).floatValue()));
        } else if (value != null) {
            // Other non-null values are turned into text and parsed with 0 as the fallback
            // argument, then clamped the same way; null resets to 0.
            percent = Math.max(0,
                    Math.min(100, FlexParseUtil.parseNumber(String.valueOf(value), 0)));
        } else {
            percent = 0;
        }
    }

    /**
     * Any value other than the two known words leaves the previous shape in place.
     */
    private void applyShape(Object value) {
        if (RECTANGLE_VALUE.equals(value)) {
            shape = Shape.Rectangle;
        } else if (ROUND_VALUE.equals(value)) {
            shape = Shape.Round;
        }
    }

    private void applyStrokeWidth(Object value) {
        if (value instanceof Number) {
            // Uses the same clamp as percent, so widths are held to 0–100 dp; null restores the
            // default of 6.
            strokeWidth = Math.max(0, Math.min(100, ((Number) value).floatValue()));
        } else if (value != null) {
            strokeWidth = Math.max(0,
                    Math.min(100, FlexParseUtil.parseNumber(String.valueOf(value), 0)));
        } else {
            strokeWidth = 6;
        }
    }

    private void applyActiveColor(Object value) {
        // Non-string values leave the color unchanged; a string is parsed with the default green
        // as the fallback.
        if (value instanceof String) {
            activeColor = FlexParseUtil.getHtmlColor((String) value, DEFAULT_ACTIVE_COLOR, false);
        }
    }

}
