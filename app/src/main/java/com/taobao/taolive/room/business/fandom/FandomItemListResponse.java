/*
 * Response wrapper for the fandom item list, extending NetBaseOutDo and holding a
 * FandomItemListData payload. setData and getData read and write the private field directly unless
 * $ipChange is set, in which case each forwards to ipc$dispatch. getData narrows the overridden
 * return type, so callers get FandomItemListData without a cast.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class FandomItemListResponse extends NetBaseOutDo {
    public static volatile transient IpChange $ipChange;
    private FandomItemListData data;

    static {
        ReportUtil.addClassCallTime(1467277714);
    }

    public void setData(FandomItemListData fandomItemListData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = fandomItemListData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/fandom/FandomItemListData;)V", new Object[]{this, fandomItemListData});
        }
    }

    @Override
    public FandomItemListData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (FandomItemListData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/fandom/FandomItemListData;", new Object[]{this});
    }
}
