/*
 * Stores per-item flex values and a bounding rectangle that includeView widens over child views by
 * min/max, starting from inverted sentinels, plus a start/end range whose length getSpan gives.
 */
package com.lorradex.flexbox;

import android.view.View;

import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 346, 23})
public class ChildBounds {

    public float flexBasis;

    public int childIndex;

    public int basis;

    public int grow;

    public int shrink;

    public float weight;

    public boolean wrap;

    public int order;

    public boolean measured;

    public int lineNumber;

    public int lineCount;

    // Inverted start values make the first includeView call replace each edge with that view's
    // edge.
    public int left = Integer.MAX_VALUE;
    public int top = Integer.MAX_VALUE;
    public int right = Integer.MIN_VALUE;
    public int bottom = Integer.MIN_VALUE;

    public int start;
    public int end;

    public List<Integer> indices = new ArrayList<>();

    // Returns the shrink field.
    public int getSize() {
        return shrink;
    }

    // For example, start 3 and end 7 give a span of 4.
    public int getSpan() {
        return end - start;
    }

    // Grows the bounds so they cover the view plus its margins and the given extra offsets.
    public void includeView(View view, int dx, int dy, int directional, int rtl) {
        // Throws ClassCastException unless the view's layout params are FlexLayoutParams.
        FlexLayoutParams lp = (FlexLayoutParams) view.getLayoutParams();
        // For example, view left 10, margin 2 and dx 3 give 5, kept only if below the current
        // left.
        left = Math.min(left, view.getLeft() - lp.getLeftMargin() - dx);
        top = Math.min(top, view.getTop() - lp.getTopMargin() - dy);
        right = Math.max(right, view.getRight() + lp.getRightMargin() + directional);
        bottom = Math.max(bottom, view.getBottom() + lp.getBottomMargin() + rtl);
    }
}
