/*
 * Holds one node's computed frame, margins, visibility and line placement, unpacked from the flat
 * float array produced by layout. The position can be offset by the parent's position.
 */
package com.lorrezo.android.mist.flex.node;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LayoutResult {

    /**
     * [left, top]
     */
    public float[] position = new float[]{0, 0};
    /**
     * [width, height]
     */
    public float[] size = new float[]{0, 0};
    public boolean visible = true;
    public int line = 0;
    public int lines = 0;
    /**
     * [left, top, right, bottom]
     */
    public float[] margin = new float[]{0, 0, 0, 0};
    float[] padding = new float[]{0, 0, 0, 0};

    public LayoutResult() {
    }

    public LayoutResult(float[] result, float[] parentPosition) {
        if (result != null) {
            // [x, y, w, h, ml, mt, mr, mb, visible, lines, line]
            System.arraycopy(result, 0, position, 0, 2);
            System.arraycopy(result, 2, size, 0, 2);
            System.arraycopy(result, 4, margin, 0, 4);
            // visible and the line counts are rounded from floats, so 0.4 reads as hidden and 0.6
            // as visible; result needs at least 11 entries.
            visible = Math.round(result[8]) > 0;
            lines = Math.round(result[9]);
            line = Math.round(result[10]);
        }
        if (parentPosition != null) {
            // Adding the parent's left and top shifts a parent-relative position: child x 5 under
            // parent x 20 becomes 25.
            position[0] += parentPosition[0];
            position[1] += parentPosition[1];
        }
    }

    public float getLeft(){
        return position[0];
    }

    public float getTop(){
        return position[1];
    }

    public float getRight(){
        return position[0] + size[0];
    }

    public float getBottom(){
        return position[1] + size[1];
    }

    public void setLeft(float left){
        position[0] = left;
    }

    public void setTop(float top){
        position[1] = top;
    }

    public void setRight(float right){
        // Keeps the width and moves the left edge: right 100 with width 30 sets left to 70.
        position[0] = right - size[0];
    }

    public void setBottom(float bottom){
        position[1] = bottom - size[1];
    }


    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{%.2f, %.2f, %.2f, %.2f}", position[0], position[1], size[0], size[1]);
    }
}
