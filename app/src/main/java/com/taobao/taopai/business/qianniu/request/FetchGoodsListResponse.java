/*
 * Mtop response wrapper whose data field holds the goods-list payload. FetchGoodsListBusiness
 * casts the response object to this class and reads getData, which returns the field as is, or
 * null when it was never set.
 */
package com.taobao.taopai.business.qianniu.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchGoodsListResponse extends BaseOutDo {

    private static transient IpChange $ipChange;

    public FetchGoodsResultModel data;

    static {
        ReportUtil.addClassCallTime(-1282927650);
    }

    /**
     * Narrows the base getData return type to FetchGoodsResultModel, so callers need no cast.
     */
    @Override
    public FetchGoodsResultModel getData() {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175352")) {
            return (FetchGoodsResultModel) $ipChange.ipc$dispatch("175352", new Object[]{this});
        }
        return data;
    }

    public void setData(FetchGoodsResultModel data) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175360")) {
            $ipChange.ipc$dispatch("175360", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
