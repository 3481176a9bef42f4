/*
 * Unchecked exception that carries the MtopResponse behind a failure, so a catcher can inspect it
 * through getResponse. No message or cause is set.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopResponseException extends RuntimeException {

    private static transient IpChange $ipChange;

    /**
     * Stored exactly as passed and never checked, so it may be null.
     */
    private final MtopResponse mResponse;

    static {
        ReportUtil.addClassCallTime(875276475);
    }

    public MtopResponseException(MtopResponse mResponse) {
        this.mResponse = mResponse;
    }

    public MtopResponse getResponse() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67703") ? (MtopResponse) ipChange
                .ipc$dispatch("67703", new Object[]{this}) : mResponse;
    }
}
