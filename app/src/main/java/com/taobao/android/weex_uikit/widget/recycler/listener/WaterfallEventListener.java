/*
 * Callbacks a waterfall list fires on scroll, end reached and sticky changes.
 */
package com.taobao.android.weex_uikit.widget.recycler.listener;

public interface WaterfallEventListener {
    void onScroll(int dx, int dy);
    void onEndReached();
    void onStickyChange(int position, boolean stickied);
}
