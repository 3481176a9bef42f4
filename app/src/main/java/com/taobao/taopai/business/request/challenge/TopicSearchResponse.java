/*
 * Response wrapper the SDK decodes the search reply into; TopicSearchBusiness casts the body to
 * this class and hands getData to its listener.
 */
package com.taobao.taopai.business.request.challenge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class TopicSearchResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    public TopicSearchModel data;

    static {
        ReportUtil.addClassCallTime(352194531);
    }

    @Override
    public TopicSearchModel getData() {
        // With a registered patch the hook returns the model; otherwise the data field is returned
        // directly, which may be null.
        if (AndroidInstantRuntime.support($ipChange, "174888")) {
            return (TopicSearchModel) $ipChange.ipc$dispatch("174888", new Object[]{this});
        } else {
            return data;
        }
    }

}
