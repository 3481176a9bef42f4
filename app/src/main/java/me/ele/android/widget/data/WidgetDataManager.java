/*
 * Fetches widget data from a remote gateway on a background thread and hands the parsed result to
 * a caller's callback. requestWidgetData resolves the location by saving a supplied one to shared
 * preferences or reading back the last saved one. It then builds signed query parameters through
 * buildRequestParams, runs a blocking OkHttp GET and maps one nested response object into a
 * WeatherResponse. buildRequestParams AES-encrypts the request JSON into a Base64 token via
 * encrypt, and the parameter map is signed through sign, computeDigest and bytesToHex. Each method
 * first asks AndroidInstantRuntime whether its id is supported and, if so, returns whatever
 * $ipChange dispatches instead of running its own body.
 */
package me.ele.android.widget.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.android.tlog.protocol.utils.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.ele.android.widget.model.WeatherResponse;
import me.ele.android.widget.service.WidgetCallback;
import me.ele.base.AppConfig;
import me.ele.base.Logger;
import me.ele.base.network.MtopInitializer;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.foundation.Device;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared instance, reached through getInstance; its DataProvider payload is null unless the
 * dispatch check forwards the call.
 */
public class WidgetDataManager implements DataProvider {
    /**
     * Not referenced by the methods shown here; requestWidgetData chooses only between
     * FALLBACK_URL and GATEWAY_URL.
     */
    public static final String BACKUP_URL = "http://203.0.113.11/top/router/rest";
    public static final String FALLBACK_URL = "http://203.0.113.10/router/rest ";
    public static final String GATEWAY_URL = "https://gw.api.taobao.com/top/router/rest";
    /**
     * Static and shared by every method's dispatch check; while it is null or reports no support
     * for an id, the normal body runs.
     */
    private static transient IpChange $ipChange;
    private static final String AES_ALGORITHM = "AES";
    /**
     * ECB mode with PKCS5 padding, used by both encrypt and decrypt with the same key spec, so
     * text from encrypt can be read back by decrypt.
     */
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * The four location keys are written together by saveLocation and each is read by its own load
     * method.
     */
    private static final String DISTRICT_SP_KEY = "app_widget_location_district_sp";
    private static final String EMPTY_STRING = "";
    private static final String LATITUDE_SP_KEY = "app_widget_location_latitude_sp";
    private static final String LOCATION_SP_KEY = "app_widget_location_sp";
    private static final String LOG_MODULE = "AppWidget";
    private static final String LOG_TAG = "AppWidgetDataManager";
    private static final String LONGITUDE_SP_KEY = "app_widget_location_longitude_sp";

    /**
     * Private so that SingletonHolder holds the only instance.
     */
    private WidgetDataManager() {
    }

