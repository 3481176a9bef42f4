/*
 * Holds a dashed line's color, dash length and space length as parsed from node props, and pushes
 * them onto the MistLineView after the base styles are applied.
 */
package me.ele.dynamic.mistx.render.line;

import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.MistLineView;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class DashedLineRenderer extends DisplayNode2 {
    public int lineColor = 0;
    public float dashLength = 0;
    public float spaceLength = 0;
    public DashedLineRenderer(RenderNode2 node) {
        super(node);
    }

    @Override
    public void applyStyles(View view, ViewGroup parent) {
        // The base styles go on first; the view must be a MistLineView, as it is cast without a
        // check.
        super.applyStyles(view, parent);
        ((MistLineView) view).updateAttributes(lineColor, dashLength, spaceLength);
    }

    @Override
    protected void applyProperty(String key, Const.Type valueType, Object value) {
        if ("color".equals(key)) {
            // Numbers are used as the color int directly and strings are parsed as HTML colors;
            // any other type leaves the previous color in place.
            if (valueType == Const.Type.Number) {
                this.lineColor = ((Number) value).intValue();
            } else if (valueType == Const.Type.String) {
                this.lineColor = FlexParseUtil.getHtmlColor(String.valueOf(value));
            }
        } else if ("dash-length".equals(key)) {
            if (valueType == Const.Type.Number) {
                // Lengths are scaled by screen density, so a dash-length of 4 at density 2 becomes
                // 8; non-number values are ignored.
                this.dashLength = ((Number) value).floatValue() * element.getDisplayMetrics().density;
            }
        } else if ("space-length".equals(key)) {
            if (valueType == Const.Type.Number) {
                this.spaceLength = ((Number) value).floatValue() * element.getDisplayMetrics().density;
            }
        } else {
            super.applyProperty(key, valueType, value);
        }
    }
}
