/*
 * Mutable bag of render environment values passed as one update: three bar heights and a safe-area
 * inset. Each height stays -1 until its setter runs, and the inset stays null until set.
 */
package com.taobao.android.weex;

public class WeexRenderEnvironmentsUpdate {
    /**
     * The float literal -1.0f widens exactly to the double -1.0.
     */
    private double mStatusBarHeight = -1.0f;
    private double mNavBarHeight = -1.0f;
    private double mTabBarHeight = -1.0f;
    /**
     * Null until setWeexSafeAreaInset is called, so the getter can return null.
     */
    private WeexSafeAreaInset mWeexSafeAreaInset;


    public double getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public void setStatusBarHeight(double mStatusBarHeight) {
        this.mStatusBarHeight = mStatusBarHeight;
    }

    public double getNavBarHeight() {
        return mNavBarHeight;
    }

    public void setNavBarHeight(double mNavBarHeight) {
        this.mNavBarHeight = mNavBarHeight;
    }

    public double getTabBarHeight() {
        return mTabBarHeight;
    }

    public void setTabBarHeight(double mTabBarHeight) {
        this.mTabBarHeight = mTabBarHeight;
    }

    public WeexSafeAreaInset getWeexSafeAreaInset() {
        return mWeexSafeAreaInset;
    }

    public void setWeexSafeAreaInset(WeexSafeAreaInset weexSafeAreaInset) {
        this.mWeexSafeAreaInset = weexSafeAreaInset;
    }
}
