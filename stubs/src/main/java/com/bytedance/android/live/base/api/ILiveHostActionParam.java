/*
 * Stand-in for the live-room SDK's host event hook (com.bytedance.android.live.base.api): the host
 * app implements it to receive the SDK's log events.
 */
package com.bytedance.android.live.base.api;

import java.util.Map;

public interface ILiveHostActionParam {

    void logEvent(boolean isSend, String eventName, String tag, Map<String, String> extra);
}
