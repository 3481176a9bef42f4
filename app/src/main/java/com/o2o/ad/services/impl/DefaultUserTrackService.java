/*
 * Sends user-tracking events to TBS and reports the user-track service name. Each method defers to
 * ipc$dispatch when AndroidInstantRuntime supports its ID.
 */
package com.o2o.ad.services.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IUserTrackService;
import com.taobao.statistic.TBS;

import me.ele.base.log.Logger2;

public class DefaultUserTrackService implements IUserTrackService {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public String getServiceName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70044")) {
            return ICommonService.Names.SERVICE_USER_TRACK.name();
        }
        return (String) ipChange.ipc$dispatch("70044", new Object[]{this});
    }

    @Override
    public void track(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70053")) {
            // Any exception from commitEvent is caught and logged with the page name and event ID,
            // so tracking failures never reach the caller. The event itself is dropped.
            try {
                TBS.Ext.commitEvent(pageName, eventId, arg1, arg2, arg3, args);
            } catch (Exception e) {
                Logger2.error("DefaultUserTrackService", String.format("Exception when commit event, pageName=%s, eventID=%s", pageName, String.valueOf(eventId)));
            }
        } else {
            ipChange.ipc$dispatch("70053", new Object[]{this, pageName, Integer.valueOf(eventId), arg1, arg2, arg3, args});
        }
    }
}
