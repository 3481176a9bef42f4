/*
 * Typed result of the replay-list call. LiveTimemovingBusiness passes this class to startRequest,
 * and getData narrows the base class's data to LiveTimemovingQueryListResponseData.
 */
package com.taobao.taolive.room.ui.timeshift.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * 直播间回看
 */
public class LiveTimemovingQueryListResponse extends NetBaseOutDo {

    private static transient IpChange $ipChange;
    /**
     * Null until setData is called; getData returns it unchanged.
     */
    private LiveTimemovingQueryListResponseData data;

    static {
        ReportUtil.addClassCallTime(-1412013147);
    }

    /**
     * Overriding with a narrower return type lets callers read the data without a cast.
     */
    @Override
    public LiveTimemovingQueryListResponseData getData() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91489") ? (LiveTimemovingQueryListResponseData) change.ipc$dispatch("91489", new Object[]{this}) : this.data;
    }

    public void setData(LiveTimemovingQueryListResponseData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91497")) {
            change.ipc$dispatch("91497", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
