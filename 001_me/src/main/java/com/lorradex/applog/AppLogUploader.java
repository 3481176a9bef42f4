/*
 * Uploads batches of ad-event logs to a configured log host and, when a batch with high-priority
 * events fails at the network level, resends it to individual IP addresses. createEventBatch
 * builds a JSON body (an event array plus a device and app header), turns it into bytes through
 * compressPayload or an encrypted-JSON fallback, and posts it through postRequest. A failed batch
 * can go to sendWithRetry, which rebuilds the body for each IP with error details added and sends
 * it through postDirect. filterAndSortIps skips the normal host and sends events straight to
 * direct IPs in chunks of 100. updateSession copies uid and ut from each batch's first event into
 * the userId and sessionType fields, which buildHeader then writes into the header.
 */
package com.lorradex.applog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lorradex.adevent.BaseEvent;
import com.lorradex.adevent.NetworkTypeUtils;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.log.AdLogContext;
import com.lorradex.log.AppLogConfig;
import com.lorradex.log.EventData;
import com.lorradex.log.NetworkSettings;
import com.lorradex.monitor.Result2;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.ipc.bridge.RequestBuilder;
import com.lorradex.proxy.AppLogService;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.upload.UploadResponse;
import com.app.utils.AppLogUtils;
import com.app.utils.Logger2;
import com.app.utils.SignatureUtils;
import com.bytedance.JProtect;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 784, 57})
public class AppLogUploader extends NetworkDispatcher {
    // Last non-zero uid read from an event's log_extra by updateSession; written to the header as
    // "uid" and kept across batches.
    public long userId;
    // Last non-zero "ut" value read from log_extra by updateSession; written to the header as
    // "ut".
    public int sessionType;
    // Filled on first use by buildHeader from getDeviceType and reused for later headers.
    public String deviceType;

    public AppLogUploader(BridgeApi kraken2, AdLogContext eventTracker2,
                           CsjSettings settings2, DeviceInfo2 hushield, NetworkSettings hostConfig2) {
        super(kraken2, eventTracker2, settings2, hushield, hostConfig2);
    }

