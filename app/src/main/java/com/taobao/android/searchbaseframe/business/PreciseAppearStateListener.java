/*
 * Callbacks fired when a precise-event list's widget view appears or disappears.
 */
package com.taobao.android.searchbaseframe.business;

/**
 * 判断cell可见性，使用PreciseXXXListAdapter/View时使用的listener
 */
public interface PreciseAppearStateListener {
    void onWidgetViewAppear(PreciseCellExposeableList view);

    void onWidgetViewDisappear(PreciseCellExposeableList view);
}
