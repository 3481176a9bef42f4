/*
 * Pairs an MtopBusiness with a key and its wall-clock creation time, so a caller can reuse the
 * request while it is fresh. isFresh needs a non-null business and less than 300000 ms of age. For
 * example, a request created at 1000 is fresh through 300999 and stale from 301000.
 */
package me.ele.shopdetailv2.workers;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class PendingRequest {
    private static transient IpChange $ipChange;
    public MtopBusiness business;
    public long createdAt;
    public String requestKey;

    public PendingRequest(String key, MtopBusiness business) {
        this.requestKey = key;
        this.business = business;
        this.createdAt = System.currentTimeMillis();
    }

    // A pending request stays usable for five minutes after creation.
    public boolean isFresh() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "464") ? ((Boolean) ipChange.ipc$dispatch("464", new Object[]{this})).booleanValue() : this.business != null && this.createdAt + 300000L > System.currentTimeMillis();
    }
}
