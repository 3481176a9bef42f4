/*
 * Result payload with a code, description and reward fields; isSuccess turns the code into a yes
 * or no.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideUpdateData implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    public long guideCode;
    public String guideDesc;
    public String guideRewardCount;
    public String guideRewardImg;

    /**
     * True only when guideCode is exactly 5503. Any other code, including 0 on a fresh object,
     * reads as not successful.
     */
    public boolean isSuccess() {
        if (!AndroidInstantRuntime.support($ipChange, "38714")) return 5503L == guideCode;
        return ((Boolean)$ipChange.ipc$dispatch("38714", new Object[]{this})).booleanValue();
    }
}
