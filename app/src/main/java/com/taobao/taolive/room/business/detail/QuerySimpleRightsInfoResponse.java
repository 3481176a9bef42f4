/*
 * Response wrapper for the rights-info query: it extends NetBaseOutDo and keeps the payload in a
 * private QuerySimpleRightsInfoResponseData field. getData narrows the overridden return type and
 * setData fills the field. Both accessors forward to ipc$dispatch when $ipChange is set and
 * otherwise read or write the field directly.
 */
package com.taobao.taolive.room.business.detail;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class QuerySimpleRightsInfoResponse extends NetBaseOutDo {
    public static volatile transient IpChange $ipChange;
    /**
     * Stays null until setData is called, so getData returns null for a response that was never
     * filled.
     */
    private QuerySimpleRightsInfoResponseData data;

    static {
        ReportUtil.addClassCallTime(649836209);
    }

    @Override
    public QuerySimpleRightsInfoResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (QuerySimpleRightsInfoResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/detail/QuerySimpleRightsInfoResponseData;", new Object[]{this});
    }

    public void setData(QuerySimpleRightsInfoResponseData querySimpleRightsInfoResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = querySimpleRightsInfoResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/detail/QuerySimpleRightsInfoResponseData;)V", new Object[]{this, querySimpleRightsInfoResponseData});
        }
    }
}
