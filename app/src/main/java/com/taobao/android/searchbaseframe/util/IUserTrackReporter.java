package com.taobao.android.searchbaseframe.util;

import java.util.Map;

/**
 * Checks the tracking of a session: tracked events and page context go to a verify server under
 * a session that beginUtVerify opens.
 */
public interface IUserTrackReporter {
    void beginUtVerify();

    void commitContextData(String contextPageName, String contextEventID, String contextArg2);

    void commitUtData(String page, String eventID, Map<String, String> args, int eventId);

    String getSessionId();

    boolean isInited();

    void flush();

    void realtimeDebug(String debugKey);
}
