// Stand-in for the prefetch scheduler protocol's render side (com.taobao.android.tscheduleprotocol.RenderScheduleProtocol).
package com.taobao.android.tscheduleprotocol;

import android.content.Context;

import java.util.Map;

/** A container (h5, miniapp, pha) that can create or render pages ahead of time. */
public interface RenderScheduleProtocol {
    /** Creates the container's instance for the URL ahead of time; true when it did. */
    boolean preCreateInstanceWithUrl(Context context, String url, ScheduleProtocolCallback callback,
            Map<String, String> params);

    /** Renders the URL ahead of time; true when it started. */
    boolean preloadWithUrl(Context context, String url, ScheduleProtocolCallback callback, Map<String, String> params);

    /** Drops the pages rendered ahead of time. */
    boolean clearPreloadedInstances();

    boolean removePreloadedInstance(String url);
}
