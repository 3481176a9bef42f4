/*
 * Sends one MTOP poll for a live room. It builds a new request object, sets the live id and starts
 * it through BaseDetailBusiness, and the reply goes to the INetworkListener given at construction.
 * In StageGroupDataManager, that listener is the manager itself.
 */
package com.taobao.taolive.room.business.stagegroup;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class PollGroupActivityLiveBusiness extends BaseDetailBusiness {
    private static transient IpChange $ipChange = null;

    static {
        ReportUtil.addClassCallTime(-1150317572);
    }

    public PollGroupActivityLiveBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void pollGroupActivityLive(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93180")) {
            ipChange.ipc$dispatch("93180", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            MtopMediaplatformLivePollGroupActivityLiveRequest mtopMediaplatformLivePollGroupActivityLiveRequest = new MtopMediaplatformLivePollGroupActivityLiveRequest();
            mtopMediaplatformLivePollGroupActivityLiveRequest.setLiveId(str);
            startRequest(0, mtopMediaplatformLivePollGroupActivityLiveRequest, MtopMediaplatformLivePollGroupActivityLiveResponse.class);
        }
    }
}
