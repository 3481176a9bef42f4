/*
 * Forwards an integer event id and its untyped data to the host for reporting.
 */
package me.ele.im.uikit;

import android.content.Context;

/**
 * 聊天页面的埋点回调：页面把事件码和事件数据交给宿主上报。
 */
public interface EIMTrackerCallback {

    void onTracker(Context context, int eventId, Object data);
}
