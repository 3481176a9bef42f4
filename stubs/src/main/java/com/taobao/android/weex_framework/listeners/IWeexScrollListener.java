// Stand-in for the weex engine's scroll callback (com.taobao.android.weex_framework.listeners.IWeexScrollListener).
package com.taobao.android.weex_framework.listeners;

import java.util.Map;

/** Told when the page's content scrolls past its edge. */
public interface IWeexScrollListener {
    void onOverScrolling(Map<String, Object> params);
}
