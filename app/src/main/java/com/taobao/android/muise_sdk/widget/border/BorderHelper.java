/*
 * Builds the Android Path and optional dotted or dashed PathEffect for each of the four sides of a
 * border, and stores them on a BorderProp by side index (0 left, 1 top, 2 right, 3 bottom, as the
 * init methods use them). getPath draws every side in one top-edge frame, running left to right,
 * and returns the drawn length alongside the path. Each init method then rotates or translates
 * that path onto its own edge and hands the length to getEffect, which spaces dots or dashes to
 * fit it. getTransformPath builds a second outline per side, between the rounded outer edge and
 * the inset inner edge, in the same frame with the same per-side matrices.
 */
package com.taobao.android.muise_sdk.widget.border;

import com.taobao.android.weex_uikit.widget.border.BorderProp;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

public class BorderHelper {
    public static void initLeftBorderPath(@NonNull BorderProp border, int width, int height){
        // Height is passed as the length so the top-frame path spans the left edge; corner 3 is
        // its start and corner 0 its end.
        Pair<Path, Float> pair = getPath(0, 3, 1, border, height, width,
                border.getBorderRadius(3), border.getBorderRadius(0));
        Matrix matrix = new Matrix();
        matrix.postRotate(90, 0, 0);
        // Rotating 90° about the origin maps (x,y) to (-y,x), which lies at negative x; flipping
        // 180° about (0,h/2) gives (y, h-x), so the path runs bottom to top from corner 3 inside
        // the view.
        matrix.postRotate(180, 0, height/2f); //左边特殊，必须得翻转180度
        pair.first.transform(matrix);
        border.setBorderPath(0, pair.first);
        initEffect(0, border, pair.second);
    }

    public static void initRightBorderPath(@NonNull BorderProp border, int width, int height){
        Pair<Path, Float> pair = getPath(2, 1, 3, border, height, width,
                border.getBorderRadius(1), border.getBorderRadius(2));
        Matrix matrix = new Matrix();
        matrix.postRotate(90, 0, 0);
        // After the rotation the path sits at x = -y; shifting by width moves it to x = width-y,
        // running top to bottom from corner 1.
        matrix.postTranslate(width,0);
        pair.first.transform(matrix);
        border.setBorderPath(2, pair.first);
        initEffect(2, border, pair.second);

    }

    public static void initTopBorderPath(@NonNull BorderProp border, int width, int height){
        Pair<Path, Float> pair = getPath(1, 0, 2, border, width, height,
                border.getBorderRadius(0), border.getBorderRadius(1));
        // The top side is the frame getPath draws in, so its path needs no matrix.
        border.setBorderPath(1, pair.first);
        initEffect(1, border, pair.second);

    }

    public static void initBottomBorder(@NonNull BorderProp border, int width, int height){
        Pair<Path, Float> pair = getPath(3, 2, 0, border, width, height,
                border.getBorderRadius(2), border.getBorderRadius(3));
        Matrix matrix = new Matrix();
        // Maps (x,y) to (width-x, height-y), so the path runs right to left from corner 2 along
        // the bottom edge.
        matrix.postRotate(180, width/2f, height/2f); //rotate for bottom border
        pair.first.transform(matrix);
        border.setBorderPath(3, pair.first);
        initEffect(3, border, pair.second);

    }

    private static void initEffect(int type, BorderProp border, float dottedDistance){
        PathEffect effect = getEffect(type, border, dottedDistance);
        border.setBorderEffect(type, effect);
    }

    /**
     * Style 1 gives dots, style 2 gives dashes; any other style returns null, which leaves the
     * stroke solid.
     */
    public static PathEffect getEffect(int type, BorderProp border, float dottedDistance){
        PathEffect effect = null;
        int borderStyle = border.getBorderStyle(type);
        float width = border.getBorderWidth(type);
        switch (borderStyle){
            case 1:
                effect = getDottedEffect(dottedDistance, width, type);
                break;
            case 2:
                effect = getDashedEffect(dottedDistance, width, type);
                break;
            default:
                break;
        }
        return effect;
    }