    // Returns null when there is no config, the config is disabled, or the list is null or empty.
    // Any Throwable becomes a failed Result2 with code 509.
    @Override
    public UploadResponse createEventBatch(List<EventData> eventDatas) {
        // Default request ids. They are reported only if at least one "show" event replaced them,
        // since the finally block checks isFirst.
        String id1 = "1streqid";
        String id2 = "2ndreqid";
        com.lorradex.monitor.Result2 result = null;
        AppLogConfig appLogConfig = appLogger.getConfig();
        if (appLogConfig == null) {
            return null;
        }
        byte[] encryptData = null;
        String perf_type = "";
        boolean isFirst = true;
        try {
            if (!appLogConfig.isEnabled()) {
                return null;
            }
            if (eventDatas == null || eventDatas.isEmpty()) {
                return null;
            }
            List<EventData> eventsToUpload = new ArrayList<>();
            // Every event is kept. "show" events also set perf_type and the request ids, and each
            // later show overwrites them.
            for (EventData event : eventDatas) {
                if (TextUtils.equals("show", AppLogUtils.getLabel(event))) {
                    perf_type = AppLogUtils.getPerfType(event.toJson());
                    if (isFirst) {
                        id1 = AppLogUtils.getRequestId(event);
                        isFirst = false;
                    } else {
                        id2 = AppLogUtils.getRequestId(event);
                        id1 = id2;
                    }
                    isFirst = false;
                }
                eventsToUpload.add(event);
            }
            int version = getCypherVersion();
            if (eventsToUpload.isEmpty()) {
                return null;
            }
            // The inherited enabled flag is passed through as the root flag that buildHeader
            // writes as "root" 1 or 0.
            JSONObject event = buildRequestJson(eventsToUpload, enabled);
            encryptData = compressPayload(event, version);
            // A null from compressPayload, whether gzip or the cipher failed, switches to the
            // encrypted-JSON body with JSON headers. Otherwise the cipher-version headers and
            // content type are used.
            if (encryptData == null) {
                JSONObject encryptedBody = encryptBody(event.toString());
                encryptData = encryptedBody == null ? new byte[0] : encryptedBody.toString().getBytes(StandardCharsets.UTF_8);
                result = postRequest(encryptData, buildHeaders(encryptedBody), "application/json; charset=utf-8");
            } else {
                result = postRequest(encryptData, buildRequestHeaders(version), getContentType(version));
            }
            // Fallback to direct IPs is considered only when the batch holds at least one priority
            // event, and only after a network error that shouldSwitchHost accepts for the "applog"
            // channel.
            if (buildEventArray(eventsToUpload)) {
                boolean isBlocked = false;
                if (isNetworkError(result)) {
                    recordFailure("applog");
                    isBlocked = shouldSwitchHost("applog", result);
                }
                if (isBlocked) {
                    blockHost("applog");
                    // A null from sendWithRetry keeps the original host result, which is still
                    // marked handled so callers can tell the fallback path ran.
                    com.lorradex.monitor.Result2 rsp = sendWithRetry(eventsToUpload, version, result);
                    if (rsp != null) {
                        result = rsp;
                    }
                    if (result != null) {
                        result.setHandled(true);
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            Logger2.logError("uploadEvent error", e);
            return new com.lorradex.monitor.Result2(false, 509, e.getMessage(), false, "error");
        } finally {
            // report the request ids once a batch contained a show event
            if (!isFirst) {
                // Reports the byte size actually posted, or 0 if building the bytes failed first,
                // with both request ids joined by "|".
                int dataLen = encryptData != null ? encryptData.length : 0;
                if (result != null) {
                    CsjSettings csjSettings = (CsjSettings) ConfigHub.get("csj_settings", settings);
                    AppLogUtils.reportUploadResult(result.success, result.code,
                            result.message, id1 + "|" + id2, dataLen, perf_type, csjSettings, result.title, result.detail);
                }
            }
        }
    }

    /**
     * @param eventDataList 单次发送的所有event
     * @return json
     */
    private JSONObject buildRequestJson(List<EventData> eventDataList, boolean isRooted) {
        return buildPayload(eventDataList, isRooted, null, null);
    }

    // Returns null for an empty list or on JSONException. When ipAddress and result are both
    // given, priority events get error details through buildEventJson.
    private JSONObject buildPayload(List<EventData> eventDataList, boolean isRooted,
            IpAddress ipAddress, com.lorradex.monitor.Result2 result) {
        if (eventDataList == null || eventDataList.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            boolean isTtnetObtEvent = false;
            String pluginVersionName = null;
            DeviceInfo2 hushield = (DeviceInfo2) ConfigHub.get("device_info_new");
            EventData first1 = eventDataList.get(0);
            // The first event's log_extra refreshes userId and sessionType before buildHeader
            // reads them.
            updateSession(first1);
            JSONArray eventV3 = new JSONArray();
            for (EventData data : eventDataList) {
                JSONObject mon = buildEventJson(data, ipAddress, result);
                // Each "pangle_live_sdk_monitor" event gets an "nt" network type. Its presence
                // also makes buildHeader add the app and SDK info block.
                if (TextUtils.equals("pangle_live_sdk_monitor", mon.optString("event"))) {
                    if (!isTtnetObtEvent) {
                        isTtnetObtEvent = true;
                    }
                    mon.putOpt("nt", hushield.getNetworkType(60 * 1000));
                }
                JSONObject params = mon.optJSONObject("params");
                // plugin_version_name is moved from event params into the header. The first
                // non-empty value wins, and it is stripped from every event's params.
                if (params != null && TextUtils.isEmpty(pluginVersionName)) {
                    pluginVersionName = params.optString("plugin_version_name");
                }
                if (params != null) {
                    params.remove("plugin_version_name");
                }
                eventV3.put(mon);
            }

            // If no event carried a plugin version, the config's plugin version is used instead.
            if (TextUtils.isEmpty(pluginVersionName)) {
                pluginVersionName = appLogger.getConfig().getPluginVersion();
            }
            jsonObject.put("header", buildHeader(eventDataList, isTtnetObtEvent, isRooted, pluginVersionName));
            jsonObject.put("event_v3", eventV3);

            jsonObject.put("magic_tag", "ss_app_log");
            jsonObject.put("_gen_time", System.currentTimeMillis());
        } catch (JSONException e) {
            Logger2.logDebug(e.getMessage());
            return null;
        }
        return jsonObject;
    }

    // For priority events this works on a copy, so the EventData's own JSON is untouched. For
    // example, ad_extra_data "{\"a\":1}" becomes "{\"a\":1,\"error_msg\":...}", with the IP info
    // and the described earlier error, still stored as a string.
    private JSONObject buildEventJson(EventData data, IpAddress ipAddress,
            com.lorradex.monitor.Result2 result) throws JSONException {
        JSONObject rawJson = data.toJson();
        if (ipAddress == null || result == null || rawJson == null) {
            return rawJson;
        }
        JSONObject eventJson = new JSONObject(rawJson.toString());
        String eventName = eventJson.optString("event");
        if (!BaseEvent.PriorityEventNames.contains(eventName)) {
            return eventJson;
        }
        JSONObject params = eventJson.optJSONObject("params");
        if (params == null) {
            return eventJson;
        }
        JSONObject extraData = new JSONObject();
        String originExtraData = params.optString("ad_extra_data");
        // An ad_extra_data string that is not valid JSON throws JSONException here, which makes
        // buildPayload return null.
        if (!TextUtils.isEmpty(originExtraData)) {
            extraData = new JSONObject(originExtraData);
        }
        String errMsg = formatIpInfo(ipAddress, describeError(result.error, result.message), result.detail);
        extraData.put("error_msg", errMsg);
        params.put("ad_extra_data", extraData.toString());
        eventJson.put("params", params);
        return eventJson;
    }

    // Returns true as soon as any non-null event has a name in BaseEvent.PriorityEventNames. Null
    // and empty lists give false.
    private boolean buildEventArray(List<EventData> eventDatas) {
        if (eventDatas == null || eventDatas.isEmpty()) {
            return false;
        }
        for (EventData eventData : eventDatas) {
            if (eventData != null &&  BaseEvent.PriorityEventNames.contains(eventData.getEvent())) {
                return true;
            }
        }
        return false;
    }

    // Tries each IP address from getIpAddresses("applog") in order and stops at the first success.
    // Returns the last attempt's result, which is null if postDirect returned null.
    private com.lorradex.monitor.Result2 sendWithRetry(List<EventData> events, int cypherVersion,
            com.lorradex.monitor.Result2 lastResult) {
        List<IpAddress> ipAddresses = getIpAddresses("applog");
        // With no IPs, the failure is reported with the earlier error and an empty title, and null
        // is returned. Callers then keep their own result.
        if (ipAddresses.isEmpty()) {
            Throwable errType = null;
            if (lastResult == null) {
                errType = null;
            } else {
                errType = lastResult.error;
            }
            reportFailure("applog", errType, events, "", false);
            return null;
        }
        int count = ipAddresses.size();
        com.lorradex.monitor.Result2 retryResult = null;
        String host = "";
        // The target host is the earlier result's detail (the host it used) if set, otherwise the
        // configured URL.
        if (lastResult != null && !TextUtils.isEmpty(lastResult.detail)) {
            host = lastResult.detail;
        } else if (hostConfig != null) {
            host = hostConfig.getUrl();
        }
        for (IpAddress ipAddress : ipAddresses) {
            // The body is rebuilt for each IP so every attempt's ad_extra_data names the IP it was
            // sent to.
            JSONObject event = buildPayload(events, enabled, ipAddress, lastResult);
            byte[] compressedData = compressPayload(event, cypherVersion);
            if (compressedData == null) {
                JSONObject encryptedBody = encryptBody(event.toString());
                byte[] encryptedData = encryptedBody == null ? new byte[0] : encryptedBody.toString().getBytes(StandardCharsets.UTF_8);
                retryResult = postDirect(host, encryptedData, buildHeaders(encryptedBody), "application/json; charset=utf-8", ipAddress);
            } else {
                retryResult = postDirect(host, compressedData, buildRequestHeaders(cypherVersion), getContentType(cypherVersion), ipAddress);
            }
            if (retryResult != null && retryResult.success) {
                break;
            }
        }
        boolean success = retryResult != null && retryResult.success;
        String title = "";
        if (retryResult != null) {
            title = retryResult.title;
        }
        Throwable errType = null;
        if (lastResult == null) {
            errType = null;
        } else {
            errType = lastResult.error;
        }
        // Reported after every loop, passing the last attempt's title and whether any attempt
        // succeeded.
        reportFailure("applog", errType, events, title, success);
        return retryResult;
    }

    // Sends events directly to fallback IPs without first trying the normal host. A synthetic
    // earlier result with code -2 supplies the error text and host. Returns an empty list when
    // events are empty or the config is missing or disabled.
    public List<UploadBatch> filterAndSortIps(List<EventData> events) {
        List<UploadBatch> uploadBatches = new ArrayList<>();
        if (events == null || events.isEmpty()) {
            return uploadBatches;
        }
        AppLogConfig appLogConfig = null;
        if (appLogger != null) {
            appLogConfig = appLogger.getConfig();
        }
        if (appLogConfig != null && appLogConfig.isEnabled()) {
            int cypherVersion = getCypherVersion();
            String host = hostConfig == null ? "" : hostConfig.getUrl();
            com.lorradex.monitor.Result2 lastResult = new com.lorradex.monitor.Result2(false, -2,
                "db_high_priority_direct_connect", false, "error", null, "", host);
            int count = events.size();
            int start = 0;
            // Chunks of at most 100: 250 events give [0,100), [100,200), [200,250). A null result
            // ends the loop, so later chunks are neither sent nor listed.
            while (start < count) {
                int end = Math.min(start + 100, count);
                List<EventData> batch = new ArrayList<>(events.subList(start, end));
                updateSession(batch.get(0));
                com.lorradex.monitor.Result2 result = sendWithRetry(batch, cypherVersion, lastResult);
                uploadBatches.add(new UploadBatch(batch, result));
                if (result == null) {
                    break;
                }
                start = end;
            }
        }
        return uploadBatches;
    }

    // Gzips the JSON, then applies a cipher chosen by version: versions above 3 use
    // CsjSettings.encrypt, and lower versions use the "embed_applog" service. A null return tells
    // callers to use the encrypted-JSON fallback.
    private byte[] compressPayload(JSONObject event, int cypherVersion) {
        byte[] raw = gzipCompress(event);
        if (raw == null) {
            return null;
        }
        if (cypherVersion > 3) {
            byte[] body = CsjSettings.encrypt(raw);
            // A cipher failure is reported with error_code 3 and the armor load status. Reporting
            // errors are swallowed, and null is still returned.
            if (body == null) {
                int status = CsjSettings.getArmorLoadStatus();
                JSONObject json = new JSONObject();
                try {
                    json.put("error_code", 3);
                    json.put("cost_time", -1);
                    json.put("type", "applog");
                    json.put("armor_load_status", status);
                    appLogger.getConfig().reportError(json);
                } catch (Exception ignored) {
                }
            }
            return body;
        }
        AppLogService iEvent = (AppLogService) ConfigHub.get("embed_applog");
        return iEvent.encrypt(raw, raw.length);
    }

// 从手机信息收集参数
    @JProtect
    @SuppressLint({"HardwareIds"})
    private JSONObject buildHeader(List<EventData> list, boolean isTtnetObtEvent, boolean isRooted,
            String pluginVersionName) {
        JSONObject jsonObject = new JSONObject();
        try {
            boolean isRelease = false;
            // The app and SDK block (names, versions, region, time zone, signature hash) is sent
            // only when the batch has a live-monitor event.
            if (isTtnetObtEvent) {
                isRelease = true;
            }

            // 1. SDK和应用基本信息
            if (isRelease) {
                jsonObject.put("sdk_version", settings.getSdkVersion());
                jsonObject.put("display_name", settings.getAppName());
                jsonObject.put("app_version", settings.getAppVersion());
                jsonObject.put("package", settings.getPackageName());
                jsonObject.put("region", Locale.getDefault().getCountry());
                jsonObject.put("tz_name", Calendar.getInstance().getTimeZone().getID());
                // getOffset returns milliseconds, so dividing by 1000 gives seconds; UTC+8 gives
                // 28800.
                jsonObject.put("tz_offset", Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
                jsonObject.put("sig_hash", SignatureUtils
                        .getSignatureHash(eventTracker.getContext()));
                jsonObject.put("version_code", settings.getVersionCode());
            }
            // 2.设备基本信息
            // 2.1 ua
            jsonObject.put("ua", DeviceUtils2.getUserAgent(false));
            String mode = appLogger.getConfig().getMode();
            // In "privacy" mode only the device id is sent as "udid_md5", and the raw udid and MAC
            // ("mc") are left out.
            if (TextUtils.equals("privacy", mode)) {
                jsonObject.put("udid_md5", getDeviceId());
            } else {
                // 2.2 udid
                jsonObject.put("udid", DeviceUtils2.getUdid((Boolean) null));
                // 2.3 mac
                jsonObject.put("mc", DeviceUtils2.getMacAddress(null));
            }
            // 2.4 openUdId
            jsonObject.put("openudid", DeviceUtils2.getOpenUdid());

            // 2.5 oaid
            jsonObject.put("oaid", PlayerStateListenerWrapper.getOaid(false));

            jsonObject.put("ad_sdk_version", settings.getSdkVersion());
            jsonObject.put("plugin_version", pluginVersionName);

            jsonObject.put("is_plugin", settings.isPlugin());

            // 2.7 客户端ip
            JSONObject custom = new JSONObject();
            custom.put("client_ipv4", appLogger.getConfig().getClientIpv4());
            final DeviceInfo2 hushield = (DeviceInfo2) ConfigHub.get("device_info_new");
            // Element 1 of the local address array is sent as the IPv6 address; client_ipv4 comes
            // from the config instead.
            custom.put("client_ipv6", hushield.getLocalIpAddresses(false)[1]);
            jsonObject.put("custom", custom);

            // 2.8 sim op
            jsonObject.put("sim_op", DeviceUtils2.getSimOperator());

            // 2.9 is root
            jsonObject.put("root", isRooted ? 1 : 0);

            jsonObject.put("timezone", DeviceUtils2.getTimezone());
            // 2.10 网络信息
            jsonObject.put("access", NetworkTypeUtils.networkTypeName(hushield.getNetworkType(60 * 1000)));

            // 3. 手机信息
            // 3.1 系统
            jsonObject.put("os", "Android");
            // 3.2 系统版本号
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            //3.3 系统api
            jsonObject.put("os_api", Build.VERSION.SDK_INT);
            //3.4 设备类型
            if (TextUtils.isEmpty(deviceType)) {
                deviceType = getDeviceType(eventTracker.getContext());
            }
            jsonObject.put("device_type", deviceType);
            //3.5 设备型号
            jsonObject.put("device_model", DeviceUtils2.getDeviceModel());
            //3.6 设备厂商
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("device_manufacturer", Build.MANUFACTURER);
            //3.7 系统语言
            jsonObject.put("language", Locale.getDefault().getLanguage());
            //3.8 分辨率
            jsonObject.put("resolution", DeviceUtils2.getScreenWidth() + "x" + DeviceUtils2.getScreenHeight());
            final int z = DeviceUtils2.getDensityDpi();
            jsonObject.put("density_dpi", z);
            // The raw density dpi and its bucket from getDensityBucket are both sent.
            jsonObject.put("display_density", getDensityBucket(z));
            //3.9 did
            jsonObject.put("device_id", appLogger.getConfig().getDeviceId());

            int aid = AppLogUtils.getAid(list);
            // An aid of 0 from the events is replaced by the fixed string "YOUR_AID"; otherwise
            // the number is sent as a string.
            if (aid != 0) {
                jsonObject.put("aid", String.valueOf(aid));
            } else {
                jsonObject.put("aid", "YOUR_AID");
            }
            jsonObject.put("rom", DeviceUtils2.getRom());
            jsonObject.put("cpu_abi", Build.CPU_ABI);
            jsonObject.put("build_serial", DeviceUtils2.getBuildSerial());
            jsonObject.put("ut", sessionType);
            jsonObject.put("uid", userId);

            jsonObject.put("locale_language", DeviceUtils2.getLocaleLanguage());
            // Brightness is rounded up to one decimal, for example 0.43 becomes ceil(4.3)/10 =
            // 0.5.
            jsonObject.put("screen_bright", Math.ceil(DeviceUtils2.getScreenBrightness() * 10) / 10);
            // Inverts isScreenOn: an on screen gives 0 and an off screen gives 1.
            jsonObject.put("is_screen_off", DeviceUtils2.isScreenOn() ? 0 : 1);
            jsonObject.put("download_channel", settings.getDownloadChannel());
            jsonObject.put("mnc", DeviceUtils2.getMnc());
            jsonObject.put("mcc", DeviceUtils2.getMcc());
            jsonObject.put("pan_code_serial", "1000");
        } catch (Throwable th) {
            Logger2.logDebug("log_net", th.getMessage());
        }
        return jsonObject;
    }
    
    /**
     * 每次有可能都会变化, 所以都讲最新的更新到本地
     */
    private void updateSession(EventData head) {
        if (head == null) return;
        JSONObject log = head.toJson();
        JSONObject params = log.optJSONObject("params");
        String log_extra = "";
        if (params != null) {
            log_extra = params.optString("log_extra", "");
        } else {
            log_extra = log.optString("log_extra", "");
        }
        long u_id = isBlocked(log_extra);
        int ut = recordSnapshot(log_extra);
        userId = u_id == 0 ? userId : u_id;
        sessionType = ut == 0 ? sessionType : ut;
    }

    // Returns the "uid" from the parsed log_extra, or 0 when it is missing or does not parse.
    private long isBlocked(String log_extra) {
        return getUid(getFailureCount(log_extra));
    }

    private long getUid(JSONObject body) {
        return body != null ? body.optLong("uid", 0) : 0;
    }

    private int recordSnapshot(String log_extra) {
        JSONObject body = getFailureCount(log_extra);
        int ut = getUt(body);
        return ut;
    }

    // Parses log_extra as a JSON object. Returns null for an empty string or malformed JSON, and
    // getUid and getUt turn that into 0.
    private JSONObject getFailureCount(String log_extra) {
        if (TextUtils.isEmpty(log_extra)) {
            return null;
        }

        String body = log_extra;
        if (body == null || body.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    private static int getUt(JSONObject body) {
        if (body != null) {
            return body.optInt("ut", 0);
        }
        return 0;
    }

    // Header set for the encrypted-JSON fallback. Content-Encoding is added only when the
    // encrypted body is non-null and non-empty.
    private Map<String, String> buildHeaders(JSONObject encryptBody) {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json; charset=utf-8");
        if (encryptBody != null && encryptBody.length() > 0) {
            map.put("Content-Encoding", "union_sdk_encode");
        }
        return map;
    }

    // Header set for compressed bodies. Versions 4 and up also declare the custom encoding and
    // send the version number in x-pglcypher.
    private Map<String, String> buildRequestHeaders(int cypherVersion) {
        Map<String, String> headers = new HashMap<>();
        if (cypherVersion >= 4) {
            headers.put("Content-Encoding", "union_sdk_encode");
            headers.put("x-pglcypher", String.valueOf(cypherVersion));
        }
        headers.put("Content-Type", getContentType(cypherVersion));
        return headers;
    }

    /**
     * 实际发送
     */
    private com.lorradex.monitor.Result2 postRequest(byte[] data, Map<String, String> headers,
            String contentType) {
        String logId = "error";
        try {
            RequestBuilder builder = AppLogUtils.newRequest(hostConfig.getUrl());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            builder.setBody(contentType, data);
            builder.addHeader("User-Agent", DeviceUtils2.getUserAgent(false));
            HttpResponse2 rsp = builder.execute();
            if (rsp == null) {
                return new com.lorradex.monitor.Result2(false, 510, "RSP IS NULL", false,
                "error");
            }
            boolean success = false;
            int signatureStatus = 0;
            if (rsp.isSuccess()) {
                JSONObject bodyStr = rsp.getJsonBody();
                success = hasSuccessMessage(bodyStr);
                signatureStatus = getSignatureStatus(bodyStr);
            }
            int code = rsp.getCode();
            Map<String, String> newHeaders = rsp.getHeaders();
            if (newHeaders != null) {
                // The x-tt-logid response header becomes the result's title and stays "error" when
                // headers are absent.
                logId = newHeaders.get("x-tt-logid");
            }
            boolean isBlocked = false;
            if (!success && code == 200) {
                isBlocked = true;
            }

            String msg = rsp.getMessage();
            if (msg == null || TextUtils.isEmpty(msg)) {
                msg = "DEFAULT OK";
            }
            if (signatureStatus != 0) {
                msg = "RSP FAIL";
                success = false;
                isBlocked = true;
                code = signatureStatus;
            }

            // A copy may go to the secondary URL; postAsync itself decides whether to send. Its
            // outcome does not affect the returned result.
            postAsync(data, headers, contentType);
            String host = rsp.getHost();
            if (TextUtils.isEmpty(host)) {
                if (hostConfig == null) {
                    host = "";
                } else {
                    host = hostConfig.getUrl();
                }
            }
            return new com.lorradex.monitor.Result2(success, code, msg, isBlocked, logId, rsp.getError(),
                    rsp.getRemoteAddress(), host);
        } catch (Throwable th) {
            Logger2.logError("CSJ_EVENT_UPLOAD", "uploadEvent error", th);
            return new com.lorradex.monitor.Result2(false, 511, th.getMessage(), false, logId, th);
        }
    }

    // Same success, blocked and signature rules as postRequest, applied to a direct-IP connection.
    // The response body is parsed only when the result is cached and has data; otherwise success
    // stays false and a 200 is flagged blocked.
    private com.lorradex.monitor.Result2 postDirect(String host, byte[] data, Map<String, String> headers,
            String contentType, IpAddress ipAddress) {
        DirectConnectResult result = directConnect(host, data, headers, contentType, ipAddress);
        if (result == null) {
            return null;
        }
        // A failed connection gives code 511 with the described error, and records the IP's host
        // and the target host.
        if (!result.success) {
            String error = describeError(result.error, "direct_connect_error");
            return new com.lorradex.monitor.Result2(false, 511, error, false, "error", result.error,
                    ipAddress.host, host);
        }
        String logId = result.errorType;
        try {
            boolean success = false;
            int signatureStatus = 0;
            if (result.isCached && result.data != null) {
                String responseJson = new String(result.data, StandardCharsets.UTF_8);
                JSONObject body = new JSONObject(responseJson);
                success = hasSuccessMessage(body);
                signatureStatus = getSignatureStatus(body);
            }
            int code = result.code;
            boolean isBlocked = false;
            if (!success && code == 200) {
                isBlocked = true;
            }
            String msg = result.message;
            if (TextUtils.isEmpty(msg)) {
                msg = "DEFAULT OK";
            }
            if (signatureStatus != 0) {
                msg = "RSP FAIL";
                success = false;
                isBlocked = true;
                code = signatureStatus;
            }
            return new com.lorradex.monitor.Result2(success, code, msg, isBlocked, logId, null,
                    ipAddress.host, host);
        } catch (Throwable th) {
            return new com.lorradex.monitor.Result2(false, 511, th.getMessage(), false, logId, th,
                    ipAddress.host, host);
        }
    }

    // Sends only when there is data and a config, and only when the app id equals the literal
    // "YOUR_APP_ID". The same bytes and headers go asynchronously to the secondary URL, and the
    // response is only logged.
    private void postAsync(byte[] data, Map<String, String> headers, String contentType) {
        if (data == null || data.length == 0 || appLogger == null || appLogger.getConfig() == null) {
            return;
        }
        if (!TextUtils.equals(settings.getAppId(), "YOUR_APP_ID")) {
            return;
        }
        RequestBuilder builder = AppLogUtils.newRequest(hostConfig.getSecondaryUrl());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        builder.setBody(contentType, data);
        builder.addHeader("User-Agent", DeviceUtils2.getUserAgent(false));
        builder.enqueue(new AdPayload() {
            @Override
            public void onResponse(HttpResponse2 response) {
                if (response == null || !response.isSuccess()) {
                    Logger2.logEvent("CSJ_EVENT_UPLOAD","onResponse: NetResponse is null");
                    return;
                }
                Logger2.logEvent("CSJ_EVENT_UPLOAD","onResponse: "+response.getBody());
            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                Logger2.logEvent("CSJ_EVENT_UPLOAD","onFailure: " + throwable.getMessage());
            }
        });

    }

    // Returns 0 only when the body's s_sig_ts verifies and its timestamp is within 300 seconds of
    // now. It returns 0x201 when verified but skewed, and 0x200 otherwise, including when the
    // field is missing or a check throws. For example, "12345_xyz" splits at index 5 and verifies
    // "xyz" against deviceId + "_12345".
    private int getSignatureStatus(JSONObject body) {
        if (body == null) {
            return 0;
        }
        int status = 0x200;
        try {
            String sigTs = body.optString("s_sig_ts");
            if (sigTs == null) {
                return 0x200;
            }
            int timeIndex = sigTs.indexOf("_");
            // The underscore must be at index 5 or later, so the timestamp part has at least five
            // characters; a missing underscore gives -1.
            if (timeIndex < 5) {
                return 0x200;
            }

            boolean isVerified = verifySignature(
                appLogger.getConfig().getDeviceId() + "_"
                    + sigTs.substring(0, timeIndex), sigTs.substring(timeIndex + 1));
            if (isVerified) {
                long serverTs = Long.valueOf(sigTs.substring(0, timeIndex));
                long nowTs = System.currentTimeMillis() / 1000;
                status = Math.abs(nowTs - serverTs) > 5 * 60 ? 0x201 : 0;
            }
        } catch (Throwable th) {
        }
        return status;
    }

    // Verifies a SHA1-with-RSA signature over the string's bytes in the platform default charset.
    // The signature is Base64 decoded with flag 2 (NO_WRAP).
    private boolean verifySignature(String data, String signature) throws Exception {
        PublicKey publicKey = getFailureThreshold();
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
        PublicKey publicK = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Signature signatureObject = Signature.getInstance("Sha1withRSA");
        signatureObject.initVerify(publicK);
        signatureObject.update(data.getBytes());
        return signatureObject.verify(
                Base64.decode(signature.getBytes(Charset.forName("UTF-8")), 2));
    }

    // Builds an RSA public key from a fixed Base64 X.509 encoding. It is rebuilt on every call and
    // not cached.
    private static PublicKey getFailureThreshold() throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        byte[] buffer = Base64.decode(
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKtjHB7PDkflFl5bX4x/25mE9x2/C6kd\n8wVgzXFiC67Jx+meptu1hL54XgnPnI+AvxXhEgN/+DZUmrRPdvB+UZECAwEAAQ=="
                        .getBytes(Charset.forName("UTF-8")),
                2);
        return factory.generatePublic(new X509EncodedKeySpec(buffer));
    }

    // Pairs one chunk of events with its direct-upload result; the result may be null when
    // sendWithRetry returned null.
    @VersionInfo(value = {0, 1, 784, 31})
    public static final class UploadBatch {
        public final List<EventData> events;
        public final Result2 response;

        public UploadBatch(List<EventData> events, Result2 response) {
            this.events = events;
            this.response = response;
        }
    }
}
