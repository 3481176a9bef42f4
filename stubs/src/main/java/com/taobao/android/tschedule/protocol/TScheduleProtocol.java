// Stand-in for the prefetch scheduler SDK's protocol registry (com.taobao.android.tschedule.protocol.TScheduleProtocol).
package com.taobao.android.tschedule.protocol;

import com.taobao.android.tscheduleprotocol.RenderScheduleProtocol;
import com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the render protocols that the containers register, by container type. */
public class TScheduleProtocol {
    private static final TScheduleProtocol INSTANCE = new TScheduleProtocol();
    private final Map<String, RenderScheduleProtocol> renderProtocols = new ConcurrentHashMap<>();

    public static TScheduleProtocol getInstance() {
        return INSTANCE;
    }

    private volatile TScheduleHTTPProtocol httpProtocol;

    /** The HTTP protocol that the host registered; none is registered in this program. */
    public TScheduleHTTPProtocol getHttpProtocol() {
        return httpProtocol;
    }

    /** The render protocol that a container registered for this type; none is registered in this program. */
    public RenderScheduleProtocol getRenderProtocol(String type) {
        return type == null ? null : renderProtocols.get(type);
    }
}
