/*
 * Asks the app manager to pre-launch a process with the application context and 5000L, discarding
 * any exception so the job never fails; it yields no result.
 */
package com.alibaba.triver.preload.impl.process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {
    private final static String TAG = "ProcessPreloadAfterDiedJob";

    @Override
    public Void preLoad(Map<String, Object> map, PreloadScheduler.PointType type) {
        try {
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5000L);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }

    @Override
    public Class<Void> getResultClazz() {
        // No result class is given, which matches preLoad always returning null.
        return null;
    }
}
