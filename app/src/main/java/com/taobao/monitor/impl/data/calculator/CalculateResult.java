/*
 * Mutable holder for one page-load calculation: the calculator class that produced it, the load
 * percentage, whether an edit field had focus, and the views involved. The constructor fills every
 * field and each has a plain getter and setter, so callers may adjust a result after creating it.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

public class CalculateResult {

    /**
     * Holds the raw Class of the calculator that produced the result, not an instance.
     */
    private Class calculator;
    private float pageLoadPercent = 0f;
    private boolean editFocus = false;
    /**
     * Set from the constructor's changedView argument; the getter exposes it as the master view.
     */
    private View masterView;
    private View changedPageRootView;

    public CalculateResult(Class calculator, float pageLoadPercent, boolean editFocus, View changedView, View changedPageRootView) {
        this.calculator = calculator;
        this.pageLoadPercent = pageLoadPercent;
        this.editFocus = editFocus;
        this.masterView = changedView;
        this.changedPageRootView = changedPageRootView;
    }

    public Class getCalculator() {
        return calculator;
    }

    public void setCalculator(Class calculator) {
        this.calculator = calculator;
    }

    public float getPageLoadPercent() {
        return pageLoadPercent;
    }

    public void setPageLoadPercent(float pageLoadPercent) {
        this.pageLoadPercent = pageLoadPercent;
    }

    public boolean isEditFocus() {
        return editFocus;
    }

    public void setEditFocus(boolean editFocus) {
        this.editFocus = editFocus;
    }

    public View getMasterView() {
        return masterView;
    }

    public void setMasterView(View masterView) {
        this.masterView = masterView;
    }

    public View getChangedPageRootView() {
        return changedPageRootView;
    }

    public void setChangedPageRootView(View changedPageRootView) {
        this.changedPageRootView = changedPageRootView;
    }
}
