/*
 * Fetches data for home-screen widgets over HTTP and hands the parsed result to a callback.
 * requestWidgetData runs on a background executor. It first saves the location it was given, or
 * restores the last saved one, through shared-preference keys. It then builds the query through
 * buildRequestParams, which serializes the widget fields to JSON, encrypts them with encryptAes
 * and signs the whole map with signParams, md5Digest and toHexString. A 200 response is parsed
 * with fastjson, and the nested payload is converted by Gson into a WidgetResponse. The one
 * instance comes from InstanceHolder and keeps no mutable fields of its own.
 */
package me.ele.android.widget.b;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.android.tlog.protocol.utils.Base64;
import com.taobao.tao.log.TLog;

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

import me.ele.android.widget.appwidget.WidgetResponse;
import me.ele.android.widget.service.WidgetDataCallback;
import me.ele.base.AppConfig3;
import me.ele.base.log.Logger2;
import me.ele.base.network.MtopHelper;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.foundation.Device;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 桌面卡片通用网络数据管理
 */
public class AppWidgetDataManager implements AppWidgetDataSource {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support returns true for that
     * method's id, the call is forwarded through ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * requestWidgetData uses this URL unless AppConfig3.environment equals EMPTY_STRING, in which
     * case it uses FALLBACK_API_URL.
     */
    public static final String TOP_API_URL = "https://gw.api.taobao.com/top/router/rest";
    public static final String FALLBACK_API_URL = "http://203.0.113.10/router/rest ";

    private static final String LOG_TAG = "AppWidgetDataManager";

    /**
     * The four location keys are written together by saveLocation and read back by the loadSaved
     * methods when a request arrives without a city id.
     */
    private static final String LOCATION_CITY_KEY = "app_widget_location_sp";

    private static final String LOCATION_DISTRICT_KEY = "app_widget_location_district_sp";

    private static final String LOCATION_LATITUDE_KEY = "app_widget_location_latitude_sp";

    private static final String LOCATION_LONGITUDE_KEY = "app_widget_location_longitude_sp";

    private static final String EMPTY_STRING = "";

    private static final String AES_ALGORITHM = "AES";
    /**
     * Transformation used by encryptAes: AES in ECB mode with PKCS5 padding, so the output length
     * is the input rounded up to the next 16-byte block.
     */
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";


    /**
     * Private so that the only instance is the one created by InstanceHolder.
     */
    private AppWidgetDataManager() {
    }

    /**
     * Holder idiom: InstanceHolder is initialized on first access, and the JVM runs that once and
     * thread-safely, so every caller gets the same object.
     */
    public static AppWidgetDataManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79025")) {
            return (AppWidgetDataManager) ipChange.ipc$dispatch("79025", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * 对urlParam 进行AES 加密
     */
    public String encryptAes(String src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78996")) {
            return (String) ipChange.ipc$dispatch("78996", new Object[]{this, src});
        }
        // Null input returns null, but a cipher failure returns EMPTY_STRING, so callers can see
        // two different non-results.
        if (src == null) {
            return null;
        }
        SecretKeySpec key = new SecretKeySpec(EMPTY_STRING.getBytes(), AES_ALGORITHM);
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);

