// Stand-in for the behaviour-event channel (com.taobao.highway.HighwayService). Its server is not here: events
// are kept on the device and never sent.
package com.taobao.highway;

import android.app.Application;

/** Starts the channel and gives its client. */
public class HighwayService {
    private static final HighwayClient CLIENT = new HighwayClient();
    private static volatile Application context;

    /** Nothing to connect to: the client keeps events on the device from the start. */
    public static void sdkInitialize(Application application, String ttid) {
        context = application;
        com.taobao.highway.config.HighwayConfigManager.getInstance().setInited();
    }

    /** The application the channel was started with; null before sdkInitialize. */
    public static Application getContext() {
        return context;
    }

    public static HighwayClient getHighwayClient() {
        return CLIENT;
    }
}