    private static PathEffect getDashedEffect(float distance, float width, int type){
        // Dashes are 2w long. For distance 100 and width 2: num = round(204/12) = 17 and space =
        // (100-68)/16 = 2, so 17 dashes and 16 gaps fill exactly 100.
        int num = Math.round((2*distance+2*width)/(6*width));
        Path path = new Path();
        path.addRect(0, 0, 2*width, width, Path.Direction.CW);
        float space = (distance - 2*width*num)/(num-1);
        PathEffect effect = new DashPathEffect(new float[]{2*width, space}, 0);
        return effect;
    }

    private static PathEffect getDottedEffect(float distance, float width, int type){
        // Dots are w wide. For distance 100 and width 2: num = round(102/4) = 26 and space =
        // (100-52)/25 = 1.92, so the first dot starts at 0 and the last ends at 100.
        int num = Math.round((distance+width)/(2*width));
        Path path = new Path();
        path.addOval(new RectF(0, 0, width, width), Path.Direction.CW);
        float space = (distance - num*width)/(num-1);
        // The advance is the dot diameter plus the gap. ROTATE turns each stamped oval to follow
        // the curve around the corner arcs.
        PathEffect effect = new PathDashPathEffect(path, space+width,
                0, PathDashPathEffect.Style.ROTATE);
        return effect;
    }

    /**
     * borderLength is the extent along the side and borderWidth the box extent across it; the
     * stroke widths come from border. nei0 and neiR0 belong to the start corner, nei1 and neiR1 to
     * the end corner.
     */
    public static Pair<Path, Float> getPath(int type, int nei0, int nei1, BorderProp border, int borderLength,
                                            int borderWidth, float neiR0, float neiR1){

        Path path = new Path();
        //边框合法性验证
        int size = Math.min(borderLength, borderWidth);
        // Radii are capped at half the shorter box side so that the two corner arcs can't overlap.
        float max = size/2f;
        float r0 = Math.min(max, neiR0);
        float r1 = Math.min(max, neiR1);
        int cBWidth = border.getBorderWidth(type);
        int nei0BWidth = border.getBorderWidth(nei0);
        int nei1BWidth = border.getBorderWidth(nei1);
        //画边框
        float dottedDistance = 0;
        // A corner is drawn square only when both the side's stroke and its neighbour's stroke are
        // at least as wide as the radius.
        if(cBWidth >= r0 && nei0BWidth >= r0){//第一个画角都是直角
            path.moveTo(0, 0);
            path.lineTo(borderLength-r1, 0);
            dottedDistance += (borderLength-r1);
        }else{
            // A rounded corner starts halfway down the box and climbs to the arc, so the stroke
            // continues around the corner toward the neighbouring side.
            path.moveTo(0, borderWidth/2f);
            float lineLength = Math.max(0, borderWidth/2f - r0);
            path.rLineTo(0, -lineLength);
            path.arcTo(new RectF(0, 0, 2*r0, 2*r0), -180, 90);
            path.lineTo(borderLength-r1,0);
            // For length 100, box width 40, r0 10 and r1 0: 10 (vertical) + 15.71 (quarter arc) +
            // 90 (line) = 115.71, and the square second corner adds r1 = 0.
            dottedDistance += (lineLength + Math.PI*r0/2 + (borderLength-r0-r1));
        }

        //第二个角
        if(cBWidth >= r1 && nei1BWidth >= r1){
            path.lineTo(borderLength, 0);
            dottedDistance += r1;
        }else{
            path.arcTo(new RectF(borderLength-2*r1,0, borderLength,2*r1),-90, 90);
            float lineLength = Math.max(0, borderWidth/2f - r1);
            path.rLineTo(0, lineLength);
            dottedDistance += (Math.PI*r1/2 + lineLength);
        }
        return new Pair<>(path, dottedDistance);
    }