    public static WidgetDataManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93329")) {
            return (WidgetDataManager) ipChange.ipc$dispatch("93329", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Encrypts the UTF-8 bytes of str and Base64-encodes the cipher text; null input gives null,
     * and any cipher failure prints the stack trace and gives an empty string rather than
     * throwing.
     */
    public String encrypt(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93317")) {
            return (String) ipChange.ipc$dispatch("93317", new Object[]{this, str});
        } else if (str == null) {
            return null;
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec("".getBytes(), AES_ALGORITHM);
            try {
                Cipher instance = Cipher.getInstance(AES_TRANSFORMATION);
                byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
                // Mode 1 is Cipher.ENCRYPT_MODE.
                instance.init(1, secretKeySpec);
                return Base64.encodeBase64String(instance.doFinal(bytes));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Reverses encrypt: null or empty input gives null, and a bad Base64 string, wrong padding or
     * any other failure is logged and gives an empty string.
     */
    public String decrypt(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93305")) {
            return (String) ipChange.ipc$dispatch("93305", new Object[]{this, str});
        } else if (str == null || str.isEmpty()) {
            return null;
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec("".getBytes(), AES_ALGORITHM);
            try {
                Cipher instance = Cipher.getInstance(AES_TRANSFORMATION);
                // Mode 2 is Cipher.DECRYPT_MODE; flag 0 on the Base64 decode below is the platform
                // default alphabet.
                instance.init(2, secretKeySpec);
                byte[] doFinal = instance.doFinal(android.util.Base64.decode(str, 0));
                return new String(doFinal, StandardCharsets.UTF_8);
            } catch (Exception e) {
                Logger.log(LOG_MODULE, LOG_TAG, true, "Decrypt failed: " + e.getMessage());
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns at once and does the work on the TaskCoordinator executor. The trailing strings map
     * as str5 to token, str6 to widget_type, str7 to business_type and str8 to action.
     * widgetCallback is called only on success, on the executor thread, so it must not touch views
     * directly.
     */
    public void requestWidgetData(final Context context, final String str, final String str2, final String str3, final String str4, final String str5, final String str6, final String str7, final String str8, final WidgetCallback widgetCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93409")) {
            ipChange.ipc$dispatch("93409", new Object[]{this, context, str, str2, str3, str4, str5, str6, str7, str8, widgetCallback});
            return;
        }
        TaskCoordinator.getExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "93464")) {
                    ipChange.ipc$dispatch("93464", new Object[]{this});
                    return;
                }
                // Copies into locals because the captured parameters are final and may be replaced
                // by stored values below.
                String cityId = str;
                String districtId = str2;
                String latitude = str3;
                String longitude = str4;
                // A given location is remembered; without one the last saved location is used.
                if (!TextUtils.isEmpty(cityId)) {
                    // Only cityId decides the branch, so a call with a city but empty district or
                    // coordinates overwrites all four stored values.
                    WidgetDataManager.this.saveLocation(cityId, districtId, latitude, longitude, context);
                } else {
                    cityId = WidgetDataManager.this.loadCityId(context);
                    districtId = WidgetDataManager.this.loadDistrictId(context);
                    latitude = WidgetDataManager.this.loadLatitude(context);
                    longitude = WidgetDataManager.this.loadLongitude(context);
                }
                // Local wall-clock time such as 2020-01-02 03:04:05, sent as the timestamp
                // parameter and therefore part of the signed input.
                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                // A new client is built per request with 30-second connect and read timeouts.
                OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
                Request.Builder requestBuilder = new Request.Builder();
                // AppConfig.ENV picks between FALLBACK_URL and GATEWAY_URL; the chosen url is also
                // written to the success log.
                String url = TextUtils.equals(AppConfig.ENV, "") ? WidgetDataManager.FALLBACK_URL : WidgetDataManager.GATEWAY_URL;
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                // Every signed parameter, including the encrypted request and the sign, goes into
                // the query string of a GET.
                for (Map.Entry<String, String> entry : WidgetDataManager.this.buildRequestParams(AppUtils2.getVersionName(context), cityId, districtId, latitude, longitude, format, str5, str6, str7, str8).entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                requestBuilder.url(urlBuilder.build());
                Call newCall = client.newCall(requestBuilder.build());
                try {
                    // Blocking call, acceptable here only because it runs on the executor rather
                    // than the caller's thread.
                    Response execute = newCall.execute();
                    // A non-200 status or missing body is logged and ends the task without calling
                    // the callback.
                    if (execute.code() != 200 || execute.body() == null) {
                        Logger.log(WidgetDataManager.LOG_MODULE, WidgetDataManager.LOG_TAG, true, String.format("response code:%s", Integer.valueOf(execute.code())));
                        return;
                    }
                    String string = execute.body().string();
                    // A body that is not a JSON object fails the cast and lands in the catch
                    // below; a missing key gives null and is handled next.
                    JSONObject jSONObject = ((JSONObject) JSONObject.parse(string)).getJSONObject("alibaba_alsc_chuda_widget_action_processing_response");
                    if (jSONObject == null) {
                        Logger.log(WidgetDataManager.LOG_MODULE, WidgetDataManager.LOG_TAG, true, "widgetResponse is null " + string);
                        return;
                    }
                    // The fastjson object is re-serialized so that Gson can bind it to
                    // WeatherResponse.
                    WeatherResponse weatherResponse = new Gson().fromJson(jSONObject.toJSONString(), WeatherResponse.class);
                    widgetCallback.onWidgetEvent(weatherResponse);
                    Logger.log(WidgetDataManager.LOG_MODULE, WidgetDataManager.LOG_TAG, true, "requestWidgetData success - url: " + url + ", response: " + string + ", result: " + weatherResponse.getRequestId());
                } catch (Throwable th) {
                    Logger.log(WidgetDataManager.LOG_MODULE, WidgetDataManager.LOG_TAG, true, "requestWidgetData error: " + th.getMessage());
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Arguments in order: app version, city id, district id, latitude, longitude, timestamp,
     * token, widget type, business type, action. Builds the request JSON, encrypts it whole, wraps
     * it as param_widget_action_request and adds the protocol fields and a sign.
     */
    private Map<String, String> buildRequestParams(String str, @NonNull String str2, String str3, String str4, String str5, @NonNull String str6, String str7, String str8, String str9, String str10) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93364")) {
            return (Map) ipChange.ipc$dispatch("93364", new Object[]{this, str, str2, str3, str4, str5, str6, str7, str8, str9, str10});
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("action", str10);
        jSONObject.put("business_type", str9);
        jSONObject.put("city_id", str2);
        jSONObject.put("district_id", str3);
        jSONObject.put("device_id", Device.getAppUUID());
        jSONObject.put("device_type", "android");
        if (!TextUtils.isEmpty(str7)) {
            jSONObject.put("token", str7 + String.format("", Long.valueOf(System.currentTimeMillis())));
        }
        jSONObject.put("event_types", "receive");
        jSONObject.put("", Device.getInternalIpAddress());
        jSONObject.put("latitude", str4);
        jSONObject.put("longitude", str5);
        jSONObject.put("user_agent", MtopInitializer.buildGatewayToken());
        jSONObject.put("widget_type", str8);
        jSONObject.put("app_version", str);
        JSONObject jSONObject2 = new JSONObject();
        // The token is left out of the logged copy.
        JSONObject loggable = new JSONObject(new HashMap<String, Object>(jSONObject));
        loggable.remove("token");
        Logger.log(LOG_MODULE, LOG_TAG, true, "json is: " + loggable.toJSONString());
        // The full JSON, token included, becomes one encrypted string; if encryption fails the
        // wrapped value is empty.
        jSONObject2.put("token", encrypt(jSONObject.toJSONString()));
        HashMap hashMap = new HashMap();
        hashMap.put("app_key", "");
        hashMap.put("method", "alibaba.alsc.chuda.widget.action.processing");
        hashMap.put("", "2.0");
        hashMap.put("timestamp", str6);
        hashMap.put("partner_id", "top-apitools");
        hashMap.put("format", "json");
        hashMap.put("sign_method", "");
        hashMap.put("param_widget_action_request", jSONObject2.toJSONString());
        try {
            // Signed before the sign entry exists, so the sign never covers itself; on IOException
            // the map is returned without a sign.
            hashMap.put("sign", sign(hashMap, "", ""));
        } catch (IOException e) {
            Logger.log(LOG_MODULE, LOG_TAG, true, "getRequestParams error: " + e.getMessage());
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * The JVM initializes this class on first access from getInstance, which creates the instance
     * once and safely across threads.
     */
    static class SingletonHolder {
        public static WidgetDataManager instance = new WidgetDataManager();

        SingletonHolder() {
        }
    }

    /**
     * Writes each value under its own key; the four writes are separate calls, not one
     * transaction.
     */
    private void saveLocation(String str, String str2, String str3, String str4, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93428")) {
            ipChange.ipc$dispatch("93428", new Object[]{this, str, str2, str3, str4, context});
            return;
        }
        SharedPreferencesUtils2.putString(LOCATION_SP_KEY, str, context);
        SharedPreferencesUtils2.putString(DISTRICT_SP_KEY, str2, context);
        SharedPreferencesUtils2.putString(LATITUDE_SP_KEY, str3, context);
        SharedPreferencesUtils2.putString(LONGITUDE_SP_KEY, str4, context);
    }

    /**
     * Each load method reads back the value that saveLocation stored under the matching key.
     */
    private String loadCityId(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93335")) {
            return (String) ipChange.ipc$dispatch("93335", new Object[]{this, context});
        }
        return SharedPreferencesUtils2.getString(LOCATION_SP_KEY, context);
    }

    private String loadDistrictId(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93344")) {
            return (String) ipChange.ipc$dispatch("93344", new Object[]{this, context});
        }
        return SharedPreferencesUtils2.getString(DISTRICT_SP_KEY, context);
    }

    private String loadLatitude(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93350")) {
            return (String) ipChange.ipc$dispatch("93350", new Object[]{this, context});
        }
        return SharedPreferencesUtils2.getString(LATITUDE_SP_KEY, context);
    }

    private String loadLongitude(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93357")) {
            return (String) ipChange.ipc$dispatch("93357", new Object[]{this, context});
        }
        return SharedPreferencesUtils2.getString(LONGITUDE_SP_KEY, context);
    }

    // Concatenates the sorted non-empty key/value pairs around the secret and returns the hex digest.
    public String sign(Map<String, String> map, String str, String str2) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93433")) {
            return (String) ipChange.ipc$dispatch("93433", new Object[]{this, map, str, str2});
        }
        // Keys are sorted in natural String order so the signed text does not depend on HashMap
        // iteration order, e.g. format, method and timestamp always appear in that order.
        String[] strArr = map.keySet().toArray(new String[0]);
        Arrays.sort(strArr);
        StringBuilder sb = new StringBuilder();
        if ("".equals(str2)) {
            sb.append(str);
        }
        for (String str3 : strArr) {
            String str4 = map.get(str3);
            // TextUtils.isEmpty also covers null, so pairs with a null or empty key or value are
            // left out. For example, format=json and method=m give formatjsonmethodm.
            if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
                sb.append(str3);
                sb.append(str4);
            }
        }
        // str is always appended at the end, and prepended too when the check on str2 above holds.
        return bytesToHex(computeDigest(sb.append(str).toString()));
    }

    /**
     * Hashes the UTF-8 bytes of str; an unavailable algorithm prints the stack trace and gives
     * null.
     */
    public byte[] computeDigest(String str) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93323")) {
            return (byte[]) ipChange.ipc$dispatch("93323", new Object[]{this, str});
        }
        try {
            return MessageDigest.getInstance("").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives two uppercase hex digits per byte, so the output is twice the input length.
     */
    public String bytesToHex(byte[] bArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93295")) {
            return (String) ipChange.ipc$dispatch("93295", new Object[]{this, bArr});
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            // Masking with 255 turns the signed byte into 0 to 255: byte -1 becomes 255 and then
            // FF, and byte 10 becomes a, padded below to 0A.
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Supplies no payload to DataProvider callers; results reach callers only through the
     * WidgetCallback in requestWidgetData.
     */
    @Override // me.ele.android.widget.data.DataProvider
    public Object getPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93400")) {
            return ipChange.ipc$dispatch("93400", new Object[]{this});
        }
        return null;
    }
}
