/*
 * Generic mtop response body whose payload sits in the public data field and is returned by
 * getData; from copies another response's api, ret and v metadata into this one without touching
 * data. getData and from defer to $ipChange when AndroidInstantRuntime.support reports true for
 * their key.
 */
package com.taobao.taopai.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Response<R> extends BaseOutDo {
    private static transient IpChange $ipChange;
    public R data;

    static {
        ReportUtil.addClassCallTime(1477065066);
    }

    protected Response() {
    }

    public Response(R data) {
        this.data = data;
    }

    @Override
    public R getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174883") ? (R) ipChange.ipc$dispatch("174883", new Object[]{this}) : this.data;
    }

    public void from(Response<?> response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174882")) {
            ipChange.ipc$dispatch("174882", new Object[]{this, response});
            return;
        }
        setApi(response.getApi());
        setRet(response.getRet());
        setV(response.getV());
    }
}
