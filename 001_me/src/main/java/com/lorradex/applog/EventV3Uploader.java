/*
 * Sends one batch of event records to the server as a single JSON payload over HTTP.
 * createEventBatch builds the top-level object with buildEventPayload, which takes its header
 * object from isBlocked. compressAndEncrypt then turns that object into a body, and sendRequest
 * posts it. When that body comes back null or empty, the batch goes to sendRawRequest instead,
 * with either the inherited emptyBytes or the encryptBody JSON text. Both send paths turn the HTTP
 * response into a Result2 by the same status rules.
 */
package com.lorradex.applog;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adevent.BaseEvent;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.ipc.bridge.RequestBuilder;
import com.lorradex.logging.AdLogContext;
import com.lorradex.logging.AppLogConfig;
import com.lorradex.logging.EventData;
import com.lorradex.logging.NetworkSettings;
import com.lorradex.meta.VersionInfo;
import com.lorradex.monitor.Result2;
import com.lorradex.proxy.AppLogService;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.proxy.EncryptService;
import com.lorradex.upload.UploadResponse;
import com.app.utils.AppLogUtils;
import com.app.utils.SignatureUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UploadDispatcher.sendEvents builds a new instance of this class for each call, using the
 * dependencies it holds plus that call's NetworkSettings.
 */
@VersionInfo(value = {0, 1, 784, 72})
public class EventV3Uploader extends NetworkDispatcher {
  // Hot-patch hook; when set, calls are dispatched to the patch
  private static transient IpChange $ipChange;

  public EventV3Uploader(BridgeApi bridgeApi, AdLogContext adLogContext, CsjSettings csjSettings, DeviceInfo2 deviceInfo2, NetworkSettings networkSettings) {
    super(bridgeApi, adLogContext, csjSettings, deviceInfo2, networkSettings);
  }

