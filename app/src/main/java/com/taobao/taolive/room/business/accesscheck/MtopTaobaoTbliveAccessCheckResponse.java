/*
 * Carries the access check reply as a single data string. That string is read through getData,
 * which overrides the NetBaseOutDo accessor.
 */
package com.taobao.taolive.room.business.accesscheck;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopTaobaoTbliveAccessCheckResponse extends NetBaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * Stays null until setData is called.
     */
    private String data;

    static {
        ReportUtil.addClassCallTime(-180360709);
    }

    /**
     * Returns the stored field unless $ipChange takes the call, in which case the handler's result
     * is cast to String.
     */
    @Override
    public String getData() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "87305") ? this.data : (String) ipChange.ipc$dispatch("87305", new Object[]{this});
    }

    public void setData(String data) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87314")) {
            this.data = data;
        } else {
            ipChange.ipc$dispatch("87314", new Object[]{this, data});
        }
    }
}
