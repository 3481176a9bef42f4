/*
 * Pairs an MTOP business with its key and creation time, and reports whether it is still within
 * five minutes of creation.
 */
package me.ele.shopdetailv2.workers;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

/**
 * 缓存的 Business 封装
 */
public class CachedBusiness {

    private static transient IpChange $ipChange;

    public String key;
    public MtopBusiness business;
    /**
     * Taken from the clock at construction. isFresh measures against it.
     */
    public long createdAt;

    public CachedBusiness(String key, MtopBusiness business) {
        this.key = key;
        this.business = business;
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Example: a business created at time t is fresh until t + 300000 ms. A null business is never
     * fresh.
     */
    public boolean isFresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26031")) {
            return ((Boolean) ipChange.ipc$dispatch("26031", new Object[]{this})).booleanValue();
        }
        // 创建后五分钟内有效
        return business != null && createdAt + 5 * 60 * 1000 > System.currentTimeMillis();
    }
}