  // Returns null for a null or empty list, so callers must accept a null response. Any Throwable
  // raised while building, encoding or sending becomes a non-success 509 "service_busy" result
  // instead of propagating.
  @Override
  public UploadResponse createEventBatch(List<EventData> eventDataList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190597")) {
      return (UploadResponse) change.ipc$dispatch("190597", new Object[]{this, eventDataList});
    }
    try {
      if (eventDataList == null || eventDataList.isEmpty()) {
        return null;
      }
      // The encryption flag is read once and passed both to compressAndEncrypt and to sendRequest,
      // so the way the body is made and the headers that describe it always agree.
      boolean useEnc = isEncryptEnabled();
      JSONObject jsonObject = buildEventPayload(eventDataList);
      byte[] body = compressAndEncrypt(jsonObject, useEnc);
      if (body != null && body.length > 0) {
        return sendRequest(RequestUrls.getUrl(), body, useEnc);
      } else {
        // In legacy mode the fallback sends the inherited emptyBytes rather than the payload;
        // otherwise it sends the encryptBody wrapper of the JSON text as UTF-8.
        if (this.hostConfig.isLegacyMode()) {
          body = this.emptyBytes;
        } else {
          body = encodeJsonBytes(jsonObject);
        }
        return sendRawRequest(RequestUrls.getUrl(), body);
      }
    } catch (Throwable th) {
      return new Result2(false, 509, "service_busy", false, (String) null);
    }
  }

  // Wraps the JSON text with the inherited encryptBody and returns the wrapper's own text as UTF-8
  // bytes. Any failure, including a null wrapper, returns null, and that null is then sent as the
  // body by sendRawRequest.
  private byte[] encodeJsonBytes(JSONObject jSONObject) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190509")) {
      return (byte[]) change.ipc$dispatch("190509", new Object[]{this, jSONObject});
    }
    try {
      return encryptBody(jSONObject.toString()).toString().getBytes("utf-8");
    } catch (Throwable th) {
      return null;
    }
  }

  // Encrypted bodies get cypher header value 4 and the custom Content-Encoding. Unencrypted bodies
  // get neither header and only mark the content type with tt-data=a.
  private UploadResponse sendRequest(String url, byte[] body, boolean useEnc) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190663")) {
      return (UploadResponse) change.ipc$dispatch("190663", new Object[]{this, url, body, useEnc});
    }
    RequestBuilder newRequestBuilder = AppLogUtils.newRequestBuilder(url);
    // A non-empty env from the app-log config adds both the X-Tt-Env and the x-use-ppe headers. An
    // empty or null env adds neither.
    String env = this.appLogger.getConfig().getEnv();
    if (!TextUtils.isEmpty(env)) {
      newRequestBuilder.addHeader("X-Tt-Env", env);
      newRequestBuilder.addHeader("x-use-ppe", "1");
    }
    String CONTENT_TYPE = "application/octet-stream";
    if (useEnc) {
      newRequestBuilder.addHeader("x-pglcypher", "4");
      newRequestBuilder.addHeader("Content-Encoding", "union_sdk_encode");
    } else {
      CONTENT_TYPE = "application/octet-stream;tt-data=a";
    }
    newRequestBuilder.addHeader("User-Agent", DeviceUtils2.getUserAgent());
    newRequestBuilder.setBody(CONTENT_TYPE, body);
    HttpResponse2 httpResponse = newRequestBuilder.execute();
    boolean networkError = false;
    int statusCode = 0;
    // If reading the error from the response throws, the exception is ignored and networkError
    // stays false.
    if (httpResponse != null) {
      try {
        networkError = isNetworkError(httpResponse.getError());
      } catch (Exception ignored) {
      }
    }
    if (httpResponse != null) {
      statusCode = httpResponse.getStatusCode();
    }
    String message;
    boolean success;
    // Success needs no network error and exactly status 200, so a 204 or a 500 both fail. On
    // failure the message is the status message, with "::" and the response body appended only
    // when the failure was not a network error. A null response gives status 0 and "error
    // unknown".
    if (networkError || statusCode != 200) {
      message = "error unknown";
      if (httpResponse != null) {
        message = httpResponse.getStatusMessage();
        if (!networkError) {
          message = message + "::" + httpResponse.getBody();
        }
      }
      success = false;
    } else {
      message = "server say not success";
      success = true;
    }
    // Result2 receives, in order, the network-error flag, the status, the message, the success
    // flag, a null fifth argument, and the response's cause when there is a response.
    return new Result2(networkError, statusCode, message, success, (String) null,
        httpResponse == null ? null : httpResponse.getCause());
  }

  // Uses the same status rules and the same Result2 construction as sendRequest. The body is
  // always labelled as UTF-8 JSON with the custom Content-Encoding, and the cypher header is never
  // added.
  private Result2 sendRawRequest(String str, byte[] bArr) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190673")) {
      return (Result2) change.ipc$dispatch("190673", new Object[]{this, str, bArr});
    }
    AppLogConfig config = this.appLogger.getConfig();
    RequestBuilder requestBuilder = AppLogUtils.newRequestBuilder(str);
    String env = config.getEnv();
    if (!TextUtils.isEmpty(env)) {
      requestBuilder.addHeader("X-Tt-Env", env);
      requestBuilder.addHeader("x-use-ppe", "1");
    }
    requestBuilder.addHeader("User-Agent", DeviceUtils2.getUserAgent());
    requestBuilder.addHeader("Content-Encoding", "union_sdk_encode");
    requestBuilder.setBody("application/json; charset=utf-8", bArr);
    HttpResponse2 execute = requestBuilder.execute();
    boolean z = false;
    if (execute != null) {
      try {
        z = isNetworkError(execute.getError());
      } catch (Exception unused) {
      }
    }
    int statusCode = execute != null ? execute.getStatusCode() : 0;
    if (z || statusCode != 200) {
      String statusMessage = "error unknown";
      if (execute != null) {
        statusMessage = execute.getStatusMessage();
        if (!z) {
          statusMessage = statusMessage + "::" + execute.getBody();
        }
      }
      return new Result2(z, statusCode, statusMessage, false, (String) null,
          execute == null ? null : execute.getCause());
    }
    return new Result2(z, statusCode, "server say not success", true, (String) null,
        execute == null ? null : execute.getCause());
  }

  // GZIPs the JSON text. When z is true the compressed bytes are encrypted with encrypt_service
  // from ConfigHub; otherwise they are passed to the app-log embed step.
  private byte[] compressAndEncrypt(JSONObject jSONObject, boolean z) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190682")) {
      return (byte[]) change.ipc$dispatch("190682", new Object[]{this, jSONObject, z});
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
    GZIPOutputStream gZIPOutputStream = null;
    try {
      gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
      // An Exception while writing is swallowed, and the method continues with whatever was
      // written. Any other Throwable closes the stream and is rethrown, which ends in
      // createEventBatch's 509 result.
      gZIPOutputStream.write(jSONObject.toString().getBytes());
    } catch (Exception e) {
    } catch (Throwable th) {
      if (gZIPOutputStream != null) {
        try {
          gZIPOutputStream.close();
        } catch (IOException unused) {
        }
      }
      throw th;
    }
    // The stream must be closed before toByteArray, because closing is what writes the final gzip
    // data into the buffer.
    if (gZIPOutputStream != null) {
      try {
        gZIPOutputStream.close();
      } catch (IOException unused2) {
      }
    }
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    if (z) {
      return ((EncryptService) ConfigHub.get("encrypt_service")).encrypt(byteArray);
    }
    return encodeWithAppLog(byteArray, byteArray.length);
  }

  // Passes the compressed bytes and their length to the embed_applog service. A null or empty
  // result sends createEventBatch down its fallback path.
  private byte[] encodeWithAppLog(byte[] bArr, int i) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190690")) {
      return (byte[]) change.ipc$dispatch("190690", new Object[]{this, bArr, i});
    }
    return ((AppLogService) ConfigHub.get("embed_applog")).embed(bArr, i);
  }

  // Builds the top-level payload: the user agent, the first reported client IP, the header object,
  // the event_v3 array of each event's toJson(), a fixed magic_tag and the generation time in
  // milliseconds. A JSONException stops filling, but the partly built object is still returned.
  private JSONObject buildEventPayload(List<EventData> list) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190527")) {
      return (JSONObject) change.ipc$dispatch("190527", new Object[]{this, list});
    }
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("http_user_agent", DeviceUtils2.getUserAgent());
      jSONObject.put("client_ip", ((DeviceInfo2) ConfigHub.get("device_info_new")).getIps(false)[0]);
      JSONArray jSONArray = new JSONArray();
      Iterator<EventData> it2 = list.iterator();
      String str = null;
      // The plugin version comes from the first event whose params object has a non-empty
      // plugin_version. For example, events with versions "", "2.1" and "2.2" give "2.1". If no
      // event has one, the config's plugin version is used.
      while (it2.hasNext()) {
        JSONObject jSONObject2 = it2.next().toJson();
        // A null toJson() result is still put into the array, but it is skipped when looking up
        // the plugin version.
        jSONArray.put(jSONObject2);
        if (jSONObject2 != null) {
          JSONObject optJSONObject = jSONObject2.optJSONObject("params");
          if (optJSONObject != null && TextUtils.isEmpty(str)) {
            str = optJSONObject.optString("plugin_version");
          }
        }
      }
      if (TextUtils.isEmpty(str)) {
        str = this.appLogger.getConfig().getPluginVersion();
      }
      jSONObject.put("header", isBlocked(str));
      jSONObject.put("event_v3", jSONArray);
      jSONObject.put("magic_tag", "ss_app_log");
      jSONObject.put("_gen_time", System.currentTimeMillis());
    } catch (JSONException ignored) {
    }
    return jSONObject;
  }

  // Builds the header object describing the app, device and locale. device_id keeps the service's
  // raw value, but user_unique_id falls back to a fresh random UUID whenever that value is empty.
  // Any exception ends filling early and returns the fields added so far.
  private JSONObject isBlocked(String str) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190518")) {
      return (JSONObject) change.ipc$dispatch("190518", new Object[]{this, str});
    }
    JSONObject jSONObject = new JSONObject();
    try {
      String deviceId = ((AppLogService) ConfigHub.get("embed_applog")).getDeviceId();
      jSONObject.put("device_id", deviceId);
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = UUID.randomUUID().toString();
      }
      jSONObject.put("user_unique_id", deviceId);
      jSONObject.put("sdk_version", this.settings.getSdkVersion());
      jSONObject.put("plugin_version", str);
      jSONObject.put("os", "Android");
      jSONObject.put("os_version", DeviceUtils2.getOsVersion());
      jSONObject.put("device_model", DeviceUtils2.getDeviceModel());
      jSONObject.put("resolution", DeviceUtils2.getScreenWidth() + "x" + DeviceUtils2.getScreenHeight());
      jSONObject.put("language", DeviceUtils2.getLanguage());
      jSONObject.put("timezone", DeviceUtils2.getTimezone());
      jSONObject.put("access", BaseEvent.getNetworkType());
      jSONObject.put("openudid", DeviceUtils2.getOpenUdid());
      jSONObject.put("aid", "YOUR_APP_ID");
      jSONObject.put("display_name", this.settings.getDisplayName());
      jSONObject.put("app_version", this.settings.getAppVersion());
      jSONObject.put("package", this.settings.getPackageName());
      jSONObject.put("region", Locale.getDefault().getCountry());
      jSONObject.put("tz_name", Calendar.getInstance().getTimeZone().getID());
      // The offset from UTC at the current instant, including daylight saving, converted from
      // milliseconds to seconds; for example, 28800000 ms becomes 28800.
      jSONObject.put("tz_offset", Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
      jSONObject.put("rom", DeviceUtils2.getRom());
      jSONObject.put("device_manufacturer", Build.MANUFACTURER);
      jSONObject.put("sig_hash", SignatureUtils.getMd5Signature(this.eventTracker.getContext()));
      int densityDpi = DeviceUtils2.getDensityDpi();
      jSONObject.put("density_dpi", densityDpi);
      jSONObject.put("display_density", getDensityBucket(densityDpi));
      jSONObject.put("os_api", Build.VERSION.SDK_INT);
      jSONObject.put("device_brand", Build.BRAND);
      jSONObject.put("cpu_abi", Build.CPU_ABI);
      jSONObject.put("build_serial", DeviceUtils2.getBuildSerial());
      jSONObject.put("version_code", this.settings.getVersionCode());
      jSONObject.put("udid", DeviceUtils2.getUdid((Boolean) null));
      // If getFailureThreshold throws its RuntimeException, this method's catch takes it, and
      // every field after custom is left out.
      jSONObject.put("custom", getFailureThreshold());
      DeviceInfo2 deviceInfo2 = (DeviceInfo2) ConfigHub.get("device_info_new");
      String[] ips = deviceInfo2.getIps(false);
      String realIp = ips[0];
      if (TextUtils.isEmpty(realIp)) {
        realIp = "127.0.0.1";
      } else if (realIp.contains(",")) {
        realIp = recordSnapshot(realIp);
      }
      jSONObject.put("ip", realIp);
    } catch (Exception ignored) {
    }
    return jSONObject;
  }

  private String recordSnapshot(String str) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190555")) {
      return (String) change.ipc$dispatch("190555", new Object[]{this, str});
    }
    String[] split = str.split(",");
    return (split == null || split.length <= 0 || TextUtils.isEmpty(split[0])) ? "127.0.0.1" : split[0].trim();
  }

  // Collects device identifiers into the custom object. publisher_did is added only when settings
  // and its publisher are both non-null. A JSONException is rethrown as an unchecked exception
  // rather than swallowed.
  private JSONObject getFailureThreshold() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "190582")) {
      return (JSONObject) change.ipc$dispatch("190582", new Object[]{this});
    }
    JSONObject jSONObject = new JSONObject();
    AppLogService appLogService = (AppLogService) ConfigHub.get("embed_applog");
    try {
      jSONObject.put("imei", DeviceUtils2.getUdid((Boolean) null));
      jSONObject.put("imei_md5", NetworkDispatcher.getImeiMd5());
      jSONObject.put("applog_did", appLogService.getDeviceId());
      if (this.settings != null && this.settings.getPublisher() != null) {
        jSONObject.put("publisher_did", this.settings.getPublisher().getDid());
      }
      jSONObject.put("android_id", DeviceUtils2.getOpenUdid());
      jSONObject.put("oaid", appLogService.getOaid(false));
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    return jSONObject;
  }
}
