// Stand-in for the weex engine's gesture callback (com.taobao.android.weex_framework.listeners.IWeexGestureEventListener).
package com.taobao.android.weex_framework.listeners;

import java.util.Map;

/** Told of each gesture that the page's content reports (type, state and so on). */
public interface IWeexGestureEventListener {
    void onGestureEvent(Map<String, Object> params);
}
