/*
 * Drives one half-screen menu load. load() hands the stored url and params to a MenuDataLoader and
 * turns its callbacks into view updates. A response whose "data" object exists and is non-empty
 * becomes a code-0 HalfScreenData that the view shows. A failure, or a missing or empty "data"
 * object, becomes a code-1 HalfScreenData that the view shows as an error. Each outcome is also
 * reported to HalfScreenLog, and onFinish hides the loading indicator.
 */
package me.ele.component.halfscreen.menu;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.SilentCallback;
import me.ele.component.agent.AgentCallbacks;
import me.ele.component.halfscreen.monitor.HalfScreenLog;

public class MenuPresenter implements AgentCallbacks {
    private static transient IpChange $ipChange;

    @NonNull
    private final HalfScreenView view;

    private final MenuDataLoader requester;
    /**
     * The same map is reused for every load() and is filled by the loader, so after the first load
     * it already holds the location keys.
     */
    private final Map<String, Object> params;
    private final HalfScreenConfig callback;
    private final String url;

    public MenuPresenter(@NonNull HalfScreenView view, String url, Map<String, Object> params,
                         HalfScreenConfig callback) {
        this.view = view;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.requester = new MenuDataLoader();
    }

    public void load() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this id, the call is forwarded to it and the
        // rest of the body is skipped. The same guard opens each method here.
        if (AndroidInstantRuntime.support(ipChange, "46094")) {
            ipChange.ipc$dispatch("46094", new Object[]{this});
            return;
        }
        requester.loadMenu(url, params, callback, new SilentCallback<JSONObject>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 response, int code, JSONObject jsonObject) {
                handleResponse(response, code, jsonObject);
            }

            @Override
            public void onFailure(BusinessException exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46044")) {
                    ipChange.ipc$dispatch("46044", new Object[]{this, exception});
                    return;
                }
                // The BusinessException becomes the error with code 1, and showError later reports
                // it to the failure metric.
                showError(new HalfScreenData(1, exception));
            }

            public void handleResponse(Call2 response, int code, JSONObject jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46061")) {
                    ipChange.ipc$dispatch("46061", new Object[]{this, response, code, jsonObject});
                    return;
                }
                // For example, {"data":{}} has size 0 and goes to the error branch, as do a null
                // body and a body without "data". {"data":{"a":1}} is shown.
                if (jsonObject != null && jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject
                        ("data").size
                        () != 0) {
                    showData(new HalfScreenData(0, jsonObject));
                } else {
                    showError(new HalfScreenData(1, new Exception("null response")));
                }

            }

            @Override
            public void onFinish(Call2 response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46055")) {
                    ipChange.ipc$dispatch("46055", new Object[]{this, response});
                    return;
                }
                view.hideLoading();
            }
        });
    }

    private void showData(HalfScreenData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46079")) {
            ipChange.ipc$dispatch("46079", new Object[]{this, data});
            return;
        }

        // The error view is switched off before the data is drawn, so an error view left by an
        // earlier failed load does not remain.
        view.showErrorView(false);
        view.showData(data);
        HalfScreenLog.commitRequestSuccess();
    }

    private void showError(HalfScreenData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46075")) {
            ipChange.ipc$dispatch("46075", new Object[]{this, data});
            return;
        }

        view.showErrorView(true);
        view.showError(data);
        // The code is sent as text, so code 1 becomes "1". If data or its error is null, the view
        // still shows the error but no failure metric is committed.
        if (data != null && data.error != null) {
            HalfScreenLog.commitRequestFail(String.valueOf(data.code), data.error.getMessage());
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46090")) {
            ipChange.ipc$dispatch("46090", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46088")) {
            ipChange.ipc$dispatch("46088", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46082")) {
            ipChange.ipc$dispatch("46082", new Object[]{this});
        }
    }
}
