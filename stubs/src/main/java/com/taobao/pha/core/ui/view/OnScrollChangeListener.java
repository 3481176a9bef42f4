// Stand-in for the PHA container's web-view scroll callback (com.taobao.pha.core.ui.view.OnScrollChangeListener).
package com.taobao.pha.core.ui.view;

import android.view.View;

/** Told when a page's web view scrolls, and when it scrolls past its top or bottom edge. */
public interface OnScrollChangeListener {
    void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
