/*
 * Keeps one process-wide HashMap from Long keys to String values, together with a plain Object
 * that serves as its lock. Callers reach both through the lazily built singleton. The class never
 * locks the map itself and returns the live map rather than a copy, so threads that share it must
 * synchronize on getLock() around each access.
 */
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class AlipayTokenTrustLoginHelper {
    private static transient IpChange $ipChange;
    private static AlipayTokenTrustLoginHelper mInstance;
    private HashMap<Long, String> mAlipayTokenTrustLoginTaskMap;
    private Object mLock;

    private AlipayTokenTrustLoginHelper() {
        this.mLock = new Object();
        this.mAlipayTokenTrustLoginTaskMap = new HashMap<>();
    }

    public static AlipayTokenTrustLoginHelper getInstance() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this method's id, $ipChange.ipc$dispatch
        // produces the result and the body below is skipped; every accessor here opens the same
        // way.
        if (AndroidInstantRuntime.support(ipChange, "158733")) {
            return (AlipayTokenTrustLoginHelper) ipChange.ipc$dispatch("158733", new Object[0]);
        }
        if (mInstance == null) {
            synchronized (AlipayTokenTrustLoginHelper.class) {
                // The second null test runs inside the class lock, so two threads that both pass
                // the first test still create only one instance.
                if (mInstance == null) {
                    mInstance = new AlipayTokenTrustLoginHelper();
                }
            }
        }
        return mInstance;
    }

    public Object getLock() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "158740") ? ipChange.ipc$dispatch("158740", new Object[]{this}) : this.mLock;
    }

    public HashMap<Long, String> getAlipayTokenTrustLoginTaskMap() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "158719") ? (HashMap) ipChange.ipc$dispatch("158719", new Object[]{this}) : this.mAlipayTokenTrustLoginTaskMap;
    }

    static {
        ReportUtil.addClassCallTime(-1756653969);
    }
}
