// Stand-in for the prefetch scheduler protocol's render side (com.taobao.android.tscheduleprotocol.RenderScheduleProtocol).
package com.taobao.android.tscheduleprotocol;

/** A container (h5, miniapp, pha) that can render pages ahead of time. */
public interface RenderScheduleProtocol {
    /** Drops the pages rendered ahead of time. */
    void clearPreloadedInstances();
}
