// Stand-in for the live SDK's monitoring adapter interface (com.taobao.taolive.sdk.adapter.ut.IAppMonitor).
package com.taobao.taolive.sdk.adapter.ut;

import com.taobao.taolive.sdk.model.common.MonitorDimension;
import com.taobao.taolive.sdk.model.common.MonitorMeasure;

import java.util.List;
import java.util.Map;

/** Where the live room reports successes, failures and measured values; the host registers it on TLiveAdapter. */
public interface IAppMonitor {

    void commitSuccess(String module, String monitorPoint);

    void commitSuccess(String module, String monitorPoint, String arg);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions);

    void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);
}
