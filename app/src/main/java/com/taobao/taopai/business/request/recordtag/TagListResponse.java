/*
 * Parse target for the tag-list MTOP reply. The body is held in the public data field, and getData
 * returns it unless the $ipChange check forwards the call through ipc$dispatch.
 */
package com.taobao.taopai.business.request.recordtag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class TagListResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    public TagListModel data;

    static {
        ReportUtil.addClassCallTime(-1439162038);
    }

    @Override
    public TagListModel getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174940")) {
            return (TagListModel) change.ipc$dispatch("174940", new Object[]{this});
        }
        return data;
    }
}
