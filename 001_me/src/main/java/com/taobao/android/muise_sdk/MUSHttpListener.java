/*
 * Bridges an HTTP adapter's callbacks to a MUSDKInstance. onHttpStart stamps the start time.
 * onHttpFinish either passes the downloaded data through the instance's prepare and render steps
 * or reports a render failure. The header and progress callbacks only forward to the $ipChange
 * hook when it is set, and otherwise do nothing. Correct timing needs onHttpStart to run before
 * onHttpFinish.
 */
package com.taobao.android.muise_sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class MUSHttpListener implements IMUSHttpAdapter.HttpRequestListener {

  public static transient volatile IpChange $ipChange;
  private MUSDKInstance instance;
  private JSONObject initData;
  private Map<String, String> options;

  private long downloadTime;
  /**
   * Stays 0 if onHttpStart never ran, and then the measured duration equals the current epoch time
   * in milliseconds.
   */
  private long startTime;

  static {
    ReportUtil.addClassCallTime(2042114291);
    ReportUtil.addClassCallTime(-2013178744);
  }

  public MUSHttpListener(MUSDKInstance instance, JSONObject initData,
      Map<String, String> options) {
    this.instance = instance;
    this.initData = initData;
    this.options = options;
  }

  @Override public void onHttpStart() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onHttpStart.()V", new Object[] { this });
      return;
    }

    startTime = System.currentTimeMillis();
  }

  @Override
  public void onHeadersReceived(int statusCode, Map<String, List<String>> headerFields) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onHeadersReceived.(ILjava/util/Map;)V",
          new Object[] { this, new Integer(statusCode), headerFields });
      return;
    }
  }

  @Override public void onHttpUploadProgress(int uploadProgress) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onHttpUploadProgress.(I)V",
          new Object[] { this, new Integer(uploadProgress) });
      return;
    }
  }

  @Override public void onHttpResponseProgress(int loadedProgress) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onHttpResponseProgress.(I)V",
          new Object[] { this, new Integer(loadedProgress) });
      return;
    }
  }

  @Override public void onHttpFinish(MUSResponse response) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onHttpFinish.(Lcom/taobao/android/muise_sdk/common/MUSResponse;)V",
          new Object[] { this, response });
      return;
    }

    // A destroyed or invalid instance gets neither a render nor a failure report, so the response
    // is dropped.
    if (instance.isDestroyed() || instance.isInvalid()) {
      return;
    }
    // The code is compared as text, so only the exact string "200" renders; "404" or a null code
    // takes the failure branch.
    if (TextUtils.equals(response.statusCode, String.valueOf(200))) {
      // prepare gets the raw response data before render is called with the initial data, and both
      // receive the same options map.
      instance.prepare(response.originalData, options);
      instance.render(initData, options);

      // Taken after prepare and render return, so it covers both of them as well as the download:
      // starting at 1000 ms and reaching here at 1450 ms gives 450.
      downloadTime = System.currentTimeMillis() - startTime;

      instance.addPerformance(1, downloadTime);
    } else {
      // Integer.parseInt throws NumberFormatException if errorCode is null or not a decimal
      // integer.
      instance.renderFail(Integer.parseInt(response.errorCode), response.errorMsg);
    }
  }
}
