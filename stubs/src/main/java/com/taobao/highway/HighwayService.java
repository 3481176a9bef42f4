// Stand-in for the behaviour-event channel (com.taobao.highway.HighwayService). Its server is not here: events
// are kept on the device and never sent.
package com.taobao.highway;

import android.app.Application;

/** Starts the channel and gives its client. */
public class HighwayService {
    private static final HighwayClient CLIENT = new HighwayClient();

    /** Nothing to connect to: the client keeps events on the device from the start. */
    public static void sdkInitialize(Application application, String ttid) {
        com.taobao.highway.config.HighwayConfigManager.getInstance().setInited();
    }

    public static HighwayClient getHighwayClient() {
        return CLIENT;
    }
}
