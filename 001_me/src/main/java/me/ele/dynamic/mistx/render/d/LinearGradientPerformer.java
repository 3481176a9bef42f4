/*
 * Turns a node's gradient style properties into an Android LinearGradient shader. isLayoutProperty
 * sends the five gradient keys to setters, which parse them into the direction, start and end
 * point, color and stop-position fields. When the node is shown, applyToView (for a GradientView)
 * or onDrawableBound (for a LinearGradientDrawable) mounts the background and installs a shader
 * that createShader builds from the node's frame. The properties therefore need to be set before
 * either call.
 */
package me.ele.dynamic.mistx.render.d;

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

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class LinearGradientPerformer extends NodeRenderer2 {
    private static final String DIRECTION_KEY = "direction";
    private static final String START_POINT_KEY = "start-point";
    private static final String END_POINT_KEY = "end-point";
    private static final String COLORS_KEY = "colors";
    private static final String FACTORS_KEY = "factors";

    public LinearGradientPerformer(RenderNode2 node2) {
        super(node2);
    }

    /**
     * Ranges from 0 to 7 in the order setDirection maps the names. createShader turns it into
     * endpoints and treats 0 and any unknown value as left to right.
     */
    private int directionIndex = 0;
    /**
     * Both points are fractions of the frame size. createShader uses them only when both are
     * non-null, and then it ignores directionIndex.
     */
    private PointF startPoint = null;
    private PointF endPoint = null;
    /**
     * Starts as two zero colors, so createShader passes its two-color check before any colors key
     * arrives.
     */
    private int[] colors = new int[]{0, 0};
    /**
     * Null lets LinearGradient space the colors evenly. createShader pads or trims a non-null
     * array to the color count and stores the result back here.
     */
    private float[] factors = null;

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, Object value) {
        // The base class sees every key first. For the five gradient keys its answer is dropped
        // and true is returned; any other key is passed to it a second time and that result is
        // returned.
        super.isLayoutProperty(key, type, value);
        if (DIRECTION_KEY.equals(key)) {
            setDirection(value);
        } else if (START_POINT_KEY.equals(key)) {
            setStartPoint(value);
        } else if (END_POINT_KEY.equals(key)) {
            setEndPoint(value);
        } else if (COLORS_KEY.equals(key)) {
            setColors(value);
        } else if (FACTORS_KEY.equals(key)) {
            setFactors(value);
        } else {
            return super.isLayoutProperty(key, type, value);
        }
        return true;
    }

    private void setDirection(Object value) {
        if (value instanceof String) {
            switch ((String) value) {
                case "to-right":
                    directionIndex = 0;
                    break;
                case "to-left":
                    directionIndex = 1;
                    break;
                case "to-top":
                    directionIndex = 2;
                    break;
                case "to-bottom":
                    directionIndex = 3;
                    break;
                case "to-top-left":
                    directionIndex = 4;
                    break;
                case "to-bottom-left":
                    directionIndex = 5;
                    break;
                case "to-top-right":
                    directionIndex = 6;
                    break;
                case "to-bottom-right":
                    directionIndex = 7;
                    break;
                // Unknown names and non-string values reset the index to 0, so the gradient runs
                // left to right.
                default:
                    directionIndex = 0;
                    break;
            }
        } else {
            directionIndex = 0;
        }
    }

    private void setStartPoint(Object value) {
        // A non-list value keeps the old point, while a list with fewer than two entries makes
        // parsePoint return null and clears it.
        if (value instanceof List) {
            startPoint = parsePoint((List) value);
        }
    }

    private void setEndPoint(Object value) {
        if (value instanceof List) {
            endPoint = parsePoint((List) value);
        }
    }

    private void setColors(Object value) {
        if (value instanceof List) {
            List colorsList = (List) value;
            // A list with fewer than two colors is ignored, and the previous colors stay.
            if (colorsList.size() < 2) {
                return;
            }

            int[] temp = new int[colorsList.size()];
            for (int i = 0; i < colorsList.size(); i++) {
                // Every entry is turned into its string form first, so numbers and strings both go
                // through the HTML color parser.
                temp[i] = FlexParseUtil.getHtmlColor(String.valueOf(colorsList.get(i)), false);
            }
            colors = temp;
        }
    }

    private void setFactors(Object value) {
        if (value instanceof List) {
            List factorsList = (List) value;
            float[] temp = new float[factorsList.size()];
            for (int i = 0; i < factorsList.size(); i++) {
                Object o = factorsList.get(i);
                // Non-numeric entries become stop 0 instead of being dropped, so the indexes stay
                // aligned with the colors.
                if (o instanceof Number) {
                    temp[i] = ((Number) o).floatValue();
                } else {
                    temp[i] = 0;
                }
            }

            factors = temp;
        }
    }

    /**
     * Non-numeric coordinates become 0 and entries past the second are ignored, so [1, "a", 9]
     * gives (1, 0).
     */
    static PointF parsePoint(List list) {
        if (list.size() > 1) {
            float x = 0;
            Object o = list.get(0);
            if (o instanceof Number) {
                x = ((Number) o).floatValue();
            }

            float y = 0;
            o = list.get(1);
            if (o instanceof Number) {
                y = ((Number) o).floatValue();
            }

            return new PointF(x, y);
        }

        return null;
    }

    @Override
    public void applyToView(View view, ViewGroup container) {
        super.applyToView(view, container);

        /* 设置view的LinearGradient */
        GradientView gv = (GradientView) view;
        RectF rectF = node.getFrame();
        gv.mount(backgroundColor, rectF, backgroundDrawable);
        gv.setShader(createShader(rectF));
    }

    @Override
    public void onDrawableBound(Drawable drawable, View view) {
        RectF frame = node.getFrame();

        LinearGradientDrawable gradientDrawable = (LinearGradientDrawable) drawable;
        gradientDrawable.mount(backgroundColor, frame, backgroundDrawable);

        gradientDrawable.setClip(node.getClip());
        gradientDrawable.setClipChild(false);

        gradientDrawable.setShader(createShader(frame));

        // Borders are cleared on every bind, so a reused drawable keeps no border when none is set
        // now.
        gradientDrawable.clearBorder(); // 清除旧的border

        // Radii are resolved against the frame's current width and height.
        if (borderWidthSet || cornerRadii != null || border != null) {
            gradientDrawable.setBorderInfo(borderWidths, borderColors, borderColorSet,
                    border, resolveRadii(cornerRadii, frame.width(), frame.height()), getMistContext().isAppX());
        }
    }

    Shader createShader(RectF frame) {
        if (colors == null || colors.length < 2) { //小于2个颜色，无法渲染线性渐变
            return null;
        }

        /* calc start and end pos */
        float left, top, right, bottom;

        // For a frame with left 10, top 20, width 100 and height 50, start (0, 0.5) and end (1,
        // 0.5) give a line from (10, 45) to (110, 45). Values outside 0..1 reach past the frame.
        if (startPoint != null && endPoint != null) {
            /* x, y 使用比例 */
            left = frame.left + startPoint.x * frame.width();
            top = frame.top + startPoint.y * frame.height();

            right = frame.left + endPoint.x * frame.width();
            bottom = frame.top + endPoint.y * frame.height();

        } else {
            // Cases run 1 right to left, 2 bottom to top, 3 top to bottom, 4 bottom-right to
            // top-left, 5 top-right to bottom-left, 6 bottom-left to top-right and 7 top-left to
            // bottom-right. The straight directions run along the top or left edge.
            switch (directionIndex) {
                case 1:
                    left = frame.right;
                    top = frame.top;
                    right = frame.left;
                    bottom = frame.top;
                    break;
                case 2:
                    left = frame.left;
                    top = frame.bottom;
                    right = frame.left;
                    bottom = frame.top;
                    break;
                case 3:
                    left = frame.left;
                    top = frame.top;
                    right = frame.left;
                    bottom = frame.bottom;
                    break;
                case 4:
                    left = frame.right;
                    top = frame.bottom;
                    right = frame.left;
                    bottom = frame.top;
                    break;
                case 5:
                    left = frame.right;
                    top = frame.top;
                    right = frame.left;
                    bottom = frame.bottom;
                    break;
                case 6:
                    left = frame.left;
                    top = frame.bottom;
                    right = frame.right;
                    bottom = frame.top;
                    break;
                case 7:
                    left = frame.left;
                    top = frame.top;
                    right = frame.right;
                    bottom = frame.bottom;
                    break;
                default:
                    left = frame.left;
                    top = frame.top;
                    right = frame.right;
                    bottom = frame.top;
                    break;
            }
        }

        // Missing stops are spread evenly over what remains after the last given stop. With four
        // colors and factors [0, 0.2], last is 0.2 and the remaining 0.8 splits into steps of 0.4,
        // giving [0, 0.2, 0.6, 1.0]. Empty factors with three colors give about [0.33, 0.67, 1.0].
        if (factors != null && factors.length < colors.length) {
            float[] temp = new float[colors.length];
            int i;
            for (i = 0; i < factors.length; i++) {
                temp[i] = factors[i];
            }

            float last = i > 0 ? temp[i - 1] : 0f;
            float leftRatio = 1.0f - last;
            float eachValue = leftRatio / (colors.length - factors.length);

            for (int j = i; j < colors.length; j++) {
                temp[j] = last + eachValue * (j - i + 1);
            }

            // Because the adjusted array is stored, later calls see matching lengths and skip this
            // step until the colors or factors change.
            factors = temp;
        } else if (factors != null && factors.length > colors.length) {
            float[] temp = new float[colors.length];
            System.arraycopy(factors, 0, temp, 0, temp.length);
            factors = temp;
        }

        // CLAMP repeats the edge colors beyond the two endpoints.
        Shader shader = new LinearGradient(left, top, right, bottom, colors, factors, Shader.TileMode.CLAMP);
        return shader;
    }

    @Override
    public boolean isPlainRenderer() {
        return true;
    }
}
