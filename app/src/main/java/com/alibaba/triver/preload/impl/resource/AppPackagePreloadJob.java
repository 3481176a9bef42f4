/*
 * Preload job that, only at the PROCESS_CREATE point, reads a package list from remote
 * configuration and asks the ZCache proxy to update each String entry from remote, skipping
 * entries of other types. It produces no result object, so both preLoad and getResultClazz return
 * null, and any error is logged rather than thrown to the scheduler.
 */
package com.alibaba.triver.preload.impl.resource;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;

import java.util.Map;

public class AppPackagePreloadJob implements IPreloadJob<Object> {

    @Override
    @ThreadType(ExecutorType.NORMAL)
    public Object preLoad(Map<String, Object> extraData, PreloadScheduler.PointType pointType) {
        try {
            if (PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType)) {
                com.alibaba.fastjson.JSONArray pkgPreloadList = TROrangeController.getPkgPreloadList();
                if (pkgPreloadList != null && pkgPreloadList.size() > 0) {
                    for (Object item : pkgPreloadList) {
                        if (item instanceof String) {
                            RVProxy.get(IZCacheProxy.class).updatePackRemote(String.valueOf(item), null, 6);
                        }
                    }
                }

            }
        } catch (Throwable t) {
            // A failure on one entry or in the proxy lookup stops the remaining entries but does
            // not propagate to the caller.
            RVLogger.e("AriverTriver", "preload resource: ", t);
        }
        return null;
    }

    @Override
    public Class<Object> getResultClazz() {
        return null;
    }

    @Override
    public String getJobName() {
        return AppPackagePreloadJob.class.getSimpleName();
    }
}
