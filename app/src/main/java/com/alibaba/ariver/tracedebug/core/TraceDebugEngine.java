package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public interface TraceDebugEngine {

    void install(App app, Bundle startParams, TraceDebugMode mode);

    void init(Page page);

    void initialTraceDebug(Page page, long appxStartupBaseTime);

    boolean isConnected();

    void forceSetWebSocketAddr(String address);

    TraceDebugMode getDebugMode();

    String getClientType();

    TraceDataReporter getReporter();

    boolean isActive();

    void uninstall(App app);

    void clearWebViewCache(Page page);
}
