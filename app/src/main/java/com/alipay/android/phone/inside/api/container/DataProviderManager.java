/*
 * Holds a single ITinyAppInfoProvider for the whole process. One piece of code registers an
 * implementation with setTinyAppInfoProvider, and others read it back through
 * getInstance().getTinyAppInfoProvider(). Until a provider is set, the getter returns null, and a
 * later set replaces the earlier provider.
 */
package com.alipay.android.phone.inside.api.container;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DataProviderManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "DataProviderManager";
    /**
     * This field is volatile, so a thread that sees a non-null value in getInstance's unlocked
     * check also sees a fully constructed object.
     */
    private static volatile DataProviderManager mInstance;
    private ITinyAppInfoProvider mTinyAppInfoProvider;

    private DataProviderManager() {
    }

    public static DataProviderManager getInstance() {
        IpChange ipChange = $ipChange;
        // As in each method here, a supported id sends the call through $ipChange.ipc$dispatch
        // instead of the body below.
        if (AndroidInstantRuntime.support(ipChange, "159646")) {
            return (DataProviderManager) ipChange.ipc$dispatch("159646", new Object[0]);
        }
        if (mInstance == null) {
            synchronized (DataProviderManager.class) {
                if (mInstance == null) {
                    mInstance = new DataProviderManager();
                }
            }
        }
        return mInstance;
    }

    public ITinyAppInfoProvider getTinyAppInfoProvider() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159690") ? (ITinyAppInfoProvider) ipChange.ipc$dispatch("159690", new Object[]{this}) : this.mTinyAppInfoProvider;
    }

    public void setTinyAppInfoProvider(ITinyAppInfoProvider iTinyAppInfoProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159704")) {
            ipChange.ipc$dispatch("159704", new Object[]{this, iTinyAppInfoProvider});
        } else {
            // There is no null check, so passing null clears the provider, and each call
            // overwrites the one before.
            this.mTinyAppInfoProvider = iTinyAppInfoProvider;
        }
    }

    static {
        ReportUtil.addClassCallTime(-256673100);
    }
}
