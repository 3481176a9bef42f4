/*
 * Response type for an mtopsdk request, extending BaseOutDo and carrying one DoActionResponseData
 * in its data field. getData and setData read and write that field, or forward through
 * ipc$dispatch when $ipChange is set.
 */
package com.tmall.android.dai.stream;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class DoActionResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData assigns it.
     */
    private DoActionResponseData data;

    public DoActionResponse() {
    }

    public DoActionResponseData getData() {
        return $ipChange != null && $ipChange instanceof IpChange ? (DoActionResponseData)$ipChange.ipc$dispatch("getData.()Lcom/tmall/android/dai/stream/DoActionResponseData;", new Object[]{this}) : this.data;
    }

    public void setData(DoActionResponseData data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setData.(Lcom/tmall/android/dai/stream/DoActionResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    static {
        ReportUtil.addClassCallTime(-1900330343);
    }
}
