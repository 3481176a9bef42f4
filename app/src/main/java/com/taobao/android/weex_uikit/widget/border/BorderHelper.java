/*
 * Builds the drawing geometry for the four sides of a box border with rounded corners, indexed 0
 * left, 1 top, 2 right, 3 bottom. Each side is first laid out as if it were the top edge, running
 * left to right from its start corner to its end corner. A Matrix then moves it into place, so the
 * sides run clockwise: top left to right, right downward, bottom right to left, left upward. The
 * init methods store a stroke path from getPath on BorderProp, together with a dashed or dotted
 * PathEffect sized to that path's length. The transform methods use getTransformPath for an
 * outline between a side's outer and inner edges, and get null when a side and both neighbours
 * share one width.
 */
package com.taobao.android.weex_uikit.widget.border;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

// side indexes: 0 left, 1 top, 2 right, 3 bottom
public class BorderHelper {
    /**
     * init  border path  for borderProp, rotate or translate the path to suit corresponding side
     * @param borderProp
     * @param width max width
     * @param height max height
     */

    static void initLeftBorderPath(@NonNull BorderProp borderProp, int width, int height) {
        //left
        Pair<Path, Float> pair = getPath(
                0,
                3,
                1,
                borderProp,
                height,
                width,
                borderProp.getBorderRadius(3),
                borderProp.getBorderRadius(0)
        );
        // rotate path before  translate , then it from direction left to right
        // then it became  top to bottom
        // then  can directly draw the path on canvas regard its  point of (0,0)
        Matrix matrix = new Matrix();
        // The two rotations map a top-laid point (x, y) to (y, height - x), so y = 0 lands on the
        // left edge and x = 0 at the bottom; the side runs bottom to top, from the bottom-left
        // corner (radius 3) to the top-left one (radius 0).
        matrix.postRotate(90f,0,0f);
        matrix.postRotate(180f, 0, height/2f);
        pair.first.transform(matrix);
        borderProp.setBorderPath(0, pair.first);
        initEffect(0,borderProp,pair.second);
    }

    //right
    static void initRightBorderPath(@NonNull BorderProp borderProp, int width, int height) {
        final int nodeType = 2;
        // Width and height are swapped so the path is laid out along the view's height, with top
        // (1) as the previous side and bottom (3) as the next.
        Pair<Path, Float> pair = getPath(
                2,
                1,
                3,
                borderProp,
                height,
                width,
                borderProp.getBorderRadius(1),
                borderProp.getBorderRadius(2)
        );
        Matrix matrix = new Matrix();
        // Rotating 90 degrees about the origin sends (x, y) to (-y, x), and the translate gives
        // (width - y, x), so the top-laid edge lands on the right edge running downward.
        matrix.postRotate(90f,0,0f);
        matrix.postTranslate(width,0f);

        pair.first.transform(matrix);
        borderProp.setBorderPath(2, pair.first);
        initEffect(nodeType,borderProp,pair.second);
    }


    static void initTopBorderPath(@NonNull BorderProp borderProp, int width, int height) {
        // Top is the reference layout, so its path is stored untransformed, with left (0) as the
        // previous side and right (2) as the next.
        Pair<Path, Float> pair = getPath(
                1,
                0,
                2,
                borderProp,
                width,
                height,
                borderProp.getBorderRadius(0),
                borderProp.getBorderRadius(1)
        );
        borderProp.setBorderPath(1, pair.first);
        initEffect(1,borderProp,pair.second);
    }

    //bottom
    static void initBottomBorder(@NonNull BorderProp borderProp, int width, int height) {

        // Laid out with right (2) as the previous side and left (0) as the next, starting at the
        // bottom-right corner.
        Pair<Path, Float> pair = getPath(
                3,
                2,
                0,
                borderProp,
                width,
                height,
                borderProp.getBorderRadius(2),
                borderProp.getBorderRadius(3)
        );
        Matrix matrix = new Matrix();
        // Rotating 180 degrees about the centre maps (x, y) to (width - x, height - y), so the
        // side lands on the bottom edge running right to left.
        matrix.postRotate(180f, width / 2f, height / 2f);

        pair.first.transform(matrix);
        borderProp.setBorderPath(3, pair.first);
        initEffect(3,borderProp,pair.second);
    }

    /**
     * Here width is the path length returned by getPath, not the stroke thickness; the stored
     * effect is null for a solid side.
     */
    private static void initEffect(int nodeType, BorderProp borderProp,float width) {
        borderProp.setBorderEffect(nodeType, getEffect(nodeType,borderProp,width));
    }

    /**
     * The pattern is sized from two values: width, the length of the side's path, and borderWidth,
     * its stroke thickness.
     */
    public static PathEffect getEffect(int nodeType, BorderProp borderProp,float width) {
        int style = borderProp.getBorderStyle(nodeType);
        float borderWidth = borderProp.getBorderWidth(nodeType);
        // style 1: dotted, 2: dashed, anything else draws solid
        switch (style) {
            case 2:
                return getDashedEffect(width, borderWidth, nodeType);
            case 1:
                return getDottedEffect(width, borderWidth, nodeType);
        }
        return null;
    }


