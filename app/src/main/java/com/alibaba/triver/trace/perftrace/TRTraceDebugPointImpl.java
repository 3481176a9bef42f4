/*
 * Sends mini-program startup times, custom trace points and audit results to a TraceDataReporter
 * that arrives later through onStart and is removed by onFinalized. Startup times that arrive
 * before a reporter exists are kept in outset and fsp and sent once from onStart. Custom and audit
 * data that arrive with no reporter are dropped. The remaining TraceDebugPoint hooks return fixed
 * defaults or do nothing.
 */
package com.alibaba.triver.trace.perftrace;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序侧的调试埋点
 */
public class TRTraceDebugPointImpl implements TraceDebugPoint ,TRTraceDebug {

  /**
   * Null until onStart and again after onFinalized; each receive method checks it, so data
   * reported outside that window is not sent.
   */
  private TraceDataReporter traceDataReporter;
  //小程序clientType
  private static String clientType = "TB";
  //应用启动埋点时间点
  private long outset;
  //应用可交互埋点时间点
  private long fsp;
  //当已经获取到了TraceDataReporter时，我们只会上报一次启动信息。这个标记表示我们是否还要上报一次启动信息
  private boolean needUploadRecordedInfo = true;
  private static String defaultDataTag  = "P";
  private static String auditDataName = "AUDIT";
  private static String customDataTag  = "TCD";


  @Override
  public void receiveStartUpTime(long outset , long fsp){
    // With a live reporter the times go out at once; otherwise they overwrite any earlier buffered
    // pair, so onStart sends only the latest pair.
    if(traceDataReporter != null){
      traceDataReporter.sendStartupTime(clientType , outset , fsp);
    } else {
      this.outset = outset;
      this.fsp = fsp;
    }
  }


  @Override
  public void receiveCustomData(String url , long timestamp , String customData){
    if(traceDataReporter != null){
      traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType , customDataTag , url , timestamp , customData));
    }
  }

  @Override
  public void receiveCustomData(String caseName, long timestamp, long duration, String extData) {
    if(traceDataReporter != null){
      traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType , customDataTag , caseName , timestamp , duration , extData));
    }
  }

  /**
   * The plain audit variant always reports result true and has no table; the overload below
   * reports false and adds titles and values.
   */
  @Override
  public void receiveAuditData(String auditId , String auditName , String auditItem){
    JSONObject result = new JSONObject();
    result.put("name" , auditId);
    result.put("measure" , auditName);
    result.put("suggestion" , auditItem);
    result.put("result" , true);
    if(traceDataReporter != null){
      // Audit records use an empty client type, the P tag and the AUDIT name, and are stamped with
      // the current time rather than a caller-supplied one.
      traceDataReporter.sendTraceData(TraceDataBean.obtain("" , defaultDataTag , auditDataName , System.currentTimeMillis() , JSON.toJSONString(result)));
    }
  }

  @Override
  public void receiveAuditData(String auditId, String auditName, String auditItem, ArrayList<String> titlesList, ArrayList<ArrayList<String>> valuesList) {
    JSONObject result = new JSONObject();
    result.put("name" , auditId);
    result.put("measure" , auditName);
    result.put("suggestion" , auditItem);
    result.put("result" , false);
    result.put("titles" , titlesList);
    result.put("values" , valuesList);
    if(traceDataReporter != null){
      traceDataReporter.sendTraceData(TraceDataBean.obtain("" , defaultDataTag , auditDataName , System.currentTimeMillis() , JSON.toJSONString(result)));
    }
  }

  @Override
  public void onStart(TraceDataReporter reporter , TraceDebugMode mode) {
    this.traceDataReporter = reporter;
    //第一次获取到TraceDataReporter时，上报一次启动信息
    if(needUploadRecordedInfo){
      traceDataReporter.sendStartupTime(clientType , outset , fsp);
      needUploadRecordedInfo = false;
    }
  }

  @Override
  public void onFinalized() {
    this.traceDataReporter = null;
    this.outset = 0;
    this.fsp = 0;
    // With the flag cleared, a reporter attached after finalization never replays startup times;
    // new times then go out only directly through receiveStartUpTime.
    this.needUploadRecordedInfo = false;
  }

  /**
   * These hooks return fixed defaults: native collection stays enabled, no dump modes, zero beat
   * and base times, and trace debugging unsupported for any user.
   */
  @Override
  public boolean disableNativePerfCollector(String top) {
    return false;
  }

  @Override
  public List<TraceDebugMode> enableDumpTinyPage() {
    return null;
  }

  @Override
  public boolean filterWebViewResource(String path) {
    return false;
  }

  @Override
  public long getNativePerfCollectorBeatTime() {
    return 0;
  }

  @Override
  public long getTinyAppStartupBaseTime() {
    return 0;
  }

  @Override
  public void onDumpTinyPage(long timestamp, byte[] compressed, JSONArray treeview) {

  }

  @Override
  public void onInit(TraceDataReporter dataReporter, TraceDebugMode mode) {

  }

  @Override
  public void onInitialized() {

  }

  @Override
  public void onStop() {
  }

  @Override
  public boolean supportTraceDebug(String userid) {
    return false;
  }
}
