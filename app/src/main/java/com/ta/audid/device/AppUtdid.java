/*
 * Deprecated singleton facade that forwards UTDID requests. The no-argument getUtdid returns the
 * cached value held by the utdid2 AppUtdid singleton without computing one, while
 * getUtdid(Context) delegates to UTDevice.getUtdid. Both methods are synchronized on this
 * instance, so concurrent callers are served one at a time.
 */
package com.ta.audid.device;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;

/**
 * 说明: UTDID提提供类: 为业务层使用提供
 */
@Deprecated
public class AppUtdid {

    private static transient IpChange $ipChange;

    private static final AppUtdid mInstance = new AppUtdid();

    private AppUtdid() {
    }

    /**
     * 提供方法的唯一实例
     */
    public static AppUtdid getInstance() {
        IpChange change = $ipChange;
        // As in the other methods, a true result from support routes the call through ipc$dispatch
        // and skips the normal body.
        if (AndroidInstantRuntime.support(change, "166856")) {
            return (AppUtdid) change.ipc$dispatch("166856", new Object[0]);
        }
        return mInstance;
    }

    /**
     * 返回内存缓存的utdid字符串
     */
    @Deprecated
    public synchronized String getUtdid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166863")) {
            return (String) change.ipc$dispatch("166863", new Object[]{this});
        }
        // Reads only the cache, so the result depends on whether the utdid2 side has already
        // filled it.
        return com.ta.utdid2.device.AppUtdid.getInstance().getUtdidCache();
    }

    /**
     * 同步方法返回设备的utdid, 需要调用者提供Context
     */
    @Deprecated
    public synchronized String getUtdid(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166873")) {
            return (String) change.ipc$dispatch("166873", new Object[]{this, context});
        }
        return UTDevice.getUtdid(context);
    }
}
