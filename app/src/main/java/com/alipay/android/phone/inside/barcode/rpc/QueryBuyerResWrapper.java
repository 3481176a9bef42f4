/*
 * Holds the query-buyer reply either as one raw JSON string in entireData or as five separate
 * fields. analysisQueryResult turns whichever is present into a JSONObject and logs the input it
 * used.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBuyerResWrapper
  implements Serializable
{
  private static transient IpChange $ipChange;
  public String action;
  public String attachAction;
  public String dynamicId;
  public String entireData;
  public String mcashierParamStr;
  public String sdkBizData;
  
  static
  {
    ReportUtil.addClassCallTime(297168114);
    ReportUtil.addClassCallTime(1028243835);
  }
  
  public JSONObject analysisQueryResult()
    throws JSONException
  {
    if (AndroidInstantRuntime.support($ipChange, "160317"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return (JSONObject)change.ipc$dispatch("160317", args);
    }
    // Without the full payload, build the result from the single fields
    if (TextUtils.isEmpty(this.entireData))
    {
      // TextUtils.isEmpty treats both null and "" as missing. JSONObject.put with a null value
      // removes the key, so fields that were never set are left out of the result instead of being
      // stored as null.
      JSONObject result = new JSONObject();
      result.put("action", this.action);
      result.put("attachAction", this.attachAction);
      result.put("dynamicId", this.dynamicId);
      result.put("mcashierParamStr", this.mcashierParamStr);
      result.put("sdkBizData", this.sdkBizData);
      LoggerFactory.f().c("inside", "result: " + result);
      return result;
    }
    LoggerFactory.f().c("inside", "entireData: " + this.entireData);
    // A non-empty entireData always wins, even when the single fields are also set. Malformed JSON
    // throws JSONException to the caller.
    return new JSONObject(this.entireData);
  }
}
