// Stand-in for the behaviour-event channel (com.taobao.highway.HighwayService). Its server is not here: events
// are kept on the device and never sent.
package com.taobao.highway;

import android.app.Application;

/** Starts the channel and gives its client. */
public class HighwayService {
    private static volatile HighwayClient client;

    public static synchronized void sdkInitialize(Application application, String ttid) {
        if (client == null) {
            client = new HighwayClient();
        }
    }

    public static HighwayClient getHighwayClient() {
        return client;
    }
}