    /**
     * Each dash is twice the border width long and as thick as the border.
     */
    private static PathEffect getDashedEffect(float totalLength, float borderWidth, int nodeType) {
        final float radio = 2.0f;
        float width = borderWidth * radio;
        float height = borderWidth;
        int eachDashWidth = 6;
        int number = Math.round((totalLength * radio + width) / (eachDashWidth
            * borderWidth));
        Path path = new Path();
        path.addRect(0, 0, width, height, Path.Direction.CW);
        // The gap spreads the leftover length over number - 1 gaps, so the pattern starts and ends
        // on a dash; for totalLength 100 and borderWidth 2, a dash is 4, number is round(204 / 12)
        // = 17 and the gap is (100 - 68) / 16 = 2.
        float space = (totalLength - number * width) / (number - 1);
        float[] intervals = new float[]{width, space};
        return new DashPathEffect(intervals, 0);
    }

    private static PathEffect getDottedEffect(float totalWidth, float borderWidth, int nodeType) {
        float eachDottedWidth = borderWidth;
        float eachDottedHeight = borderWidth;
        // Dots are circles one border width across, giving about one dot per two widths of length.
        int number = Math.round((totalWidth + borderWidth) / (2 * borderWidth));
        Path path = new Path();
        path.addOval(new RectF(0, 0, eachDottedWidth, eachDottedHeight), Path.Direction.CW);
        // For totalWidth 100 and borderWidth 4, number is round(104 / 8) = 13 and the space is
        // (100 - 52) / 12 = 4, so the stamps advance by 8 and the last dot starts at 96, ending
        // flush at 100.
        float space = (totalWidth - number * eachDottedWidth) / (number - 1);
        float offset = 0;
        // ROTATE turns each stamped oval to follow the path's direction along the corner arcs.
        return new PathDashPathEffect(path, eachDottedWidth + space, offset,
            PathDashPathEffect.Style.ROTATE);
    }

    /**
     * Returns one side's stroke path, laid out as the top edge from the start corner to the end
     * corner, together with its drawn length; width is the side's length, height the perpendicular
     * extent.
     */
    public static Pair<Path, Float> getPath(int itemCode,
                                            int preItemCode,
                                            int nextItemCode,
                                            BorderProp borderProp,
                                            int width,
                                            int height,
                                            float borderTopRadius,
                                            float borderBottomRadius) {

        final Path path = new Path();
        // Capping both radii at half the shorter dimension keeps each corner arc from reaching
        // past the middle of either dimension.
        float maxRadius = Math.min(width, height) / 2f;
        float topRadius = Math.min(maxRadius, borderTopRadius);
        float bottomRadius = Math.min(maxRadius, borderBottomRadius);
        int topBorderWidth = borderProp.getBorderWidth(itemCode);
        int neighborBorderWidth = borderProp.getBorderWidth(preItemCode);
        int nextBorderWidth = borderProp.getBorderWidth(nextItemCode);
        float length = 0;
        // The start corner is drawn square only when this side and the previous side are both at
        // least as thick as its radius; otherwise the path begins at the previous side's midpoint
        // and follows the arc, so the two sides share the rounded corner.
        if (topBorderWidth >= topRadius && neighborBorderWidth >= topRadius) {
            path.moveTo(0, 0);
            path.lineTo(width - bottomRadius, 0);
            length += width - bottomRadius;
        } else {
            path.moveTo(0, height / 2f);
            float _distBottom = Math.max(0, height / 2f - topRadius);
            path.rLineTo(0, -_distBottom);
            length += _distBottom;
            path.arcTo(new RectF(0, 0, topRadius * 2, topRadius * 2), -180, 90);
            // A quarter arc adds radius * pi / 2 to the length.
            length += topRadius * Math.PI / 2;
            path.lineTo(width - bottomRadius, 0);
            // With width 100, height 50, start radius 10, end radius 0 and widths of 2, the path
            // rises 15 from (0, 25), arcs about 15.71 and then runs 90, so the length is about
            // 120.71 before the end corner.
            length += width - topRadius - bottomRadius;

        }
        if (topBorderWidth >= bottomRadius && nextBorderWidth >= bottomRadius) {
            path.lineTo(width, 0);
            // Adding the end radius here completes the width - bottomRadius counted so far to the
            // full width.
            length += bottomRadius;
        } else {
            path.arcTo(new RectF(width - bottomRadius * 2, 0, width, bottomRadius * 2), -90, 90);
            length += bottomRadius * Math.PI / 2;
            float _distTop = Math.max(0, height / 2f - bottomRadius);
            // Descends to the middle of the end side, where the next side's path begins.
            path.rLineTo(0, _distTop);
            length += _distTop;
        }

        return new Pair<>(path, length);
    }

