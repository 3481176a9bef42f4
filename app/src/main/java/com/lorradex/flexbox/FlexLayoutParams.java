package com.lorradex.flexbox;

import android.view.ViewGroup;

// Layout params of a child of a flex container: the margins that ChildBounds reads around a view.
public class FlexLayoutParams extends ViewGroup.MarginLayoutParams {

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
