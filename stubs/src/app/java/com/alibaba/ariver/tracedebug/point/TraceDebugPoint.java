// Stand-in for the mini-app kernel's API (com.alibaba.ariver.tracedebug.point): the kernel is not had here.
package com.alibaba.ariver.tracedebug.point;

import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.fastjson.JSONArray;
import java.util.List;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TraceDebugPoint extends Extension {

    default boolean supportTraceDebug(String appId) { return false; }
    default boolean disableNativePerfCollector(String appId) { return false; }
    default List<TraceDebugMode> enableDumpTinyPage() { return null; }
    default boolean filterWebViewResource(String url) { return false; }
    default long getNativePerfCollectorBeatTime() { return 0; }
    default void onDumpTinyPage(long timeStamp, byte[] thumbData, JSONArray urlWidgetOrder) { }
    default void onInit(TraceDataReporter reporter, TraceDebugMode mode) { }
    default void onInitialized() { }
    default long getTinyAppStartupBaseTime() { return 0; }
    default void onFinalized() { }
    default void onStart(TraceDataReporter reporter, TraceDebugMode mode) { }
    default void onStop() { }
    default void receiveStartUpTime(long outset , long fsp) { }
    default void receiveCustomData(String url , long timestamp , String customData) { }
    default void receiveAuditData(String auditId , String auditName , String auditItem) { }
}
