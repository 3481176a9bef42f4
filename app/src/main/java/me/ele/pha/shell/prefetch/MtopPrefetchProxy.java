/*
 * Forwards a page's data-prefetch request to the scheduling library as an mtop task. requestAsync
 * copies the request, tags it as "mtop", and rewrites the PHA-style keys in normalizeRequest into
 * the names the task context expects. It then binds the result to an MtopTaskContext and runs an
 * MtopScheduleTask against the manifest URI, with an intent built by buildScheduleIntent. Parse
 * failures and every onPreload callback are reported to the caller through onFail.
 */
package me.ele.pha.shell.prefetch;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.task.MtopScheduleTask;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.mtop.IDataPrefetchProxyCallBack;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

public class MtopPrefetchProxy implements IDataPrefetchProxy {

    /**
     * Log tag shared by every message this class writes, including those from the anonymous
     * callback.
     */
    private static final String TAG = "EleMtopPrefetchProxy";
    /**
     * Supplies the manifest URI that is used as the tsconfig URL for each task.
     */
    @NonNull
    private final AppController controller;

    /**
     * Patch hook checked at the top of each method; when a patch is registered for the method's
     * id, the call is forwarded to it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public MtopPrefetchProxy(@NonNull AppController controller) {
        this.controller = controller;
    }

    @Override
    public void requestAsync(@NonNull final JSONObject data,
                             @NonNull final IDataPrefetchProxyCallBack<JSONObject, String> callBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148886")) {
            ipChange.ipc$dispatch("148886", new Object[]{this, data, callBack});
            return;
        }
        LogUtils.logd(TAG, "requestAsync");
        // The request is copied into a new map so that adding "type" and the later rewriting of
        // top-level keys do not change the caller's map.
        final JSONObject copy = new JSONObject();
        copy.putAll(data);
        copy.put("type", "mtop");

        normalizeRequest(copy);

        // The same URL is passed both to the task constructor and to excute.
        String tsconfigUrl = controller.getManifestUri().toString();
        // Binding runs after normalizeRequest, so the task context sees renamed keys such as
        // timeout, method and needLogin rather than the original ones.
        final MtopTaskContext taskContext = JSON.toJavaObject(copy, MtopTaskContext.class);
        if (taskContext != null) {
            Intent intent = buildScheduleIntent();
            MtopScheduleTask task = new MtopScheduleTask(tsconfigUrl, taskContext, new ScheduleProtocolCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onPreload(ScheduleProtocolCallbackType preloadCallbackType,
                                      HashMap<String, String> preloadData) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "148904")) {
                        ipChange1.ipc$dispatch("148904", new Object[]{this, preloadCallbackType, preloadData});
                        return;
                    }
                    String msg = "MtopScheduleTask onPreload scheduleProtocolCallbackType=" + preloadCallbackType;
                    LogUtils.logd(TAG, msg);
                    callBack.onFail(msg);
                }

            });
            task.excute(tsconfigUrl, intent);
        } else {
            // The log message is longer than the text passed to onFail.
            String msg = "requestAsync onFail, MtopScheduleTask tsconfig parse failed!";
            LogUtils.logd(TAG, msg);
            callBack.onFail("MtopScheduleTask tsconfig parse failed!");
        }
    }

    /**
     * Extras carry the current time as strings in two units; for 1700000000123 ms,
     * timestampInMillisecond is "1700000000123" and timestamp is "1700000000".
     */
    private Intent buildScheduleIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148875")) {
            return (Intent) ipChange.ipc$dispatch("148875", new Object[]{this});
        }
        Intent intent = new Intent();
        intent.putExtra("osNameLowerCase", "android");
        long currentTimeMillis = System.currentTimeMillis();
        intent.putExtra("timestampInMillisecond", currentTimeMillis + "");
        intent.putExtra("timestamp", (currentTimeMillis / 1000L) + "");
        return intent;
    }


    /**
     * Rewrites the "params" object in place; without a "data" or "params" object the map is left
     * unchanged.
     */
    private void normalizeRequest(@NonNull JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148893")) {
            ipChange.ipc$dispatch("148893", new Object[]{this, data});
            return;
        }
        if (data.containsKey("data")) {
            JSONObject subData = data.getJSONObject("data");
            if (subData != null) {
                JSONObject params = data.containsKey("params") ? data.getJSONObject("params") : null;
                if (params == null) {
                    params = new JSONObject();
                    data.put("params", params);
                }
                // Keys from "data" overwrite keys of the same name in params; data {"a":1} with
                // params {"a":2} leaves params a=1.
                params.putAll(subData);
            }
        }
        if (data.containsKey("params")) {
            JSONObject params = data.getJSONObject("params");
            if (params != null) {
                //timer -> timeout
                if (params.containsKey("timer")) {
                    // A timer that cannot be read as an integer is left under its old key.
                    Integer timer = params.getInteger("timer");
                    if (timer != null) {
                        params.remove("timer");
                        params.put("timeout", timer);
                    }
                }

                //post -> method
                String method = "0";
                if (params.containsKey("post")) {
                    method = params.getString("post");
                }
                // The post key is removed whether or not it was present.
                params.remove("post");
                method = TextUtils.equals(method, "0") ? "GET" : "POST";
                params.put("method", method);

                //type -> dataType
                if (params.containsKey("type")) {
                    String dataType = params.getString("type");
                    // Type is dropped even when it is empty; only a non-empty value is kept, as
                    // dataType.
                    params.remove("type");
                    if (!TextUtils.isEmpty(dataType)) {
                        params.put("dataType", dataType);
                    }
                }

                //isSec -> secType
                if (params.containsKey("isSec")) {
                    Integer secType = params.getInteger("isSec");
                    if (secType != null) {
                        params.remove("isSec");
                        params.put("secType", secType);
                    }
                }

                //ecode -> needLogin
                if (!params.containsKey("needLogin") && params.containsKey("ecode")) {
                    Integer ecode = params.getInteger("ecode");
                    if (ecode != null) {
                        params.remove("ecode");
                        params.put("needLogin", ecode != 0);
                    }
                }

                //mtopIgnore
                JSONArray mtopIgnore = null;
                if (params.containsKey("mtopIgnore")) {
                    mtopIgnore = params.getJSONArray("mtopIgnore");
                }

                if (mtopIgnore == null) {
                    mtopIgnore = new JSONArray();
                    params.put("mtopIgnore", mtopIgnore);
                }

                // Each contains check keeps the five names from being added twice when the caller
                // already lists them.
                if (!mtopIgnore.contains("ext_headers")) {
                    mtopIgnore.add("ext_headers");
                }
                if (!mtopIgnore.contains("x-ua")) {
                    mtopIgnore.add("x-ua");
                }
                if (!mtopIgnore.contains("user-agent")) {
                    mtopIgnore.add("user-agent");
                }
                if (!mtopIgnore.contains("pageUrl")) {
                    mtopIgnore.add("pageUrl");
                }
                if (!mtopIgnore.contains("ext_querys")) {
                    mtopIgnore.add("ext_querys");
                }
            }
        }
    }
}
