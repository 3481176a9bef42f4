package com.taobao.monitor.impl.common;

/**
 * How the page monitor decides that a page's content is shown: from the view tree's shadow, from
 * what is drawn on the canvas, or from a chosen area of the view.
 */
public enum PageVisibleAlgorithm {
    SHADOW,
    CANVAS,
    SPECIFIC_VIEW_AREA;

    /**
     * The algorithm stored by its ordinal; an unknown one is SHADOW.
     */
    public static PageVisibleAlgorithm valueOf(int ordinal) {
        PageVisibleAlgorithm[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : SHADOW;
    }
}