    public static Path getTransformPath(int u, int curr, int bt, float r0, float r1, int borderLength,
                                        int borderWidth){
        // When the side and both neighbours share one stroke width, no outline is built; every
        // caller passes this null straight through.
        if(u == curr && u == bt) return null;
        Path path = new Path();
        //边框合法性验证
        float minD = Math.min(borderLength/2f, borderWidth/2f);
        float tmpR = Math.min(minD , r1);
        float r_1 = Math.min(minD, r0);
        //画上边框
        path.moveTo(borderLength, borderWidth/2f);
        path.rLineTo(0, -Math.max(0, borderWidth/2f - tmpR));
        path.arcTo(new RectF(borderLength-2*tmpR, 0, borderLength, 2*tmpR),0, -90);
        path.lineTo(borderLength/2f, 0);
        path.lineTo(r_1, 0);
        path.arcTo(new RectF(0, 0, 2*r_1, 2*r_1), -90f, -90f);
        path.lineTo(0, borderWidth/2f);
        //左边框
        path.rLineTo(curr, 0);
        // The inner radius is the outer radius minus the thinner adjacent stroke; for r_1 10, curr
        // 4 and u 2 it is 8, and 0 once a stroke covers the radius.
        float tmpD = Math.max(0, r_1 - Math.min(curr, u));
        path.rLineTo(0, -Math.max(0, borderWidth/2f - u - tmpD));
        // The min calls keep the inner arc's box within the inner area when the side is short.
        path.arcTo(new RectF(curr, u, Math.min(curr+2*tmpD, borderLength-curr),
                Math.min(u+2*tmpD, borderWidth-u)), -180, 90);
        path.lineTo(borderLength/2f, u);
        tmpD = Math.max(0, tmpR-Math.min(u, bt));
        path.arcTo(new RectF(Math.max(bt, borderLength-bt-2*tmpD), u, borderLength-bt,
                Math.min(u+2*tmpD, borderWidth-u)), -90f, 90);
        path.lineTo(borderLength-bt, borderWidth/2f);
        // Steps back out by the end neighbour's width, so the outline ends at the point where it
        // began.
        path.rLineTo(bt, 0);
        return path;
    }

    public static Path getTopTransformPath(BorderProp border, int borderLength, int borderWidth){
        // For the top side, u is its own width, while curr and bt are the widths of sides 0 and 2
        // at its start and end corners.
        return getTransformPath(border.getBorderWidth(1), border.getBorderWidth(0),
                border.getBorderWidth(2), border.getBorderRadius(0),
                border.getBorderRadius(1),borderLength, borderWidth);
    }

    public static Path getRightTransformPath(BorderProp border, int width, int height){
        int u = border.getBorderWidth(2);
        int curr = border.getBorderWidth(1);
        int bt = border.getBorderWidth(3);
        float r0 = border.getBorderRadius(1);
        float r1 = border.getBorderRadius(2);
        // Height and width are swapped so the outline spans the right edge; the matrix matches
        // initRightBorderPath.
        Path path = getTransformPath(u, curr, bt, r0, r1, height, width);
        if(path == null) return null;
        Matrix m = new Matrix();
        m.postRotate(90, 0, 0);
        m.postTranslate(width, 0);
        path.transform(m);
        return path;
    }

    public static Path getBottomTransformPath(BorderProp border, int borderLength, int borderWidth){
        int u = border.getBorderWidth(3);
        int curr = border.getBorderWidth(2);
        int bt = border.getBorderWidth(0);
        float r0 = border.getBorderRadius(2);
        float r1 = border.getBorderRadius(3);
        // The outline is built in the top frame and then turned 180° about the centre, as in
        // initBottomBorder.
        Path path = getTransformPath(u, curr, bt, r0, r1, borderLength, borderWidth);
        if(path == null) return null;
        Matrix m = new Matrix();
        m.postRotate(180, borderLength/2f, borderWidth/2f);
        path.transform(m);
        return path;
    }

    public static Path getLeftTransformPath(BorderProp border, int width, int height){
        int u = border.getBorderWidth(0);
        int curr = border.getBorderWidth(3);
        int bt = border.getBorderWidth(1);
        float r0 = border.getBorderRadius(3);
        float r1 = border.getBorderRadius(0);
        // Uses the same rotate-and-flip as initLeftBorderPath, so the outline lines up with the
        // left stroke path.
        Path path = getTransformPath(u, curr, bt, r0, r1, height, width);
        if(path == null) return null;
        Matrix m = new Matrix();
        m.postRotate(90, 0, 0);
        m.postRotate(180, 0, height/2f);
        path.transform(m);
        return path;
    }
}
