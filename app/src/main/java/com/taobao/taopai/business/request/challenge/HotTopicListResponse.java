/*
 * Response wrapper the SDK decodes the hot-topic reply into; HotTopicListBusiness casts the
 * delivered body to this class and passes getData to its listener.
 */
package com.taobao.taopai.business.request.challenge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class HotTopicListResponse extends BaseOutDo {

    private static transient IpChange $ipChange;

    public HotTopicListModel data;

    static {
        ReportUtil.addClassCallTime(1020299158);
    }

    @Override
    public HotTopicListModel getData() {
        // When a patch is registered for this id the hook supplies the value; otherwise the public
        // data field is returned as is, possibly null.
        if (AndroidInstantRuntime.support($ipChange, "174886")) {
            return (HotTopicListModel) $ipChange.ipc$dispatch("174886", new Object[]{this});
        } else {
            return data;
        }
    }

}
