// Stand-in for the model runtime's service registry (com.taobao.mrt.MRTServiceManager).
package com.taobao.mrt;

import com.taobao.mrt.service.DownloadService;
import com.taobao.mrt.service.MRTDeviceLevelService;
import com.taobao.mrt.service.MRTDyeingService;

/** Holds the services that the host gives the runtime. */
public class MRTServiceManager {
    private static final MRTServiceManager INSTANCE = new MRTServiceManager();
    private volatile DownloadService downloadService;
    private volatile MRTDyeingService dyeingService;
    private volatile MRTDeviceLevelService deviceLevelService;

    public static MRTServiceManager getInstance() {
        return INSTANCE;
    }

    public DownloadService getDownloadService() {
        return downloadService;
    }

    public void setDownloadService(DownloadService service) {
        downloadService = service;
    }

    public MRTDyeingService getDyeingService() {
        return dyeingService;
    }

    public void setDyeingService(MRTDyeingService service) {
        dyeingService = service;
    }

    public void setDeviceLevelService(MRTDeviceLevelService service) {
        deviceLevelService = service;
    }
}
