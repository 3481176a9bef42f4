/*
 * Declares a single callback with no arguments or result, for section height updates.
 */
package com.taobao.android.weex_uikit.widget.recycler;

public interface ISectionHeightListener {
    void onSectionHeightUpdated();
}
