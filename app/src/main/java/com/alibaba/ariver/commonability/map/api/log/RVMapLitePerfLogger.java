package com.alibaba.ariver.commonability.map.api.log;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Reports how fast a map came up, and which map it was; the host sets it. */
public interface RVMapLitePerfLogger extends Proxiable {

    void logMapPerf(boolean failed, long mapStart, long mapLoaded, long dataStart, long dataReady);

    void setMapTypeUsed(String mapType);

    void setIsMapPreload(String preloaded);

    void setMapCreateTime(long time);
}
