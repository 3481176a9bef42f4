/*
 * Lets a web debugging page attach this device to a graph-model debug session over an ACCS push
 * channel. startGraphDebugging registers a listener for the JarvisGraph service and then binds it.
 * On a successful bind, a background task posts the device's binding id, utdid, app key and device
 * details to the current environment's binding endpoint. Each pushed message then goes through
 * handleMessage: with cmd 3 it applies the model config carried in the message, and otherwise it
 * downloads a config file by URL, installs it and records its debug id. The context from the
 * latest startGraphDebugging call is kept in a static field that the upload task reads.
 */
package com.taobao.android.jarviswe;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.JarvisHttpUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAIKVStoreage;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisGraphDebugger {
    /**
     * When AndroidInstantRuntime reports support for a method id, every method in this class
     * forwards its arguments through this hook and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Value of a message's cmd field that marks a config sent inline under cfg; any other cmd,
     * including a missing one, takes the download path in handleMessage.
     */
    private static final int WEBIDE_LOAD_TASK = 3;
    private static final String SERVICE_ID = "JarvisGraph";
    private static final String TAG = "JarvisGraphDebugger";

    // accs 绑定
    private final static String PRE_BINDING_URL = "https://pre-graph.example/api/accsBinding";
    private final static String ONLINE_BINDING_URL = "https://online-graph.example/api/accsBinding";
    private final static String DAILY_BINDING_URL = "";

    // 日志上传
    private final static String PRE_DEBUG_URL = "https://pre-graph.example/api/uploadDebugInfo";
    private final static String ONLINE_DEBUG_URL = "https://online-graph.example/api/uploadDebugInfo";
    private final static String DAILY_DEBUG_URL = "";

    /**
     * Set on each startGraphDebugging call and read later by the binding upload task for the app
     * key, app name and version; it is null until the first call.
     */
    private static Context mContext;

    static {
        ReportUtil.addClassCallTime(1592754497);
    }

    /**
     * Must be called before any message can arrive, because it is what registers the listener;
     * webBindingId and callback are captured by that listener and used when the bind result comes
     * back.
     */
    public static void startGraphDebugging(Context context, final String webBindingId, final WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "193022")) {
            $ipChange.ipc$dispatch("193022", new Object[]{context, webBindingId, callback});
            return;
        }

        Log.d(TAG, "jarvis graph debug:" + webBindingId);

        // Stored statically because the upload task in uploadBindingInfo runs later and has no
        // other reference to the caller's context.
        mContext = context;

        // Clears the binding and listener left by an earlier call first, so the listener
        // registered next, holding this call's webBindingId and callback, is the one attached to
        // SERVICE_ID.
        ACCSManager.unbindService(context, SERVICE_ID);
        ACCSManager.unRegisterDataListener(context, SERVICE_ID);
        // The listener must be registered before bindService below so that the onBind result for
        // this binding reaches it.
        ACCSManager.registerDataListener(context, SERVICE_ID, new AccsAbstractDataListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1628715406);
            }

            @Override
            public void onData(String s, String s1, String s2, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                if (AndroidInstantRuntime.support($ipChange, "192686")) {
                    $ipChange.ipc$dispatch("192686", new Object[]{this, s, s1, s2, bytes, extraInfo});
                    return;
                }

                Log.d(TAG, "onData:" + s);
                // The raw bytes are handed to handleMessage unchanged; the toast only shows the
                // first string argument.
                showToast(context, "onData:" + s);
                // 处理推送消息
                handleMessage(bytes);
            }

            @Override
            public void onBind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
                if (AndroidInstantRuntime.support($ipChange, "192657")) {
                    $ipChange.ipc$dispatch("192657", new Object[]{this, s, i, extraInfo});
                    return;
                }

                // The binding info is uploaded whatever the result code i is; only the callback
                // below depends on it.
                Log.d(TAG, "onBind success:" + s);
                showToast(context, "onBind success:" + s);

                // 上传绑定信息
                uploadBindingInfo(webBindingId, getUtdid());

                if (callback != null) {
                    // A code of 200 counts as success; any other code reaches the web page as an
                    // error string, e.g. i=500 with s="x" gives "i=500 error:x".
                    if (i == 200) {
                        callback.success();
                    } else {
                        callback.error("i=" + i + " error:" + s);
                    }
                }
            }

            @Override
            public void onUnbind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
                if (AndroidInstantRuntime.support($ipChange, "192741")) {
                    $ipChange.ipc$dispatch("192741", new Object[]{this, s, i, extraInfo});
                    return;
                }

                Log.d(TAG, "onUnbind:" + s);

                // The same callback also receives the unbind result, so one web request may see
                // both a bind and an unbind outcome.
                if (callback != null) {
                    if (i == 200) {
                        callback.success();
                    } else {
                        callback.error("i=" + i + " error:" + s);
                    }
                }
            }

            @Override
            public void onSendData(String s, String s1, int i, TaoBaseService.ExtraInfo extraInfo) {
                if (AndroidInstantRuntime.support($ipChange, "192731")) {
                    $ipChange.ipc$dispatch("192731", new Object[]{this, s, s1, i, extraInfo});
                    return;
                }

                // Send and response events are only logged; nothing in this class sends data on
                // the channel.
                Log.d(TAG, "onSendData:" + s);
            }

            @Override
            public void onResponse(String s, String s1, int i, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                if (AndroidInstantRuntime.support($ipChange, "192702")) {
                    $ipChange.ipc$dispatch("192702", new Object[]{this, s, s1, i, bytes, extraInfo});
                    return;
                }

                Log.d(TAG, "onResponse:" + s);
            }
        });
        ACCSManager.bindService(context, SERVICE_ID);
        Log.d(TAG, "register jarvis graph accs listener2");
    }

    /**
     * 显示吐司
     *
     * @param context 上下文
     * @param text    文本
     */
    private static void showToast(final Context context, final String text) {
        if (AndroidInstantRuntime.support($ipChange, "193015")) {
            $ipChange.ipc$dispatch("193015", new Object[]{context, text});
            return;
        }

        // A null context or an empty text makes the call a logged no-op instead of an exception.
        if (context == null) {
            Log.e(TAG, "showToast: context is null!");
            return;
        }
        if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "showToast: text is empty!");
            return;
        }

        // Posting to the main looper lets this be called from any thread, including background
        // callbacks, since the Toast is shown from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1628715407);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "192593")) {
                    $ipChange.ipc$dispatch("192593", new Object[]{this});
                    return;
                }

                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取设备utdid
     *
     * @return utdid
     */
    private static String getUtdid() {
        if (AndroidInstantRuntime.support($ipChange, "192998")) {
            return (String) $ipChange.ipc$dispatch("192998", new Object[0]);
        }

        // Any failure while reading the id leaves the empty default, which makes uploadBindingInfo
        // skip the upload.
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(JarvisEngine.getInstance().getContext());
        } catch (Exception ignored) {
        }

        return utdid;
    }

    /**
     * 上传accs绑定信息
     *
     * @param webBindingId webBindingId
     * @param utdid        设备utdid
     */
    private static void uploadBindingInfo(final String webBindingId, final String utdid) {
        if (AndroidInstantRuntime.support($ipChange, "193028")) {
            $ipChange.ipc$dispatch("193028", new Object[]{webBindingId, utdid});
            return;
        }

        // Both values are required by the endpoint body; if either is empty nothing is sent.
        if (TextUtils.isEmpty(webBindingId) || TextUtils.isEmpty(utdid)) {
            Log.e(TAG, "webBindingId or utdid is empty!!");
            return;
        }

        new AsyncTask<Void, Void, String>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1628715408);
            }

            @Override
            protected String doInBackground(Void... params) {
                if (AndroidInstantRuntime.support($ipChange, "193051")) {
                    return (String) $ipChange.ipc$dispatch("193051", new Object[]{this, params});
                }

                // Headers, body and device info are built inside doInBackground, so the package
                // lookups and the HTTP call stay off the calling thread.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                Map<String, String> body = new HashMap<>();
                body.put("webBindingId", webBindingId);
                body.put("utdid", utdid);

                String[] appkey = ACCSManager.getAppkey(mContext);
                // When ACCS returns no app key array, or an empty one, the appKey entry is put
                // with a null value.
                body.put("appKey", appkey != null && appkey.length > 0 ? appkey[0] : null);

                // Device details are nested as one JSON string under deviceInfo; a failure while
                // filling them leaves the fields added so far and the upload still goes out.
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceModel", Build.MODEL);
                    object.put("osVersion", Build.VERSION.RELEASE);
                    object.put("APPName", PackageUtil.getAppName(mContext));
                    object.put("APPVersion", PackageUtil.getVersionName(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    body.put("deviceInfo", object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The endpoint is picked at call time from the current environment, so switching
                // environments changes where later bindings are reported.
                return JarvisHttpUtil.doRequest(getBindingUrl(), "POST", headers, body);
            }

            @Override
            protected void onPostExecute(String result) {
                if (AndroidInstantRuntime.support($ipChange, "193056")) {
                    $ipChange.ipc$dispatch("193056", new Object[]{this, result});
                    return;
                }

                // The response is only logged; it is not parsed and no retry is made on failure.
                Log.d(TAG, "result content: " + result);
            }
        }.execute();
    }

    /**
     * 处理推送消息
     *
     * @param bytes 原始消息字节数组
     */
    private static void handleMessage(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "193002")) {
            $ipChange.ipc$dispatch("193002", new Object[]{bytes});
            return;
        }

        // Null or empty payloads, non-UTF-8 text, invalid JSON and an empty object each end the
        // call with a log line and no side effects.
        if (bytes == null || bytes.length == 0) {
            Log.e(TAG, "message bytes is empty!");
            return;
        }

        // 字节数组转字符串
        String message;
        try {
            message = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "parse message error!");
            return;
        }

        // 字符串转 json object
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.e(TAG, "create message object error!");
            return;
        }

        if (json.length() == 0) {
            Log.e(TAG, "message pairs is empty!");
            return;
        }

        // Any exception in either branch, such as cfg not being JSON or lacking sceneName, is
        // swallowed by the catch at the end, so a bad message is dropped with no toast.
        try {
            // cmd=3，webide下发任务
            if (json.optInt("cmd") == WEBIDE_LOAD_TASK) {
                // Example: {"cmd":3,"cfg":"{\"sceneName\":\"s\"}","remoteIp":"r"} parses cfg,
                // takes s as the model name, stores r under REMOTELOG for s, then installs the
                // converted cfg as a debug config.
                String graphContent = json.optString("cfg");
                JSONObject jsonCfg = new JSONObject(graphContent);
                String modelName = jsonCfg.get("sceneName").toString();
                try {
                    // A missing remoteIp throws here but is caught just below, so the config is
                    // still installed without a remote-log entry.
                    String remoteIp = json.get("remoteIp").toString();
                    if (modelName != null && remoteIp != null) {
                        DAIKVStoreage.put("REMOTELOG", modelName, remoteIp);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Inline configs are converted with an empty URL, unlike downloaded ones, which
                // pass their file URL.
                JSONArray keys = JarvisConfigConvertUtil.convertConfig(graphContent, "");
                if (keys != null) {
                    JarvisEngine.getInstance().getJarvisPkgLoader().addDebugConfigs(keys.toString());
                }
                showToast(JarvisEngine.getInstance().getContext(), "Webid下更新模型成功");
            } else {
                // Example: {"debugId":"d1","configFile":"u"} downloads u in the background,
                // installs its content and saves d1 under the model name found in that content.
                String debugId = json.optString("debugId");
                final String configFileUrl = json.optString("configFile");

                Log.d(TAG, "debugId: " + debugId);
                Log.d(TAG, "configFileUrl: " + configFileUrl);

                if (TextUtils.isEmpty(debugId) || TextUtils.isEmpty(configFileUrl)) {
                    Log.e(TAG, "debugId or configFileUrl is Empty!");
                    return;
                }

                // 发起请求下载调试配置表文件
                new AsyncTask<Void, Void, String>() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1628715409);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        if (AndroidInstantRuntime.support($ipChange, "192800")) {
                            return (String) $ipChange.ipc$dispatch("192800", new Object[]{this, params});
                        }

                        // A plain GET with no headers or body; the content string is passed on as
                        // returned, whether or not the request succeeded.
                        return JarvisHttpUtil.doRequest(configFileUrl, "GET", null, null);
                    }

                    @Override
                    protected void onPostExecute(String content) {
                        if (AndroidInstantRuntime.support($ipChange, "192809")) {
                            $ipChange.ipc$dispatch("192809", new Object[]{this, content});
                            return;
                        }

                        Log.d(TAG, "file content: " + content);
                        // Runs on the main thread after the download; the config is installed
                        // before the debug id is saved, and each step checks its own input.
                        addDebugConfig(configFileUrl, content);
                        saveDebugInfo(content, debugId);
                    }
                }.execute();

            }
        } catch (Throwable e) {
            // errors while handling the message are ignored
        }
    }

    /**
     * 保存调试模型信息
     *
     * @param result  调试模型结果
     * @param debugId 调试标识
     */
    private static void saveDebugInfo(String result, String debugId) {
        if (AndroidInstantRuntime.support($ipChange, "193007")) {
            $ipChange.ipc$dispatch("193007", new Object[]{result, debugId});
            return;
        }

        // Nothing is saved unless the downloaded content and the debug id are both present and the
        // content parses as JSON with a non-empty name.
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(debugId)) {
            Log.e(TAG, "saveDebugInfo: result or debugId is empty!");
            return;
        }

        // 字符串转 json object
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Log.e(TAG, "create json object error!");
            return;
        }

        // 模型名称
        String modelName = json.optString("name");
        if (TextUtils.isEmpty(modelName)) {
            Log.e(TAG, "saveDebugInfo: modelName is empty!");
            return;
        }

        // Both entries are grouped under the model name, so a later session for the same model
        // overwrites its debug id and log URL.
        DAIKVStoreage.put(modelName, "debugId", debugId);
        DAIKVStoreage.put(modelName, "graphServiceDebugLogURL", getDebugUrl());

        Log.d(TAG, "saveDebugInfo: save successfully!!");
        Log.d(TAG, "modelName: " + modelName);
        // The values are read back from the store only to log them, which also shows what was
        // actually stored.
        Log.d(TAG, "debugId: " + DAIKVStoreage.getValue(modelName, "debugId"));
        Log.d(TAG, "debugUrl: " + DAIKVStoreage.getValue(modelName, "graphServiceDebugLogURL"));
    }

    /**
     * 添加调试配置
     *
     * @param configFileUrl 配置文件地址
     * @param fileContent   文件内容
     */
    private static void addDebugConfig(String configFileUrl, String fileContent) {
        if (AndroidInstantRuntime.support($ipChange, "192985")) {
            $ipChange.ipc$dispatch("192985", new Object[]{configFileUrl, fileContent});
            return;
        }

        // A null result from the converter means the content could not be turned into config keys;
        // the user sees a failure toast and nothing is installed.
        JSONArray keys = JarvisConfigConvertUtil.convertConfig(fileContent, configFileUrl);
        if (keys == null) {
            Log.e(TAG, "add debug config error!");
            showToast(JarvisEngine.getInstance().getContext(), "图化更新模型失败");
            return;
        }

        JarvisEngine.getInstance().getJarvisPkgLoader().addDebugConfigs(keys.toString());
        try {
            // Pretty-prints with an indent of two spaces; if that throws, the compact form is
            // logged instead.
            Log.d(TAG, "real config: " + keys.toString(2));
        } catch (JSONException e) {
            Log.d(TAG, "real config: " + keys.toString());
        }
        showToast(JarvisEngine.getInstance().getContext(), "图化更新模型成功");
    }

    /**
     * 获取绑定地址
     *
     * @return accs绑定地址
     */
    private static String getBindingUrl() {
        if (AndroidInstantRuntime.support($ipChange, "192991")) {
            return (String) $ipChange.ipc$dispatch("192991", new Object[0]);
        }

        // PRE and DAILY map to their own URLs; any other environment value falls through to the
        // online URL.
        switch (JarvisContext.getCurrentEnv()) {
            case PRE:
                return PRE_BINDING_URL;
            case DAILY:
                return DAILY_BINDING_URL;
            default:
                return ONLINE_BINDING_URL;
        }
    }

    /**
     * 获取日志上传地址
     *
     * @return 日志上传地址
     */
    private static String getDebugUrl() {
        if (AndroidInstantRuntime.support($ipChange, "192996")) {
            return (String) $ipChange.ipc$dispatch("192996", new Object[0]);
        }

        // Chosen the same way as the binding URL, so both requests for a session target the same
        // environment.
        switch (JarvisContext.getCurrentEnv()) {
            case PRE:
                return PRE_DEBUG_URL;
            case DAILY:
                return DAILY_DEBUG_URL;
            default:
                return ONLINE_DEBUG_URL;
        }
    }
}