            // The whole UTF-8 string is encrypted in one doFinal call, and the binary result is
            // Base64-encoded so it can travel inside a JSON string value.
            byte[] encrypt = src.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(encrypt);
            String base64Result = Base64.encodeBase64String(result);
            return base64Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw; the exception is printed and not rethrown.
        return EMPTY_STRING;
    }

    /**
     * 请求 widget 数据接口
     */
    public void requestWidgetData(Context context, String cityId, String districtId, String latitude, String longitude,
                                  String userId, String widgetType, String businessType, String actionType,
                                  WidgetDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79123")) {
            ipChange.ipc$dispatch("79123", new Object[]{this, context, cityId, districtId, latitude, longitude, userId, widgetType, businessType, actionType, callback});
            return;
        }
        TLog.loge("app_widget", LOG_TAG, "start requestWidgetData");
        // All preference, network and parsing work runs on the TaskExecutor2 executor, so this
        // method returns at once. The callback is invoked on that executor's thread, and only on a
        // successful parse.
        TaskExecutor2.getExecutor().execute(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "79170")) {
                    ipChange.ipc$dispatch("79170", new Object[]{this});
                    return;
                }
                // Local copies are needed because the captured parameters are effectively final,
                // and the else branch must replace them with saved values.
                String finalCityId = cityId, finalDistrictId = districtId, finalLatitude = latitude,
                        finalLongitude = longitude;
                // A non-empty city id stores all four values as the latest location. An empty or
                // null one replaces all four, including any latitude and longitude passed in, with
                // the saved values.
                if (!TextUtils.isEmpty(cityId)) {
                    // 记录最新位置
                    saveLocation(cityId, districtId, latitude, longitude, context);
                } else {
                    // 加载上次位置
                    finalCityId = loadSavedCityId(context);
                    finalDistrictId = loadSavedDistrictId(context);
                    finalLatitude = loadSavedLatitude(context);
                    finalLongitude = loadSavedLongitude(context);
                }
                // The timestamp uses the device's default time zone and becomes the "timestamp"
                // request parameter, which is also part of the signed input.
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                // A new client is built for each request, with 30-second connect and read
                // timeouts.
                OkHttpClient httpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                String apiUrl;
                Request.Builder builder = new Request.Builder();
                if (TextUtils.equals(AppConfig3.environment, EMPTY_STRING)) {
                    apiUrl = FALLBACK_API_URL;
                } else {
                    apiUrl = TOP_API_URL;
                }
                TLog.loge("app_widget", LOG_TAG, "url is " + apiUrl);
                // addQueryParameter URL-encodes each key and value, so the encrypted Base64 token
                // and the JSON wrapper can be passed as they are.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(apiUrl).newBuilder();
                Map<String, String> requestParam = buildRequestParams(AppUtils2.getVersionName(context), finalCityId,
                        finalDistrictId, finalLatitude, finalLongitude, timestamp, userId, widgetType,
                        businessType, actionType);
                for (Map.Entry entry : requestParam.entrySet()) {
                    urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
                builder.url(urlBuilder.build());
                Call call = httpClient.newCall(builder.build());
                try {
                    // A synchronous call is acceptable here because it already runs on the
                    // executor thread.
                    Response response = call.execute();
                    // Only HTTP 200 with a body is parsed; any other code is just logged, and the
                    // callback is not called.
                    if (response.code() == 200 && response.body() != null) {
                        String jsonString = response.body().string();
                        TLog.loge("app_widget", LOG_TAG, jsonString);
                        JSONObject json = (JSONObject) JSONObject.parse(jsonString);
                        // The payload sits under this single response key; if it is absent, the
                        // method logs the body and returns without calling the callback.
                        JSONObject widgetResponse1 = json.getJSONObject(
                                "alibaba_alsc_chuda_widget_action_processing_response");
                        if (widgetResponse1 == null) {
                            Logger2.error(LOG_TAG, "widgetResponse is null " + jsonString);
                            return;
                        }

                        // The fastjson object is serialized back to text so that Gson can map it
                        // onto WidgetResponse.
                        WidgetResponse widgetResponse = new Gson().fromJson(widgetResponse1.toJSONString(), WidgetResponse.class);
                        callback.onResponse(widgetResponse);
                        TLog.loge("app_widget", LOG_TAG, widgetResponse.getResult().getData().toString());
                    } else {
                        TLog.loge("app_widget", LOG_TAG,
                                String.format("response code:%s", response.code()));
                    }
                } catch (Throwable tr) {
                    // Catches everything thrown in the try block, including network, parse and
                    // callback exceptions; the error is only logged, and the callback is never
                    // told of a failure.
                    TLog.loge("app_widget", LOG_TAG, tr.getMessage());
                    tr.printStackTrace();
                }
            }
        });
    }

    /**
     * 构造请求参数
     */
    private Map<String, String> buildRequestParams(String versionName, @NonNull String cityId, String districtId,
                                                   String latitude, String longitude, @NonNull String timestamp,
                                                   String userId, String widgetType, String businessType,
                                                   String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79093")) {
            return (Map) ipChange.ipc$dispatch("79093", new Object[]{this, versionName, cityId, districtId, latitude, longitude, timestamp, userId, widgetType, businessType, actionType});
        }

        // Inner payload: these fields are serialized to JSON as one object and then encrypted as a
        // whole, so none of them appear in plain text in the URL.
        JSONObject urlParams = new JSONObject();
        urlParams.put("action", actionType);
        urlParams.put("business_type", businessType);
        urlParams.put("city_id", cityId);
        urlParams.put("district_id", districtId);
        urlParams.put("device_id", Device.getAppUUID());
        urlParams.put("device_type", "android");
        // The token field is added only for a non-empty userId; anonymous requests omit it.
        if (!TextUtils.isEmpty(userId)) {
            urlParams.put("token", userId + String.format("", System.currentTimeMillis()));
        }
        urlParams.put("event_types", "receive");
        urlParams.put("", Device.getInternalIpAddress());
        urlParams.put("latitude", latitude);
        urlParams.put("longitude", longitude);
        urlParams.put("user_agent", MtopHelper.buildUserAgent());
        urlParams.put("widget_type", widgetType);
        urlParams.put("app_version", versionName);

        // Wrapper object whose only field holds the encrypted payload; its JSON text becomes the
        // param_widget_action_request query value.
        JSONObject p2 = new JSONObject();

        // 只记录参数名，明文参数含 token，不写入日志
        Logger2.error(LOG_TAG, "json keys: " + urlParams.keySet());

        String encryptResult = encryptAes(urlParams.toJSONString());
        p2.put("token", encryptResult);

        // Outer, unencrypted gateway parameters: they go straight onto the query string and form
        // the input of the signature.
        Map<String, String> params = new HashMap<>();
        params.put("app_key", EMPTY_STRING);
        params.put("method", "alibaba.alsc.chuda.widget.action.processing");
        params.put("", "2.0");
        params.put("timestamp", timestamp);
        params.put("partner_id", "top-apitools");
        params.put("format", "json");
        params.put("sign_method", EMPTY_STRING);
        params.put("param_widget_action_request", p2.toJSONString());

        try {
            // The sign entry is added only after every other entry is in place, so it covers them
            // all and is not part of its own input. If an IOException occurs, the map is returned
            // without a sign entry.
            params.put("sign", signParams(params, "", EMPTY_STRING));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 记录位置信息
     */
    private void saveLocation(String cityId, String districtId, String latitude, String longitude, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79134")) {
            ipChange.ipc$dispatch("79134", new Object[]{this, cityId, districtId, latitude, longitude, context});
            return;
        }
        // Four separate writes, one per key, read back by the matching loadSaved method.
        SharedPrefsUtil.putString(LOCATION_CITY_KEY, cityId, context);
        SharedPrefsUtil.putString(LOCATION_DISTRICT_KEY, districtId, context);
        SharedPrefsUtil.putString(LOCATION_LATITUDE_KEY, latitude, context);
        SharedPrefsUtil.putString(LOCATION_LONGITUDE_KEY, longitude, context);
    }

    /**
     * 加载记录的城市 Id
     */
    private String loadSavedCityId(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79038")) {
            return (String) ipChange.ipc$dispatch("79038", new Object[]{this, context});
        }
        // Returns whatever SharedPrefsUtil holds for the key written by saveLocation.
        return SharedPrefsUtil.getString(LOCATION_CITY_KEY, context);
    }

    /**
     * 加载记录的区县 Id
     */
    private String loadSavedDistrictId(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79053")) {
            return (String) ipChange.ipc$dispatch("79053", new Object[]{this, context});
        }
        return SharedPrefsUtil.getString(LOCATION_DISTRICT_KEY, context);
    }

    /**
     * 加载记录的纬度
     */
    private String loadSavedLatitude(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79065")) {
            return (String) ipChange.ipc$dispatch("79065", new Object[]{this, context});
        }
        return SharedPrefsUtil.getString(LOCATION_LATITUDE_KEY, context);
    }

    /**
     * 加载记录的经度
     */
    private String loadSavedLongitude(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79077")) {
            return (String) ipChange.ipc$dispatch("79077", new Object[]{this, context});
        }
        return SharedPrefsUtil.getString(LOCATION_LONGITUDE_KEY, context);
    }

    /**
     * 签名
     */
    public String signParams(
            Map<String, String> params, String appSecret, String signMethod)
            throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79143")) {
            return (String) ipChange.ipc$dispatch("79143", new Object[]{this, params, appSecret, signMethod});
        }
        // Keys are sorted in String natural order, so the digest input does not depend on HashMap
        // iteration order.
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder query = new StringBuilder();
        // When signMethod is the empty string, appSecret wraps the pairs on both sides; otherwise
        // it is only appended at the end.
        if (("").equals(signMethod)) {
            query.append(appSecret);
        }
        for (String key : keys) {
            String value = params.get(key);
            // Pairs with an empty or null key or value are skipped. Example: {b=2, a=1, c=""} with
            // appSecret "s" and a non-empty signMethod gives "a1b2s"; with signMethod "" it gives
            // "sa1b2s".
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                query.append(key).append(value);
            }
        }
        query.append(appSecret);
        byte[] bytes = md5Digest(query.toString());
        String result = toHexString(bytes);
        return result;
    }

    private static final String CHARSET_UTF8 = "UTF-8";

    private static final String ENCRYPT_KEY_MD5 = "";

    /**
     * 计算摘要
     *
     * @param data 待计算数据
     * @return 摘要字节
     * @throws IOException 异常
     */
    public byte[] md5Digest(String data) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79010")) {
            return (byte[]) ipChange.ipc$dispatch("79010", new Object[]{this, data});
        }
        // Returns null when MessageDigest rejects the algorithm named by ENCRYPT_KEY_MD5; an
        // encoding failure propagates as the declared IOException.
        byte[] bytes = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(ENCRYPT_KEY_MD5);
            bytes = messageDigest.digest(data.getBytes(CHARSET_UTF8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 将字节数组以十六进制展示
     *
     * @param digestInt 字节数组
     * @return 十六进制字符串
     */
    public String toHexString(byte[] digestInt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78972")) {
            return (String) ipChange.ipc$dispatch("78972", new Object[]{this, digestInt});
        }
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < digestInt.length; i++) {
            // Masking with 0xFF turns the signed byte into the range 0 to 255. For example, byte
            // -1 becomes 255, then "ff", then "FF", and byte 10 becomes "a", which is padded to
            // "0A", so every byte yields exactly two characters.
            String hex = Integer.toHexString(digestInt[i] & 0xFF);
            if (hex.length() == 1) {
                sBuilder.append("0");
            }
            sBuilder.append(hex.toUpperCase());
        }
        return sBuilder.toString();
    }

    /**
     * 获取数据
     */
    @Override
    public Object getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79117")) {
            return ipChange.ipc$dispatch("79117", new Object[]{this});
        }
        // Returns null whenever the call is not dispatched.
        return null;
    }


    /**
     * The instance is created eagerly when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    static class InstanceHolder {
        public static AppWidgetDataManager INSTANCE = new AppWidgetDataManager();
    }
}
