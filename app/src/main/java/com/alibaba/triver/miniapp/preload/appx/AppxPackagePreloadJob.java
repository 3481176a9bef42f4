/*
 * Wraps the classic appx loader as a preload job. It reports its name and result class, and
 * preLoad calls AppxLoadUtils.loadAppxToGlobal, which pools the package and may set
 * Triver.currentAppxModel.
 */
package com.alibaba.triver.miniapp.preload.appx;

import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.miniapp.resource.TriverAppxResourcePackage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class AppxPackagePreloadJob implements IPreloadJob<TriverAppxResourcePackage> {

    private static transient IpChange $ipChange;

    @Override
    public String getJobName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171212")) {
            return (String) ipChange.ipc$dispatch("171212", new Object[]{this});
        }
        // This name is distinct from the NG job's "appxng-preload".
        return "appx-preload";
    }

    @Override
    public Class<TriverAppxResourcePackage> getResultClazz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171216")) {
            return (Class) ipChange.ipc$dispatch("171216", new Object[]{this});
        }
        // Matches the generic type of this job and the return type of preLoad.
        return TriverAppxResourcePackage.class;
    }

    /**
     * The map and point type are ignored. It returns null when the appx preload switch is off, a
     * prerequisite is missing or loading throws, and otherwise the pooled package.
     */
    @Override
    @AppxJob(true)
    public TriverAppxResourcePackage preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171227")) {
            return (TriverAppxResourcePackage) ipChange.ipc$dispatch("171227", new Object[]{this, map, pointType});
        }
        return AppxLoadUtils.loadAppxToGlobal();
    }
}
