package com.taobao.android.riverlogger.inspector;

import java.util.Map;

/** A group of inspector commands (by method name) that hears the debugger connect and sessions close. */
public interface InspectorAgent {

    Map<String, InspectorCommandHandler> getCommands();

    void connectionChanged(boolean connected);

    void sessionClosed(String sessionId);
}
