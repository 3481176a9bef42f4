/*
 * Fits a logic-runner instance to the MtopClient request interface, so a "request" runs a script
 * method instead of going over the network. putHeader must be called first, because it creates the
 * instance that send and cancel use. send runs "runLogicMethod" with the given JSON and the
 * current timeout in seconds and forwards the outcome to the callback. The last successful result
 * is kept and returned by getParams.
 */
package me.ele.android.emagex.template.logic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.android.lmagex.network.MtopClient;
import me.ele.android.lmagex.network.ResponseCallback;
import me.ele.logic.LogicCallback;
import me.ele.logic.LogicRunner;
import me.ele.logic.RenderConfig;

public class LogicEngine implements MtopClient {
    /**
     * Same runtime hook as in the other classes: a supported method id sends the call to
     * ipc$dispatch and skips the body.
     */
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * Set only on success and never cleared by an error, so it holds the latest successful result
     * or null.
     */
    private JSONObject result;
    /**
     * Null until putHeader has run.
     */
    private MUSInstance instance;
    /**
     * Whole seconds passed to runLogic; the default of 2 applies until setTimeout is called.
     */
    private int timeoutSeconds = 2;

    /**
     * Despite its name, this builds the runner instance. The first argument becomes the render
     * url, and the second is passed to createInstance2 and to the listener, which reports it as
     * the scene.
     */
    @Override
    public void putHeader(String str, String str2) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64627")) {
            ipChange.ipc$dispatch("64627", new Object[]{this, str, str2});
            return;
        }
        RenderConfig renderConfig = new RenderConfig();
        renderConfig.url = str;
        this.instance = LogicRunner.createInstance2(str2, renderConfig, new MusRenderListener(str, str2));
    }

    /**
     * The callback may be null; both paths check before forwarding.
     */
    @Override
    public void send(JSONObject jSONObject, final ResponseCallback responseCallback) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64634")) {
            ipChange.ipc$dispatch("64634", new Object[]{this, jSONObject, responseCallback});
            return;
        }
        LogicRunner.runLogic(this.instance, "runLogicMethod", this.timeoutSeconds, jSONObject, new LogicCallback() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void onError(Throwable th, JSONObject jSONObject) {
                com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64588")) {
                    ipChange.ipc$dispatch("64588", new Object[]{this, th, jSONObject});
                    return;
                }
                ResponseCallback callback = responseCallback;
                if (callback != null) {
                    // The runner's throwable is wrapped in a RuntimeException before it reaches
                    // the callback; the JSON passed with the error is not forwarded.
                    callback.onError(new RuntimeException(th));
                }
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64603")) {
                    ipChange.ipc$dispatch("64603", new Object[]{this, jSONObject});
                    return;
                }
                // Stored before the callback runs, so getParams called inside onSuccess already
                // returns this result.
                LogicEngine.this.result = jSONObject;
                ResponseCallback callback = responseCallback;
                if (callback != null) {
                    callback.onSuccess(jSONObject);
                }
            }
        });
    }

    /**
     * Returns the last successful response, not the request parameters.
     */
    @Override
    public JSONObject getParams() {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64620")) {
            return (JSONObject) ipChange.ipc$dispatch("64620", new Object[]{this});
        }
        return this.result;
    }

    /**
     * Converts milliseconds to whole seconds with truncating division: 2000 gives 2 and 2500 also
     * gives 2. The value applies to later send calls.
     */
    @Override
    public void setTimeout(long j) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64642")) {
            ipChange.ipc$dispatch("64642", new Object[]{this, new Long(j)});
            return;
        }
        this.timeoutSeconds = (int) (j / 1000);
    }

    @Override
    public void cancel() {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64615")) {
            ipChange.ipc$dispatch("64615", new Object[]{this});
            return;
        }
        // Hands the current instance to LogicRunner for destruction.
        LogicRunner.destroyInstance(this.instance);
    }
}
