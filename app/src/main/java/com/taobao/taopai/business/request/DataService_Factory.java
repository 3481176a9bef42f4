/*
 * Supplies DataService objects to Dagger: one shared factory hands out a new DataService on each
 * get, and newInstance does the same without a factory. Each method first hands the call to
 * $ipChange.ipc$dispatch when AndroidInstantRuntime reports support for that method's key.
 */
package com.taobao.taopai.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class DataService_Factory implements Factory<DataService> {
    private static transient IpChange $ipChange;
    private static final DataService_Factory INSTANCE;

    static {
        ReportUtil.addClassCallTime(704653197);
        ReportUtil.addClassCallTime(-1220739);
        // Built once during class initialization, so create returns this same factory on every
        // call that is not dispatched.
        INSTANCE = new DataService_Factory();
    }

    @Override
    public DataService get() {
        IpChange ipChange = $ipChange;
        // Nothing is cached, so each call builds a separate DataService.
        return AndroidInstantRuntime.support(ipChange, "134987") ? (DataService) ipChange.ipc$dispatch("134987", new Object[]{this}) : new DataService();
    }

    public static DataService_Factory create() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "134970") ? (DataService_Factory) ipChange.ipc$dispatch("134970", new Object[0]) : INSTANCE;
    }

    public static DataService newInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "134992") ? (DataService) ipChange.ipc$dispatch("134992", new Object[0]) : new DataService();
    }
}
