/*
 * Keeps a process-wide key/value configuration cache and refreshes it when a server response
 * header announces a newer index. IndexConfigInterceptor passes the header value "uuid;url" to
 * indexUpdateHandler. That method compares the uuid with the one stored in SharedPreferences and,
 * when the trailing timestamp is newer, fetches the url asynchronously with a lazily built
 * OkHttpClient. parseData decrypts the body through the security component, parses it as JSON,
 * puts each pair into params, records a stats event, persists the new uuid and notifies
 * IndexObserver. init must run first so the interceptor has appKey, appVersion and sContext.
 */
package me.ele.config.freya;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import me.ele.wp.apfanswers.APFAnswers;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class IndexConfig {

    /**
     * SharedPreferences file that holds, under the UUID key, the uuid of the last index that was
     * applied.
     */
    private static final String FREYA_INDEX_UUID = "freya_index_uuid";
    private static final String UUID = "uuid";

    private static final int GCRY_CIPHER_AES128 = 16;
    // 安全组件静态解密使用的key
    private static final String CRYSTAL_DECRYPT_KEY = "CRYSTAL_DECRYPT_KEY";

    private static final String TAG = "IndexConfig";

    //sopush平台的appkey与appVersion
    public static String appKey;
    /**
     * Both values are set by init and read by IndexConfigInterceptor, which adds its headers only
     * while both are non-empty.
     */
    public static String appVersion;

    /**
     * 初始化时保存的应用上下文
     */
    public static Context sContext;

    /**
     * Built on the first index fetch and reused afterwards, so the 1 MiB disk cache in
     * "index_econfig_cache" is opened once.
     */
    private volatile OkHttpClient okHttpClient;

    /**
     * 单例
     */
    private static IndexConfig indexConfig;

    // 各个模块的数据缓存, key:value
    private HashMap<String, String> params = new HashMap<>();

    //请求添加如下三个header后,服务器会在返回header里添加"X-Freya-Index",含uuid和url
    //uuid:服务器index数据的一致性标示,url:index文件地址
    public static final String REQUEST_HEADER_APP_KEY = "X-Sopush-Appkey";
    public static final String REQUEST_HEADER_APP_VERSION = "X-Sopush-Appversion";
    public static final String REQUEST_HEADER_APP_ENV = "X-Sopush-AppEnv";


    public static final String RESPONSE_HEADER_INDEX = "X-Freya-Index";

    /**
     * The constructor does no setup, so init must still be called separately before any headers
     * are added.
     */
    public static IndexConfig getInstance() {
        if (indexConfig == null) {
            synchronized (IndexConfig.class) {
                if (indexConfig == null) {
                    indexConfig = new IndexConfig();
                }
            }
        }
        return indexConfig;
    }

    /**
     * init as early as possible, and once only need
     */
    public void init(Context context, String appKey, String appVersion) {
        // Fails fast here, because the interceptor silently skips header injection when either
        // value is empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appVersion)) {
            throw new RuntimeException("appkey or appVersion is invalid");
        }

        // Keeps the application context, not the caller's, so the static field does not hold an
        // Activity alive.
        IndexConfig.sContext = context.getApplicationContext();

        IndexConfig.appKey = appKey;
        IndexConfig.appVersion = appVersion;
    }


    /**
     * 接收http response返回每个模块的uuid version, index url. 根据uuid更新index文件
     */
    public void indexUpdateHandler(Context context, String string) {
        // Expects "netUUID;url": "abc-1200;u" gives netUUID "abc-1200" and url "u". A null value,
        // as when the response lacks the header, ends in the error log.
        if (!TextUtils.isEmpty(string) && string.contains(";")) {
            String netUUID = string.split(";")[0];
            String url = string.split(";")[1];
            String uuid = getUUID(context);
            // Fetches only when the uuid differs and its timestamp is newer. With local "abc-1000"
            // and net "abc-1200" the check returns true. When the stored uuid has no numeric tail,
            // as before any save, the check also returns true.
            if (!netUUID.equals(uuid) && needUpdateByCheckUUIDTimestamp(netUUID, uuid)) {
                netRequest(context, netUUID, url);
            } else {
                Log.d(TAG, "uuid equally");
            }
        } else {
            Log.e(TAG, "input string is invalid");
        }

    }

    /**
     * 注册监听key value变化. 已有缓存数据时立即回调observerUpData,
     * index文件更新后也会回调observerUpData
     */
    public void registerIndexHandler(Context context, String keyEvent, IndexObserver.ObserverListener listener) {
        try {
            // A cached non-empty value is delivered synchronously, so a new listener does not wait
            // for the next update.
            if (!TextUtils.isEmpty(keyEvent) && params != null) {
                if (params.containsKey(keyEvent)) {
                    if (!TextUtils.isEmpty(params.get(keyEvent))) {
                        listener.observerUpData(keyEvent, params.get(keyEvent));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e(TAG, e.toString());
        }
        // Registration happens even when keyEvent is empty or the cache lookup threw.
        IndexObserver.getInstance().addObserver(keyEvent, listener);
    }

    /**
     * Activity 被销毁时, 手动调用, 反注册, 防止内存泄漏
     */
    public void unregisterIndexHandler(String keyEvent) {
        if (TextUtils.isEmpty(keyEvent)) {
            Log.e(TAG, "unregisterIndexHandler keyEvent is null");
            return;
        }

        IndexObserver.getInstance().remove(keyEvent);
    }

    /**
     * 请求index文件, 成功后解析数据
     */
    private void netRequest(final Context context, final String netUUID, String url) {
        // The call is enqueued, so parseData and its writes to params run on OkHttp's dispatcher
        // thread rather than the caller's thread.
        OkHttpClient okHttpClient = getOkHttpClient(context);
        final Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .get()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + request + ", exception : " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Decryption and JSON errors from parseData land in this catch and are
                        // only logged. The stored uuid is then left unchanged, so the next
                        // announcing response retries.
                        String body = response.body().string();
                        parseData(context, netUUID, body);
                    } catch (Exception e) {
                        Log.e(TAG, "onResponse: failed parsing response body, " + e.toString());
                    }
                } else {
                    Log.d(TAG, "response is failed");
                }
            }
        });
    }

    /**
     * 获取网络请求的index url, 解析并进行本地持久化缓存
     */
    private void parseData(Context context, String netUUID, String netData) {
        // The body is ciphertext. The algorithm constant and key name are passed to the security
        // component, which returns the JSON text.
        String jsonStr = SecurityGuardManager.getInstance(context)
                .getStaticDataEncryptComp()
                .staticSafeDecrypt(GCRY_CIPHER_AES128,
                        CRYSTAL_DECRYPT_KEY, netData);
        try {
            JSONObject responseJsonObje = new JSONObject(jsonStr);
            if (responseJsonObje != null) {
                // Each top-level key is a module key, and its string value replaces any cached
                // entry of the same key.
                Iterator<String> iterator = responseJsonObje.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = responseJsonObje.getString(key);

                    //1. 内存缓存
                    if (params != null) {
                        params.put(key, value);
                    }
                    //2. 埋点统计
                    if (!TextUtils.isEmpty(value) && value.contains(";")) {
                        String configVersion = value.split(";")[0];

                        apfAnswersRecord(configVersion);
                    }

                    // The uuid is saved inside the loop, so a JSON object with no keys leaves it
                    // unsaved and the same announcement triggers another fetch.
                    saveUUID(context, netUUID);

                    Log.i(TAG, "parse data notify observer");
                    //通知观察者
                    IndexObserver.getInstance().postUIThreadnotifyObserver(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parseData " + e.toString());
        }
    }

    /**
     * 获取okHttpCLient 单例
     */
    private OkHttpClient getOkHttpClient(Context context) {
        if (okHttpClient == null) {
            okHttpClient =
                    new okhttp3.OkHttpClient.Builder().cache(
                            new okhttp3.Cache(
                                    new File(context.getCacheDir(), "index_econfig_cache"), 1024 * 1024))
                            .build();
        }
        return okHttpClient;
    }

    /**
     * 缓存uuid到SharedPreferences
     */
    private void saveUUID(Context context, String uuid) {

        if (context == null) {
            Log.e(TAG, "saveUUID context is null");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREYA_INDEX_UUID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UUID, uuid);
        // commit writes synchronously, which blocks the network callback thread until the
        // preference is stored.
        editor.commit();
    }

    /**
     * 读取本地缓存的uuid
     */
    private String getUUID(Context context) {
        if (context == null) {
            Log.e(TAG, "getUUID context is null");
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREYA_INDEX_UUID, Context.MODE_PRIVATE);
        // Returns "" when no uuid was saved yet, the same value the null-context branch returns.
        return sharedPreferences.getString(UUID, "");
    }

    /**
     * 数据同步的埋点
     */
    private void apfAnswersRecord(String uuidStr) {
        // The event is counted under the fixed id, with the config version as its value.
        HashMap<String, Object> statsMap = new HashMap<>();
        statsMap.put("id", "freya_index_uuid_stats");
        statsMap.put("value", uuidStr);
        APFAnswers.getInstance().recordEvent("count", statsMap);
    }

    /**
     * 根据uuid时间戳来判断index文件是否发生了变化
     * uuid 以"-"分隔, 最后一段为时间戳
     */
    private boolean needUpdateByCheckUUIDTimestamp(String netUUID, String localUUID) {

        try {
            // The timestamp is the segment after the last "-": "x-y-1200" gives 1200. An equal or
            // older net timestamp returns false. Any parse failure returns true, so the index is
            // fetched rather than skipped.
            int netLastIndex = netUUID.split("-").length - 1;
            int localLastIndex = localUUID.split("-").length - 1;
            long netTimestamp = Long.valueOf(netUUID.split("-")[netLastIndex]);
            long localTimestamp = Long.valueOf(localUUID.split("-")[localLastIndex]);

            if (netTimestamp <= localTimestamp) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e(TAG, "checkUUIDTimestamp exception:" + e.toString());
            return true;
        }
    }
}
