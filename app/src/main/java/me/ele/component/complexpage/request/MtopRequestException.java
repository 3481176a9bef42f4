/*
 * Checked exception that keeps the MtopResponse of a failed request next to the usual message and
 * cause, so a handler can read the response that came back.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequestException extends Exception {
    private static transient IpChange $ipChange;

    private MtopResponse mMtopResponse;

    /**
     * The response is stored as given, with no null check.
     */
    public MtopRequestException(String detailMessage, Throwable throwable, MtopResponse mtopResponse) {
        super(detailMessage, throwable);
        mMtopResponse = mtopResponse;
    }

    /**
     * Returns the response passed to the constructor, or the patched result when a patch for this
     * id is installed.
     */
    public MtopResponse getMtopResponse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31479")) {
            return (MtopResponse) change.ipc$dispatch("31479", new Object[]{this});
        } else {
            return this.mMtopResponse;
        }
    }
}
