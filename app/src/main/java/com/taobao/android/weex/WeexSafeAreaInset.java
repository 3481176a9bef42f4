/*
 * Mutable holder for four inset distances: top, bottom, left and right. The constructor fills all
 * four, and the setters can change each one on its own later.
 */
package com.taobao.android.weex;

public class WeexSafeAreaInset {
    /**
     * Every instance comes from the single four-argument constructor, which overwrites all four -1
     * defaults, so no object ever keeps them.
     */
    private double mSafeAreaInsetTop = -1.0f;
    private double mSafeAreaInsetBottom = -1.0f;
    private double mSafeAreaInsetLeft = -1.0f;
    private double mSafeAreaInsetRight = -1.0f;

    /**
     * The argument order is top, bottom, left, right, not CSS's top, right, bottom, left, so
     * callers have to pass values in this order.
     */
    public WeexSafeAreaInset(double safeAreaInsetTop, double safeAreaInsetBottom, double safeAreaInsetLeft, double safeAreaInsetRight) {
        this.mSafeAreaInsetTop = safeAreaInsetTop;
        this.mSafeAreaInsetBottom = safeAreaInsetBottom;
        this.mSafeAreaInsetLeft = safeAreaInsetLeft;
        this.mSafeAreaInsetRight = safeAreaInsetRight;
    }

    public double getSafeAreaInsetTop() {
        return mSafeAreaInsetTop;
    }

    public void setSafeAreaInsetTop(double safeAreaInsetTop) {
        this.mSafeAreaInsetTop = safeAreaInsetTop;
    }

    public double getSafeAreaInsetBottom() {
        return mSafeAreaInsetBottom;
    }

    public void setSafeAreaInsetBottom(double safeAreaInsetBottom) {
        this.mSafeAreaInsetBottom = safeAreaInsetBottom;
    }

    public double getSafeAreaInsetLeft() {
        return mSafeAreaInsetLeft;
    }

    public void setSafeAreaInsetLeft(double safeAreaInsetLeft) {
        this.mSafeAreaInsetLeft = safeAreaInsetLeft;
    }

    public double getSafeAreaInsetRight() {
        return mSafeAreaInsetRight;
    }

    public void setSafeAreaInsetRight(double safeAreaInsetRight) {
        this.mSafeAreaInsetRight = safeAreaInsetRight;
    }
}
