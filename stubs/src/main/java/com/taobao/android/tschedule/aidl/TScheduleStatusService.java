/*
 * Stand-in for the prefetch scheduler SDK's TScheduleStatusService, the service that shares page
 * state between processes. Here all runs in one process, so it reads TScheduleStatus.
 */
package com.taobao.android.tschedule.aidl;

import com.taobao.android.tschedule.TScheduleStatus;

public class TScheduleStatusService {
    public static boolean isPageUrlEmpty() {
        return TScheduleStatus.isPageUrlEmpty();
    }
}
