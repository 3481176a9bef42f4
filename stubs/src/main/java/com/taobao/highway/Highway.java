// Stand-in for the behaviour-event channel's entry (com.taobao.highway.Highway): only the members that the program calls.
package com.taobao.highway;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Gives the channel's client and the single thread its work runs on. */
public class Highway {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getHighwayExecutor() {
        return EXECUTOR;
    }

    public static HighwayClient getHighwayClient() {
        return HighwayService.getHighwayClient();
    }
}
