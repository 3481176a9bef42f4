/*
 * Holds the parameters of one network request, filled from a map by parse through fastjson, whose
 * field names match the @JSONField keys. It also carries a tracker span and a page state model,
 * which are set through setters after parsing. copy makes a shallow duplicate that a caller can
 * adjust.
 */
package me.ele.android.lmagex.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MtopParams2 implements Serializable {


  private static final long serialVersionUID = 1135298668611741247L;

  @JSONField(name = "api")
  public String api;

  @JSONField(name = "instanceID")
  public String instanceID = "INNER";

  @JSONField(name = "version")
  public String version;

  @JSONField(name = "bizType")
  public String bizType;

  @JSONField(name = "method")
  public String method;

  @JSONField(name = "dataType")
  public String dataType;

  @JSONField(name = "useWua")
  public boolean useWua;

  @JSONField(name = "needEcode")
  public boolean needEcode;

  @JSONField(name = "socketTimeout")
  public int socketTimeout;

  @JSONField(name = "sessionExpiredOption")
  public String sessionExpiredOption;

  @JSONField(name = "streamModel")
  public boolean streamModel;

  @JSONField(name = "headers")
  public Map<String, String> headers;

  @JSONField(name = "data")
  public Map<String, Object> data;

  @JSONField(name = "domain")
  public Map<String, String> domain;

  @JSONField(name = "pageName")
  public String pageName;

  @JSONField(name = "recoveryApi")
  public String recoveryApi;

  @JSONField(name = "recoveryApiVersion")
  public String recoveryApiVersion;

  //恢复数据的开关
  public boolean isRecoveryRequest;


  /**
   * Excluded from Java serialization by transient and from fastjson output by serialize = false,
   * so a parsed or deserialized object has null here until setRequestSpan is called.
   */
  @JSONField(serialize = false)
  transient TrackerProvider.Tracker requestSpan;

  @JSONField(serialize = false)
  transient PageStateModel pageStateModel;

  public static MtopParams2 parse(Map<String, Object> params) {
    TraceUtil2.logDebug("MtopParams#parase");
    try {
      // Wraps the map in a JSONObject and converts it in one step; the finally block flushes the
      // debug log even when the conversion throws.
      return new JSONObject(params).toJavaObject(MtopParams2.class);
    } finally {
      TraceUtil2.flushLogImmediate();
    }
  }

  public MtopParams2 copy() {
    // The map fields are shared by reference, so changing headers, data or domain through the copy
    // also changes the original. The transient span and page state are not carried over and stay
    // null in the copy.
    MtopParams2 target = new MtopParams2();
    target.api = api;
    target.instanceID = instanceID;
    target.version = version;
    target.bizType = bizType;
    target.method = method;
    target.dataType = dataType;
    target.useWua = useWua;
    target.needEcode = needEcode;
    target.sessionExpiredOption = sessionExpiredOption;
    target.headers = headers;
    target.data = data;
    target.domain = domain;
    target.pageName = pageName;
    target.recoveryApi = recoveryApi;
    target.recoveryApiVersion = recoveryApiVersion;
    return target;
  }

  public void setRequestSpan(TrackerProvider.Tracker requestSpan) {
    this.requestSpan = requestSpan;
  }

  public TrackerProvider.Tracker getRequestSpan() {
    return requestSpan;
  }

  public void setPageStateModel(PageStateModel pageStateModel) {
    this.pageStateModel = pageStateModel;
  }

  public PageStateModel getPageStateModel() {
    return pageStateModel;
  }
}
