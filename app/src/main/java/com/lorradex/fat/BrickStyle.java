package com.lorradex.fat;

/**
 * The style of one Brick, in the terms of a CSS box: margins as declared (a negative margin is
 * allowed), padding, border, display, direction, stacking order and the layout mode chosen for it.
 */
public class BrickStyle {
    public String styleId;
    public String subType;
    public String display;
    public String direction;
    public String layoutMode;
    public int zIndex;
    public float declaredMarginLeft;
    public float declaredMarginTop;
    public float declaredMarginRight;
    public float declaredMarginBottom;
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public float borderWidth;

    public String getStyleId() {
        return styleId;
    }

    public String getSubType() {
        return subType;
    }

    public String getDisplay() {
        return display;
    }

    public String getDirection() {
        return direction;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getZIndex() {
        return zIndex;
    }

    public float getDeclaredMarginLeft() {
        return declaredMarginLeft;
    }

    public float getDeclaredMarginTop() {
        return declaredMarginTop;
    }

    public float getDeclaredMarginRight() {
        return declaredMarginRight;
    }

    public float getDeclaredMarginBottom() {
        return declaredMarginBottom;
    }

    // The margins used for layout are the declared ones in whole pixels.
    public int getMarginLeft() {
        return (int) declaredMarginLeft;
    }

    public int getMarginTop() {
        return (int) declaredMarginTop;
    }

    public int getMarginRight() {
        return (int) declaredMarginRight;
    }

    public int getMarginBottom() {
        return (int) declaredMarginBottom;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
