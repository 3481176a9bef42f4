/*
 * Holds a linear-gradient node's style and turns it into an Android LinearGradient for its bounds.
 * isFlexProp records five gradient properties (direction, start and end point, colors, factors) as
 * they arrive and passes the rest to the base class. When the node is displayed, applyStyles
 * mounts the background on a GradientView and applyDrawable sets up a LinearGradientDrawable; both
 * build the shader with createShader from the element's current bounds. That shader rebuild
 * happens on every apply, so changed properties or bounds take effect on the next apply.
 */
package me.ele.dynamic.mistx.render.gradient;

import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.gradient.GradientView;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientDrawable;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.dynamic.mistx.Const;

import java.util.List;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class LinearGradientRenderer extends DisplayNode2 {

    private static final String DIRECTION_KEY = "direction";
    private static final String START_POINT_KEY = "start-point";
    private static final String END_POINT_KEY = "end-point";
    private static final String COLORS_KEY = "colors";
    private static final String FACTORS_KEY = "factors";

    /**
     * Values 0 to 7 come from setDirection and pick the corner-to-corner or edge-to-edge line in
     * createShader; 0 runs left to right along the top.
     */
    private int direction = 0;
    private PointF startPoint = null;
    private PointF endPoint = null;
    /**
     * Two zeros keep createShader's two-color check passing before any colors are parsed.
     */
    private int[] colors = {0, 0};
    private float[] factors = null;

    public LinearGradientRenderer(RenderNode2 node) {
        super(node);
    }

    @Override
    protected boolean isFlexProp(String name, Const.Type type, Object value) {
        // the base class always sees the property first; its result is not used here
        super.isFlexProp(name, type, value);
        if (DIRECTION_KEY.equals(name)) {
            setDirection(value);
        } else if (START_POINT_KEY.equals(name)) {
            setStartPoint(value);
        } else if (END_POINT_KEY.equals(name)) {
            setEndPoint(value);
        } else if (COLORS_KEY.equals(name)) {
            setColors(value);
        } else if (FACTORS_KEY.equals(name)) {
            setFactors(value);
        } else {
            return super.isFlexProp(name, type, value);
        }
        // Any of the five gradient keys counts as handled even when its value was ignored as
        // malformed.
        return true;
    }

    private void setDirection(Object directionObj) {
        if (directionObj instanceof String) {
            switch ((String) directionObj){
                case "to-right":
                    this.direction = 0;
                    break;
                case "to-left":
                    this.direction = 1;
                    break;
                case "to-top":
                    this.direction = 2;
                    break;
                case "to-bottom":
                    this.direction = 3;
                    break;
                case "to-top-left":
                    this.direction = 4;
                    break;
                case "to-bottom-left":
                    this.direction = 5;
                    break;
                case "to-top-right":
                    this.direction = 6;
                    break;
                case "to-bottom-right":
                    this.direction = 7;
                    break;
                default:
                    this.direction = 0;
                    break;
            }
        } else {
            // A non-string value, like an unknown string, resets to 0 (to-right).
            this.direction = 0;
        }
    }

    private void setStartPoint(Object startPointObj) {
        if (startPointObj instanceof List) {
            // A list with fewer than two entries stores null, which makes createShader fall back
            // to direction; a value that is not a list leaves the old point in place.
            startPoint = parsePoint((List<Object>) startPointObj);
        }
    }

    private void setEndPoint(Object endPointObj) {
        if (endPointObj instanceof List) {
            endPoint = parsePoint((List<Object>) endPointObj);
        }
    }

    private void setColors(Object colorsObj) {
        if (colorsObj instanceof List) {
            List list = (List) colorsObj;
            // Fewer than two colors is ignored and the previous colors are kept.
            if (list.size() < 2){
                return;
            }
            int[] tmpColors = new int[list.size()];
            for (int i=0; i<list.size(); i++){
                tmpColors[i] = FlexParseUtil.getHtmlColor(String.valueOf(list.get(i)),false);
            }
            this.colors = tmpColors;
        }
    }

    private void setFactors(Object factorsObj) {
        if (factorsObj instanceof List) {
            List list = (List) factorsObj;
            float[] tmpFactors = new float[list.size()];
            for (int i=0; i<list.size(); i++){
                Object value = list.get(i);
                // Entries that are not numbers become 0.
                tmpFactors[i] = value instanceof Number ? ((Number)value).floatValue() : 0f;
            }
            this.factors = tmpFactors;
        }
    }

    static PointF parsePoint(List<Object> list) {
        PointF point = null;
        // Entries are fractions of the bounds, not pixels: with left 10 and width 200, an x of 0.5
        // lands at 110 in createShader.
        if (list.size() > 1) {
            float x = list.get(0) instanceof Number ? ((Number) list.get(0)).floatValue() : 0f;
            float y = list.get(1) instanceof Number ? ((Number) list.get(1)).floatValue() : 0f;
            point = new PointF(x, y);
        }
        return point;
    }

    @Override
    public void applyStyles(View root, ViewGroup parent) {
        super.applyStyles(root, parent);
        GradientView v = (GradientView) root;
        RectF bound = element.getBounds();
        // The background is mounted before the shader is set, using the same bounds for both.
        v.mount(backgroundColor, bound, backgroundDrawable);
        v.setShader(createShader(bound));
    }

    @Override
    public void applyDrawable(Drawable root, View view) {
        RectF bound = element.getBounds();
        LinearGradientDrawable d = (LinearGradientDrawable) root;
        d.mount(backgroundColor, bound, backgroundDrawable);
        // Clipping is on only for fixed elements, and children are never clipped.
        d.setClip(element.isFixed());
        d.setClipChild(false);
        d.setShader(createShader(bound));
        // Old border state is cleared first so a node that lost its border draws none.
        d.clearBorder();
        if (hasBorder || cornerRadii != null || this.borderStyle != null) {
            d.setBorderInfo(borderWidths, borderColors, borderColorSet, this.borderStyle,
                    toPixelRadii(cornerRadii, bound.width(), bound.height()), getMistContext().isAppX());
        }
    }

    Shader createShader(RectF rect) {
        float startX;
        float startY;
        float endX;
        float endY;
        // Returns no shader when there are not at least two colors.
        if (colors == null || colors.length < 2){
            return null;
        }
        // Start and end points are used only when both are set; one alone falls back to direction.
        if (startPoint != null && endPoint != null) {
            startX = rect.left + startPoint.x * rect.width();
            startY = rect.top + startPoint.y * rect.height();
            endX = rect.left + endPoint.x * rect.width();
            endY = rect.top + endPoint.y * rect.height();
        } else {
            switch (direction){
                case 0:
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.right;
                    endY = rect.top;
                    break;
                case 1:
                    startX = rect.right;
                    startY = rect.top;
                    endX = rect.left;
                    endY = rect.top;
                    break;
                case 2:
                    startX = rect.left;
                    startY = rect.bottom;
                    endX = rect.left;
                    endY = rect.top;
                    break;
                case 3:
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.left;
                    endY = rect.bottom;
                    break;
                // Diagonal directions start at the opposite corner: 4 (to-top-left) runs from
                // bottom-right to top-left.
                case 4:
                    startX = rect.right;
                    startY = rect.bottom;
                    endX = rect.left;
                    endY = rect.top;
                    break;
                case 5:
                    startX = rect.right;
                    startY = rect.top;
                    endX = rect.left;
                    endY = rect.bottom;
                    break;
                case 6:
                    startX = rect.left;
                    startY = rect.bottom;
                    endX = rect.right;
                    endY = rect.top;
                    break;
                case 7:
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.right;
                    endY = rect.bottom;
                    break;
                default:
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.right;
                    endY = rect.top;
                    break;
            }
        }
        // match the factor count to the color count: missing factors are spread evenly up to 1
        if (factors != null) {
            if (factors.length < colors.length) {
                float[] tmpFactors = new float[colors.length];
                for (int i = 0; i < factors.length; i++) {
                    tmpFactors[i] = factors[i];
                }
                float lastFactor = factors.length > 0 ? tmpFactors[factors.length - 1] : 0f;
                float step = (1f - lastFactor) / (colors.length - factors.length);
                for (int i = factors.length; i < colors.length; i++) {
                    tmpFactors[i] = lastFactor + (i - factors.length + 1) * step;
                }
                // The matched array replaces the field, so later calls reuse it.
                factors = tmpFactors;
            } else if (factors.length > colors.length) {
                float[] tmpFactors = new float[colors.length];
                // Extra factors beyond the color count are dropped.
                System.arraycopy(factors, 0, tmpFactors, 0, tmpFactors.length);
                factors = tmpFactors;
            }
        }
        // When factors is null, Android spaces the colors evenly; CLAMP extends the end colors
        // past the line's ends.
        return new LinearGradient(startX, startY, endX, endY, colors, factors, Shader.TileMode.CLAMP);
    }


    @Override
    public boolean isPlainNode() {
        return true;
    }
}
