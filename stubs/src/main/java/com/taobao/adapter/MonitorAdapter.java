// Stand-in for the media SDK's monitoring hook (com.taobao.adapter.MonitorAdapter).
package com.taobao.adapter;

import java.util.List;
import java.util.Map;

/** Where the media SDK registers its monitor points and commits statistics and alarms. */
public interface MonitorAdapter {
    void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions);

    void statCommit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);

    void alarmCommitSuccess(String module, String monitorPoint, String arg);

    void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMessage);
}
