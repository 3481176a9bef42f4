/*
 * Callback that receives a hot keyword response together with an icon drawable.
 */
package me.ele.search.page;

import android.graphics.drawable.BitmapDrawable;

import me.ele.search.biz.model.HotKeywordResponse;

public interface HotKeywordCallback {
    void onHotKeywordReady(HotKeywordResponse hotKeywordResponse, BitmapDrawable iconDrawable);
}
