/*
 * Collects a progress node's percent, shape, stroke-width and active-color properties and pushes
 * them onto a MistProgressView. isFlexProp routes each of those four names to a private setter
 * that normalises the raw value into a field, and hands every other name back to DisplayNode2.
 * applyStyles later copies the fields onto the view and calls setup, so properties must be parsed
 * before styles are applied for the view to see them. Each method first checks
 * AndroidInstantRuntime for a replacement under its key and returns through ipc$dispatch when one
 * exists.
 */
package me.ele.dynamic.mistx.render.i;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.progress.MistProgressView;
import com.lorrezo.android.mist.flex.node.progress.Shape;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class ProgressRenderer extends DisplayNode2{
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String PERCENT_KEY = "percent";
    private static final String SHAPE_KEY = "shape";
    private static final String STROKE_WIDTH_KEY = "stroke-width";
    private static final String ACTIVE_COLOR_KEY = "active-color";
    private static final String RECTANGLE_VALUE = "rectangle";
    private static final String ROUND_VALUE = "round";
    /**
     * Green, passed as the fallback to FlexParseUtil.getHtmlColor and used until an active-color
     * string arrives.
     */
    public static final int DEFAULT_COLOR = Color.rgb(9, 187, 7);

    private float percent = 0;
    private Shape shape = Shape.Rectangle;
    /**
     * Stroke width in density-independent units; applyStyles scales it to pixels.
     */
    private float strokeWidth = 6;
    private int activeColor = DEFAULT_COLOR;

    public ProgressRenderer(RenderNode2 node2) {
        super(node2);
    }

    @Override
    protected boolean isFlexProp(String propName, Const.Type type, Object propValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77977")) {
            return ((Boolean)ipChange.ipc$dispatch("77977", new Object[]{this, propName, type, propValue})).booleanValue();
        }
        super.isFlexProp(propName, type, propValue);
        if (PERCENT_KEY.equals(propName)) {
            setPercent(propValue);
        } else if (SHAPE_KEY.equals(propName)) {
            setShape(propValue);
        } else if (STROKE_WIDTH_KEY.equals(propName)) {
            setStrokeWidth(propValue);
        } else if (ACTIVE_COLOR_KEY.equals(propName)) {
            setActiveColor(propValue);
        } else {
            return super.isFlexProp(propName, type, propValue);
        }
        // Returning true marks the four progress properties as consumed here.
        return true;
    }

    @Override
    public void applyStyles(View view, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77955")) {
            ipChange.ipc$dispatch("77955", new Object[]{this, view, parent});
            return;
        }
        super.applyStyles(view, parent);
        // The view must be a MistProgressView, such as the one ProgressPerformer.createView
        // builds; any other view throws ClassCastException.
        MistProgressView progressView = (MistProgressView)view;
        progressView.setPercent(percent);
        progressView.setActiveColor(activeColor);
        // Converts stroke width to pixels by screen density and rounds: 6 at density 3.0 becomes
        // 18, and 2.5 at density 1.5 becomes 3.75, rounded to 4.
        progressView.setStrokeWidth(Math.round(strokeWidth * getMistContext().getDisplayInfo().getDensity()));
        progressView.setShape(shape);
        // setup runs last, after every setter, so the view builds itself from the complete set of
        // values.
        progressView.setup();
    }

    private void setPercent(final Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78026")) {
            ipChange.ipc$dispatch("78026", new Object[]{this, value});
            return;
        }
        // Values are clamped into 0..100: 150 becomes 100 and -5 becomes 0; a string such as "42"
        // is parsed with 0 as the fallback, and null resets to 0.
        if (value instanceof Number) {
            percent = Math.max(0.0f, Math.min(100.0f, ((Number) value).floatValue()));
        } else if (value != null) {
            percent = Math.max(0.0f, Math.min(100.0f, FlexParseUtil.parseNumber(String.valueOf(value), 0.0f)));
        } else {
            percent = 0;
        }
    }

    private void setShape(final Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78054")) {
            ipChange.ipc$dispatch("78054", new Object[]{this, value});
            return;
        }
        // Only the exact strings rectangle and round change the shape; any other value, including
        // null, keeps the current one.
        if (RECTANGLE_VALUE.equals(value)) {
            shape = Shape.Rectangle;
        } else if (ROUND_VALUE.equals(value)) {
            shape = Shape.Round;
        }
    }

    private void setStrokeWidth(final Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78060")) {
            ipChange.ipc$dispatch("78060", new Object[]{this, value});
            return;
        }
        // Clamped into 0..100 like percent, but null restores the default width of 6 instead of 0.
        if (value instanceof Number) {
            strokeWidth = Math.max(0.0f, Math.min(100.0f, ((Number) value).floatValue()));
        } else if (value != null) {
            strokeWidth = Math.max(0.0f, Math.min(100.0f, FlexParseUtil.parseNumber(String.valueOf(value), 0.0f)));
        } else {
            strokeWidth = 6;
        }
    }

    private void setActiveColor(final Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78002")) {
            ipChange.ipc$dispatch("78002", new Object[]{this, value});
            return;
        }
        // Non-string values are ignored and leave the previous colour in place.
        if (value instanceof String) {
            activeColor = FlexParseUtil.getHtmlColor((String) value, DEFAULT_COLOR, false);
        }
    }
}
