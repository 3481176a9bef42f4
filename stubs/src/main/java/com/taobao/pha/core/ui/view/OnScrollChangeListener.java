// Stand-in for the PHA container's web-view scroll callback (com.taobao.pha.core.ui.view.OnScrollChangeListener).
package com.taobao.pha.core.ui.view;

/** Told when a page's web view scrolls past its top or bottom edge. */
public interface OnScrollChangeListener {
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
