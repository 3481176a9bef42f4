/*
 * Uploads stats records as a stats_list JSON array to the host given by hostConfig, but only while
 * the app-log config exists and is enabled. createEventBatch first tries encryptStats, which gzips
 * the object and then encrypts it. When that returns null, it sends the inherited encryptBody
 * wrapper as a JSON body instead. The server's JSON reply then decides success and whether to
 * retry.
 */
package com.lorradex.applog;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.ipc.bridge.RequestBuilder;
import com.lorradex.logging.AdLogContext;
import com.lorradex.logging.AppLogConfig;
import com.lorradex.logging.EventData;
import com.lorradex.logging.NetworkSettings;
import com.lorradex.meta.VersionInfo;
import com.lorradex.monitor.Result2;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.proxy.EncryptService;
import com.lorradex.upload.UploadResponse;
import com.app.utils.AppLogUtils;
import com.app.utils.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 784, 21})
public class StatsUploader extends NetworkDispatcher {
  // Hot-patch hook; when set, calls are dispatched to the patch
  private static transient IpChange $ipChange;

  public StatsUploader(BridgeApi bridgeApi, AdLogContext adLogContext, CsjSettings csjSettings, DeviceInfo2 deviceInfo, NetworkSettings networkSettings) {
    super(bridgeApi, adLogContext, csjSettings, deviceInfo, networkSettings);
  }

  // Returns null when the config is missing or disabled, or when both the encrypted path and the
  // JSON fallback produce nothing.
  @Override
  public UploadResponse createEventBatch(List<EventData> eventDataList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190537")) {
      return (UploadResponse) change.ipc$dispatch("190537", new Object[]{this, eventDataList});
    }
    // If any event fails to convert, or the list is null, the error is logged and stats_list is
    // never put, so an empty object is uploaded.
    JSONObject jsonObject = new JSONObject();
    try {
      JSONArray jsonArray = new JSONArray();
      for (EventData eventData : eventDataList) {
        jsonArray.put(eventData.toJson());
      }
      jsonObject.put("stats_list", jsonArray);
    } catch (Exception e2) {
      Logger2.logError("_error", "uploadEvent", e2);
    }
    AppLogConfig config = this.appLogger.getConfig();
    if (config != null && config.isEnabled()) {
      RequestBuilder newRequestJsonPost = AppLogUtils.newRequestBuilder(this.hostConfig.getHost());
      // The cypher version chosen here decides whether encryption is tried, the content type, and
      // the x-pglcypher header value.
      int cypherVersion = getCypherVersion();
      byte[] bArr = encryptStats(jsonObject, cypherVersion);
      if (bArr == null) {
        JSONObject jSONObject2 = encryptBody(jsonObject.toString());
        if (jSONObject2 == null) {
          return null;
        }
        newRequestJsonPost.setJsonBody(jSONObject2);
      } else {
        // The content type and the x-pglcypher header both come from the same cypher version, so
        // they always describe the same encoding.
        newRequestJsonPost.setBody(getContentType(cypherVersion), bArr);
        newRequestJsonPost.addHeader("x-pglcypher", String.valueOf(cypherVersion));
      }
      newRequestJsonPost.addHeader("User-Agent", DeviceUtils2.getUserAgent(false));
      try {
        HttpResponse2 execute = newRequestJsonPost.execute();
        if (execute == null) {
          return new Result2(false, 0, "error unknown", false, "ignore");
        }
        boolean success = false;
        boolean shouldRetry = false;
        String string = "error unknown";
        // Success needs an OK response whose JSON body has code 20000. Code 60005 marks the result
        // for retry, and any other code fails without retry. For example,
        // {"code":60005,"data":"busy"} gives success false, retry true and message "busy". An OK
        // response with an empty body keeps "error unknown".
        if (execute.isOk() && !TextUtils.isEmpty(execute.getBody())) {
          JSONObject jSONObject3 = new JSONObject(execute.getBody());
          int optInt = jSONObject3.optInt("code", -1);
          String string2 = jSONObject3.optString("data", "");
          if (optInt == 20000) {
            success = true;
            shouldRetry = false;
          } else if (optInt == 60005) {
            shouldRetry = true;
          }
          string = string2;
        } else if (!execute.isOk()) {
          string = execute.getStatusMessage();
        }
        return new Result2(success, execute.getStatusCode(), string, shouldRetry, "ignore", execute.getCause());
      } catch (Throwable th) {
        // Any Throwable while executing or parsing, including a body that is not JSON, becomes a
        // 511 result carrying the throwable's message and the throwable itself.
        return new Result2(false, 511, th.getMessage(), false, "ignore", th);
      }
    } else {
      return null;
    }
  }

  // Returns encrypted gzip bytes only when compression succeeded, the encrypt_service exists and
  // is ready, and the cypher version is above 3. Otherwise it returns null, which makes the caller
  // use the JSON fallback.
  public byte[] encryptStats(JSONObject jSONObject, int i) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190634")) {
      return (byte[]) change.ipc$dispatch("190634", new Object[]{this, jSONObject, i});
    }
    byte[] bArr;
    byte[] gzipCompress = gzipCompress(jSONObject);
    EncryptService encryptService = (EncryptService) ConfigHub.get("encrypt_service");
    if (gzipCompress != null && encryptService != null && encryptService.isReady() && i > 3) {
      bArr = encryptService.encrypt(gzipCompress);
      // When encryption itself returns null, an error_code 3 event carrying the service status is
      // reported through the config before null is returned.
      if (bArr == null) {
        int status = encryptService.getStatus();
        JSONObject jSONObject2 = new JSONObject();
        try {
          jSONObject2.put("error_code", 3);
          jSONObject2.put("cost_time", -1);
          jSONObject2.put("type", "stats");
          jSONObject2.put("armor_load_status", status);
          this.appLogger.getConfig().reportEvent(jSONObject2);
        } catch (Exception unused) {
        }
        return bArr;
      }
    } else {
      bArr = null;
      return bArr;
    }
    return bArr;
  }
}
