/*
 * Carries the stage-group poll reply. PollGroupActivityLiveBusiness names this class to
 * startRequest, and StageGroupDataManager.onSuccess checks for this type and reads its
 * StageCDNData through getData.
 */
package com.taobao.taolive.room.business.stagegroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopMediaplatformLivePollGroupActivityLiveResponse extends NetBaseOutDo {
    private static transient IpChange $ipChange = null;
    private StageCDNData data;

    static {
        ReportUtil.addClassCallTime(-1691022560);
    }

    /**
     * When this returns null, onSuccess skips the reply without tracking a failure.
     */
    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public StageCDNData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93178")) {
            return (StageCDNData) ipChange.ipc$dispatch("93178", new Object[]{this});
        }
        return this.data;
    }

    public void setData(StageCDNData stageCDNData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93183")) {
            ipChange.ipc$dispatch("93183", new Object[]{this, stageCDNData});
            return;
        }
        this.data = stageCDNData;
    }
}
