/*
 * Routes named calls from a PHA JS engine instance to native handlers and sends replies back into
 * that engine. call splits on the "bridge." prefix: prefixed names go to callBridge, which hands
 * them to the WindVane bridge as object and method, and the rest go to callNative, which picks a
 * handler by the part before the dot. Both parse param as a JSON object holding a callbackId and a
 * data value. Every reply is sent through callbackJS, which packs callbackId, param and status
 * into one JSON string passed to the engine's __jsbridge__.callJS global function, so the JS side
 * can match it to its pending call.
 */
package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.phacontainer.IJSApi;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.jsbridge.LTrackerUserTrackHandler;
import com.taobao.pha.tb.jsbridge.NavigationBarHandler;
import com.taobao.pha.tb.jsbridge.PHAContainerHandler;
import com.taobao.pha.tb.jsbridge.UserTrackHandler;

import java.util.ArrayList;
import java.util.List;

public class DefaultPHAJSApiHandler implements IJSApi {
    /**
     * Every method here, including those of the anonymous callbacks (each with its own such
     * field), first asks AndroidInstantRuntime whether its id string is supported and, if so,
     * hands the arguments to ipc$dispatch instead of using its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(840665840);
        ReportUtil.addClassCallTime(787989832);
    }

    public DefaultPHAJSApiHandler() {
    }

    @Override
    public void call(final AppContext appContext, final IJSEngineInstance jsInstance, final String name, final String param) {
        if (AndroidInstantRuntime.support($ipChange, "107704")) {
            $ipChange.ipc$dispatch("107704", new Object[]{this, appContext, jsInstance, name, param});
            return;
        }
        // A null or empty name is ignored with no reply. Example: "bridge.Obj.run" reaches
        // callBridge as "Obj.run", while "navigationBar.show" reaches callNative unchanged.
        if (!TextUtils.isEmpty(name)) {
            if (name.startsWith("bridge.")) {
                this.callBridge(appContext, jsInstance, name.substring("bridge.".length()), param);
            } else {
                this.callNative(appContext, jsInstance, name, param);
            }
        }
    }

    private void callBridge(final AppContext appContext, final IJSEngineInstance jsInstance, String name, String param) {
        if (AndroidInstantRuntime.support($ipChange, "107706")) {
            $ipChange.ipc$dispatch("107706", new Object[]{this, appContext, jsInstance, name, param});
            return;
        }
        // The callbackId is read before any check so that every later failure in this method can
        // still be reported to the caller.
        final JSONObject responseObj = (JSONObject) JSON.parse(param);
        final String callbackId = responseObj.getString("callbackId");
        JSONObject data = responseObj.getJSONObject("data");
        // A null appContext fails at once with {"error":"context is null"}, before any bridge
        // objects are built.
        if (appContext == null) {
            JSONObject errorObj = new JSONObject();
            errorObj.put("error", "context is null");
            this.callbackJS(jsInstance, callbackId, errorObj.toJSONString(), "fail");
            return;
        }
        WVPluginEntryManager entryManager = appContext.getEntryManager();
        IWVWebView wvWebView = appContext.getIWVWebView();
        // The first bridge call on an appContext builds a WindVane web view and plugin manager and
        // stores both on it, so later calls reuse them; the context falls back to the global PHA
        // context when the app context has none.
        if (entryManager == null) {
            wvWebView = new WindVaneWebView(appContext);
            Context context = appContext.getContext() == null ? PHAGlobal.instance().context() : appContext.getContext();
            entryManager = new WVPluginEntryManager(context, wvWebView);
            appContext.setEntryManager(entryManager);
            appContext.setIWVWebView(wvWebView);
        }
        // The name needs a dot after at least one character: "Obj" and ".run" are both rejected
        // with "func name is empty".
        if (TextUtils.isEmpty(name) || name.indexOf(".") <= 0) {
            JSONObject errorObj = new JSONObject();
            errorObj.put("error", "func name is empty");
            this.callbackJS(jsInstance, callbackId, errorObj.toJSONString(), "fail");
            return;
        }
        WVCallMethodContext context2 = new WVCallMethodContext();
        context2.webview = wvWebView;
        // Only the first dot splits the name, so "Obj.a.b" gives objectName "Obj" and methodName
        // "a.b".
        context2.objectName = name.substring(0, name.indexOf("."));
        context2.methodName = name.substring(name.indexOf(".") + 1);
        try {
            // When data has a "data" entry but no "param", the inner string is parsed and copied
            // under "param"; for example {"data":"{\"x\":1}"} also gains "param":{"x":1}. A parse
            // failure is printed and data stays as it was.
            if (data.containsKey("data") && !data.containsKey("param")) {
                data.put("param", JSON.parseObject(data.getString("data")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bridge receives the whole data object as a JSON string, or an empty string when data
        // is null.
        context2.params = data != null ? data.toJSONString() : "";
        // Both callbacks log the bridge's message and pass it unchanged to callbackJS under the
        // same callbackId, with status "fail" or "success".
        WVJsBridge.getInstance().exCallMethod(entryManager, context2, new IJsApiFailedCallBack() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(426021757);
                ReportUtil.addClassCallTime(411173315);
            }

            public void fail(String msg) {
                if (AndroidInstantRuntime.support($ipChange, "107660")) {
                    $ipChange.ipc$dispatch("107660", new Object[]{this, msg});
                    return;
                }
                LogUtils.loge("WVJSApi fail " + msg);
                DefaultPHAJSApiHandler.this.callbackJS(jsInstance, callbackId, msg, "fail");
            }
        }, new IJsApiSucceedCallBack() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(426021758);
                ReportUtil.addClassCallTime(-235203866);
            }

            public void succeed(String msg) {
                if (AndroidInstantRuntime.support($ipChange, "107679")) {
                    $ipChange.ipc$dispatch("107679", new Object[]{this, msg});
                    return;
                }
                LogUtils.loge("WVJSApi success " + msg);
                DefaultPHAJSApiHandler.this.callbackJS(jsInstance, callbackId, msg, "success");
            }
        });
    }

    private void callNative(final AppContext appContext, final IJSEngineInstance jsInstance, String name, String param) {
if(AndroidInstantRuntime.support($ipChange, "107717")){$ipChange.ipc$dispatch("107717", new Object[]{this, appContext, jsInstance, name, param});return;}
// Unlike callBridge, data may be any JSON value here; handlers receive it through toString.
JSONObject responseObj = (JSONObject) JSON.parse(param);
final String callbackId = responseObj.getString("callbackId");
String _name;
final Object data = responseObj.get("data");
// The navigationBar and PHA handlers are posted to the main thread through this handler, while
// userTrack runs on the calling thread.
final Handler handler = new Handler(Looper.getMainLooper());
// Only names with exactly two dot-separated parts and a non-null appContext are handled; "a.b.c"
// or "a." are dropped with no reply.
if (appContext!=null && !TextUtils.isEmpty(name) && (_name = name).split("\\.").length==2) {
final String first = _name.split("\\.")[0];
final String second = _name.split("\\.")[1];
// Taken when data is non-null and the first part is "userTrack"; the "ltracker_switch_pha" switch
// picks the LTracker handler over the plain one, and no reply is sent to JS.
if (!(data==null || !"userTrack".equals(first))) {
   if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha")) {
        new LTrackerUserTrackHandler().handle(appContext.getContext(), null, second, data.toString(), null);
    } else {
        new UserTrackHandler().handle(appContext.getContext(), null, second, data.toString(), null);
   }
}
else {
    if (!("navigationBar".equals(first))) {
            // Besides navigationBar, only "PHA" with non-null data is handled; any other first
            // part is dropped with no reply.
            if (data != null && "PHA".equals(first)) {
                handler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(426021760);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    public void run() {
                if(AndroidInstantRuntime.support($ipChange, "107688")){$ipChange.ipc$dispatch("107688", new Object[]{this});return;}

                        // The PHA handler gets the method name and data string with no web view
                        // and no callback, so JS receives no reply for these calls.
                        PHAContainerHandler handler = new PHAContainerHandler();
                        Context context = appContext.getContext();
                        IWVWebView webView = null;
                        String script = second;

                        String str = data.toString();
                        IDataCallback<String> callback = null;
                        handler.handle(context, webView, script, str, callback);
                    }
                });
            }
    }
    else {
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(426021759);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "107583")) {
                    $ipChange.ipc$dispatch("107583", new Object[]{this});
                    return;
                }
                // The navigation bar handler uses the web view stored on appContext and gets "{}"
                // when data is null; its result or error goes back through callbackJS.
                new NavigationBarHandler().handle(appContext.getContext(), appContext.getIWVWebView(), second, (data != null) ? data.toString() : "{}", new IDataCallback<String>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1385018444);
                        ReportUtil.addClassCallTime(1821258465);
                    }

                    public void onSuccess(String dataStr) {
                        if (AndroidInstantRuntime.support($ipChange, "107686")) {
                            $ipChange.ipc$dispatch("107686", new Object[]{this, dataStr});
                            return;
                        }
                        DefaultPHAJSApiHandler.this.callbackJS(jsInstance, callbackId, dataStr, "success");
                    }

                    public void onFail(String errorStr) {
                        if (AndroidInstantRuntime.support($ipChange, "107683")) {
                            $ipChange.ipc$dispatch("107683", new Object[]{this, errorStr});
                            return;
                        }
                        DefaultPHAJSApiHandler.this.callbackJS(jsInstance, callbackId, errorStr, "fail");
                    }
                });
            }
        });
    }
}
}
    }
    
    /**
     * parameters is parsed so that a JSON reply is embedded as a structured value:
     * callbackJS(engine, "7", "{\"a\":1}", "success") sends one string holding callbackId "7",
     * param {"a":1} and status "success". Any exception while building or sending is printed and
     * that reply is dropped.
     */
    private void callbackJS(final IJSEngineInstance JSInstance, final String callbackId, final String parameters, final String status) {
        if (AndroidInstantRuntime.support($ipChange, "107720")) {
            $ipChange.ipc$dispatch("107720", new Object[]{this, JSInstance, callbackId, parameters, status});
            return;
        }
        try {
            final JSONObject responseObj = new JSONObject();
            responseObj.put("callbackId", callbackId);
            responseObj.put("param", JSONObject.parse(parameters));
            responseObj.put("status", status);
            final ArrayList<Object> params = new ArrayList<>();
            params.add(responseObj.toJSONString());
            JSInstance.callGlobalFunction("__jsbridge__.callJS", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "107727")) {
            $ipChange.ipc$dispatch("107727", new Object[]{this});
        }
    }
}
