/*
 * Wraps the NG appx loader as a preload job of type IPreloadJob. It reports a job name and a
 * result class, and its preLoad delegates to AppxLoadUtils.loadAppx2ToGlobal, so a successful run
 * leaves the package in GlobalPackagePool.
 */
package com.alibaba.triver.miniapp.preload.appx;

import com.alibaba.triver.kit.api.preload.annotation.AppxNGJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.TriverAppx2ResourcePackage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class AppxNGPackagePreloadJob implements IPreloadJob<TriverAppx2ResourcePackage> {

    private static transient IpChange $ipChange;

    @Override
    public String getJobName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171209")) {
            return (String) ipChange.ipc$dispatch("171209", new Object[]{this});
        }
        // This name differs from the classic appx job's "appx-preload".
        return "appxng-preload";
    }

    @Override
    public Class<TriverAppx2ResourcePackage> getResultClazz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171217")) {
            return (Class) ipChange.ipc$dispatch("171217", new Object[]{this});
        }
        // Matches the job's generic parameter and the type preLoad returns.
        return TriverAppx2ResourcePackage.class;
    }

    /**
     * The map and point type are ignored. The result is null when the loader declines or fails;
     * otherwise it is the pooled package, created on the first successful call and reused
     * afterwards.
     */
    @Override
    @AppxNGJob(true)
    public TriverAppx2ResourcePackage preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171225")) {
            return (TriverAppx2ResourcePackage) ipChange.ipc$dispatch("171225", new Object[]{this, map, pointType});
        }
        return AppxLoadUtils.loadAppx2ToGlobal();
    }
}
