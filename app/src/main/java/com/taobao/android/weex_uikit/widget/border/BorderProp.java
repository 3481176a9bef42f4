package com.taobao.android.weex_uikit.widget.border;

import android.graphics.Path;
import android.graphics.PathEffect;

import java.util.Arrays;

/**
 * A node's border: width, color and style of each side (0 left, 1 top, 2 right, 3 bottom), radius
 * of each corner, and the path and dash effect of each side once laid out for the node's size.
 */
public class BorderProp {
    private final int[] width = new int[4];
    private final int[] color = new int[4];
    private final int[] style = new int[4];
    private final int[] radius = new int[4];
    private final Path[] paths = new Path[4];
    private final PathEffect[] effects = new PathEffect[4];
    private int nodeWidth;
    private int nodeHeight;
    private boolean dirty = true;

    public int getBorderWidth(int side) {
        return width[side];
    }

    public int getBorderColor(int side) {
        return color[side];
    }

    public int getBorderStyle(int side) {
        return style[side];
    }

    public int getBorderRadius(int corner) {
        return radius[corner];
    }

    public void setBorderPath(int side, Path path) {
        paths[side] = path;
    }

    public void setBorderEffect(int side, PathEffect effect) {
        effects[side] = effect;
    }

    /** A new size makes the paths stale. */
    public void updateSize(int width, int height) {
        if (width != nodeWidth || height != nodeHeight) {
            nodeWidth = width;
            nodeHeight = height;
            dirty = true;
        }
    }

    /** True once after a change, when the paths must be built again. */
    public boolean update() {
        boolean changed = dirty;
        dirty = false;
        return changed;
    }

    public void copyFrom(BorderProp other) {
        if (other == null) {
            return;
        }
        System.arraycopy(other.width, 0, width, 0, 4);
        System.arraycopy(other.color, 0, color, 0, 4);
        System.arraycopy(other.style, 0, style, 0, 4);
        System.arraycopy(other.radius, 0, radius, 0, 4);
        Arrays.fill(paths, null);
        Arrays.fill(effects, null);
        dirty = true;
    }
}
