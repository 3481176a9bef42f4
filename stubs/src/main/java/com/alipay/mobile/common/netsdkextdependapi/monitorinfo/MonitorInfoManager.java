// Stand-in for the network SDK's monitor hook (com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoManager).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import java.util.Map;

public interface MonitorInfoManager {
    void record(MonitorLoggerModel loggerModel);

    void setUploadSizeOfFootprint(int size);

    void recordException(Throwable throwable);

    boolean isTraficConsumeAccept(String url);

    void endLinkRecordPhase(String linkId, String phase, Map<String, String> extras);

    void startLinkRecordPhase(String linkId, String phase, Map<String, String> extras);

    void kickOnNetworkBindService(String source, boolean bound, String extra);

    void kickOnNetworkDiagnose(boolean ok, String extra);

    void noteTraficConsume(TraficConsumeModel model);

    void flushMonitorLog();

    void footprint(String bizId, String subBizId, String key1, String key2, String key3, Map<String, String> extras);

    void recordUnavailable(String bizId, String subBizId, String reason, Map<String, String> extras);

    void doUploadMonitorLog();
}
