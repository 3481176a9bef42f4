package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.api.net.RVMapImageService;

/** The map component's own services, each asked of RVProxy when it is needed. */
public enum MapProxyPool {
    INSTANCE;

    public final MapSDKProxyPool.Holder<RVMapImageService> mapImageService = new MapSDKProxyPool.Holder<>(RVMapImageService.class);

    public final MapSDKProxyPool.Holder<RVMapLitePerfLogger> mapLitePerfLogger = new MapSDKProxyPool.Holder<>(RVMapLitePerfLogger.class);
}
