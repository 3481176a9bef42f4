/*
 * Exception for a failed page request that keeps the mtop response next to the message and cause,
 * so handlers can inspect the response.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

public class PageRequestException extends Exception {
    private static transient IpChange $ipChange;
    /**
     * Holds whatever the constructor received, null included; getMtopResponse returns it
     * unchanged.
     */
    private MtopResponse mMtopResponse;

    public PageRequestException(String detailMsg, Throwable throwable, MtopResponse mtopResponse) {
        super(detailMsg, throwable);
        this.mMtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36058") ? (MtopResponse) ipChange.ipc$dispatch("36058", new Object[]{this}) : this.mMtopResponse;
    }
}
