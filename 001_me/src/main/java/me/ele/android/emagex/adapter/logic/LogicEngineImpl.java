/*
 * Adapts a script-based logic runner to the LogicEngine interface: load builds a MUSInstance for a
 * URL and scene, runLogic calls the script's runLogicMethod on that instance with a timeout, and
 * destroy releases it. The instance field is shared by all three, so load must run before runLogic
 * or destroy. Successful responses are cached in result for getResult, while errors go only to the
 * caller's callback. Each method first asks AndroidInstantRuntime whether $ipChange handles its
 * key and, if it does, hands the whole call to ipc$dispatch instead of running the body.
 */
package me.ele.android.emagex.adapter.logic;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.android.lmagex.api.logic.LogicCallback;
import me.ele.android.lmagex.api.logic.LogicEngine;
import me.ele.logic.ConfigInfo;
import me.ele.logic.LogicResultCallback;
import me.ele.logic.LogicRunner;

public class LogicEngineImpl implements LogicEngine {
    private static transient IpChange $ipChange;
    private MUSInstance instance;
    /**
     * Holds the last successful response. It stays null until a run succeeds and is never cleared
     * by a later error.
     */
    private JSONObject result;

    /**
     * Whole seconds passed to LogicRunner.runLogic. setTimeout overwrites this, and the provider's
     * 2000 ms gives the same 2.
     */
    private int timeoutSeconds = 2;

    @Override
    public void load(String url, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50964")) {
            ipChange.ipc$dispatch("50964", new Object[]{this, url, scene});
            return;
        }
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.url = url;
        // The listener is given url and scene so that render outcomes are reported for this
        // particular page and scene.
        instance = LogicRunner.createInstance2(scene, configInfo, new MusRenderListener(url, scene));
    }

    @Override
    public void runLogic(JSONObject params, LogicCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50969")) {
            ipChange.ipc$dispatch("50969", new Object[]{this, params, callback});
        } else {
            LogicRunner.runLogic(instance, "runLogicMethod", timeoutSeconds, params, new LogicResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51000")) {
                        ipChange.ipc$dispatch("51000", new Object[]{this, response});
                        return;
                    }
                    // Cached before the callback runs, so getResult already returns this response
                    // inside the callback. It is cached even when callback is null.
                    result = response;
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable error, JSONObject response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50992")) {
                        ipChange.ipc$dispatch("50992", new Object[]{this, error, response});
                    } else if (callback != null) {
                        // The raw Throwable is wrapped in a RuntimeException, and the response
                        // that came with it is not forwarded.
                        callback.onError(new RuntimeException(error));
                    }
                }
            });
        }
    }


    @Override
    public JSONObject getResult() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "50958") ? (JSONObject) ipChange.ipc$dispatch("50958", new Object[]{this}) : result;
    }

    @Override
    public void setTimeout(long timeoutMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50976")) {
            ipChange.ipc$dispatch("50976", new Object[]{this, timeoutMillis});
        } else {
            // Integer division truncates: 2500 ms gives 2 s, and anything under 1000 ms gives 0.
            timeoutSeconds = (int) (timeoutMillis / 1000);
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50953")) {
            ipChange.ipc$dispatch("50953", new Object[]{this});
        } else {
            // The instance field keeps its reference after this call and is not set to null.
            LogicRunner.destroyInstance(instance);
        }
    }
}