    /**
     * build the closed outline of one side's border, from its outer edge to its inner edge,
     * laid out as the top side; returns null when all three border widths are equal
     */
    public static Path getTransformPath(int borderWidth,
                                        int preBorderWidth,
                                        int nextBorderWidth,
                                        float startRadius,
                                        float endRadius,
                                        int width,
                                        int height) {
        if (borderWidth == preBorderWidth && borderWidth == nextBorderWidth) {
            return null;
        }
        Path path = new Path();
        float right = width;
        float halfWidth = right / 2f;
        float halfHeight = height / 2f;
        // Corners are capped as in getPath, at half the shorter dimension.
        float maxRadius = Math.min(halfWidth, halfHeight);
        float endCorner = Math.min(maxRadius, endRadius);
        float startCorner = Math.min(maxRadius, startRadius);
        // outer edge, from the end side back to the start side
        path.moveTo(right, halfHeight);
        // From (right, halfHeight) the path climbs to y = endCorner, where the arc from angle 0,
        // sweeping -90, starts and then ends at (right - endCorner, 0).
        path.rLineTo(0, -Math.max(0, halfHeight - endCorner));
        path.arcTo(new RectF(right - endCorner * 2, 0, right, endCorner * 2), 0, -90);
        path.lineTo(halfWidth, 0);
        path.lineTo(startCorner, 0);
        // Sweeping -90 from -90 ends at angle -180, the point (0, startCorner), before the path
        // drops to mid-height.
        path.arcTo(new RectF(0, 0, startCorner * 2, startCorner * 2), -90, -90);
        path.lineTo(0, halfHeight);
        // inner edge, from the start side to the end side
        float preWidth = preBorderWidth;
        // The inner edge begins one previous-side width in from the left, at mid-height.
        path.rLineTo(preWidth, 0);
        // The inner radius is the outer corner shrunk by the thinner of the two meeting widths,
        // floored at zero; startCorner 10 with widths 4 and 2 gives 8.
        float innerStartRadius = Math.max(0, startCorner - Math.min(preBorderWidth, borderWidth));
        float top = borderWidth;
        path.rLineTo(0, -Math.max(0, halfHeight - top - innerStartRadius));
        float innerBottom = height - borderWidth;
        // The arc's box is clamped to stay inside the inner area, so a large radius on a small box
        // flattens the arc instead of crossing the opposite edges.
        path.arcTo(new RectF(preWidth, top, Math.min(preWidth + innerStartRadius * 2, width - preBorderWidth),
                Math.min(innerStartRadius * 2 + top, innerBottom)), -180, 90);
        path.lineTo(halfWidth, top);
        // The end corner repeats the start corner's rule, using the next side's width.
        float innerEndRadius = Math.max(0, endCorner - Math.min(borderWidth, nextBorderWidth));
        float nextWidth = nextBorderWidth;
        float innerRight = width - nextBorderWidth;
        path.arcTo(new RectF(Math.max(nextWidth, innerRight - innerEndRadius * 2), top, innerRight,
                Math.min(innerEndRadius * 2 + top, innerBottom)), -90, 90);
        path.lineTo(innerRight, halfHeight);
        // Stepping out by the next side's width returns to (width, halfHeight), the starting
        // point, so the outline ends where it began.
        path.rLineTo(nextWidth, 0);
        return path;
    }

    /**
     * Uses the same side and corner pairing as initTopBorderPath, untransformed.
     */
    static Path getTopTransformPath(BorderProp borderProp, int width, int height) {
        return getTransformPath(borderProp.getBorderWidth(1), borderProp.getBorderWidth(0), borderProp.getBorderWidth(2),
                borderProp.getBorderRadius(0), borderProp.getBorderRadius(1), width, height);
    }

    /**
     * Swaps width and height and applies the same rotation and translation as initRightBorderPath;
     * a null outline is passed back untouched.
     */
    static Path getRightTransformPath(BorderProp borderProp, int width, int height) {
        Path transformPath = getTransformPath(borderProp.getBorderWidth(2), borderProp.getBorderWidth(1),
                borderProp.getBorderWidth(3), borderProp.getBorderRadius(1), borderProp.getBorderRadius(2), height, width);
        if (transformPath == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90f, 0, 0f);
        matrix.postTranslate(width, 0f);
        transformPath.transform(matrix);
        return transformPath;
    }

    /**
     * Uses the same 180-degree rotation about the centre as initBottomBorder.
     */
    static Path getBottomTransformPath(BorderProp borderProp, int width, int height) {
        Path transformPath = getTransformPath(borderProp.getBorderWidth(3), borderProp.getBorderWidth(2),
                borderProp.getBorderWidth(0), borderProp.getBorderRadius(2), borderProp.getBorderRadius(3), width, height);
        if (transformPath == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(180f, width / 2f, height / 2f);
        transformPath.transform(matrix);
        return transformPath;
    }

    /**
     * Swaps width and height and applies the same two rotations as initLeftBorderPath.
     */
    static Path getLeftTransformPath(BorderProp borderProp, int width, int height) {
        Path transformPath = getTransformPath(borderProp.getBorderWidth(0), borderProp.getBorderWidth(3),
                borderProp.getBorderWidth(1), borderProp.getBorderRadius(3), borderProp.getBorderRadius(0), height, width);
        if (transformPath == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90f, 0, 0f);
        matrix.postRotate(180f, 0, height / 2f);
        transformPath.transform(matrix);
        return transformPath;
    }

}
