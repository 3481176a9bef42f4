/*
 * Talks to a gateway endpoint to push and read back one integer setting, keeping the latest value
 * in the static DntState.value. sendValue issues a PUT that carries the value as a query
 * parameter. fetchValue issues a plain request and passes the outcome on to an optional caller
 * callback. In both, a successful response is parsed into DntState.value before anything else, and
 * failures are reported through AppMonitorHelper. Callers reach the shared instance through
 * getInstance.
 */
package me.ele.application.dnt;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.application.ConfigValue;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;

public class DntManager implements DntApi {
    /**
     * When the IpChange hook reports support for a method's key, that method hands its arguments
     * to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1964352139);
        ReportUtil.addClassCallTime(1470982581);
    }

    /**
     * Created lazily by getInstance; the private constructor keeps callers from creating others.
     */
    private static DntManager instance;

    private DntManager() {

    }

    public static DntManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43320")) {
            return (DntManager) change.ipc$dispatch("43320", new Object[0]);
        }
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            synchronized (DntManager.class) {
                instance = new DntManager();
            }
        }
        return instance;
    }

    @Override
    public void sendValue(int dataValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43329")) {
            change.ipc$dispatch("43329", new Object[]{this, dataValue});
            return;
        }
        // A bare Object has no fields, so the body carries no data; the value travels in the query
        // parameter.
        Object object = new Object();

        GatewayRequest request = new GatewayRequest.Builder("").setApi("").
                addQueryParam("value", dataValue).
                setBody(RequestBody2.create(JSON.toJSONString(object))).
                setMethod(HttpMethod2.PUT).
                build();
        NetworkManager.getInstance().requestAsyncByClass(request, ConfigValue.class, new CallbackAdapter<ConfigValue>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2043205826);
            }

            // Success goes through onResponse, so the result handling stays in handleResponse.
            @Override
            public void onSuccess(Call2 call2, int code, ConfigValue data) {
                onResponse(call2, code, data);
            }

            public void onResponse(Call2 call, int code, ConfigValue dntResponse) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43376")) {
                    change.ipc$dispatch("43376", new Object[]{this, call, code, dntResponse});
                    return;
                }
                handleResponse(dntResponse);
            }

            @Override
            public void onFailure(BusinessException failure) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43364")) {
                    change.ipc$dispatch("43364", new Object[]{this, failure});
                    return;
                }
                // Only a failure alarm is raised; DntState.value keeps its previous value.
                AppMonitorHelper.commitAlarmFail("", "networkException", "networkException", failure.getLocalizedMessage(), null, null);
            }

            protected void handleResponse(ConfigValue dntResponse) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43381")) {
                    change.ipc$dispatch("43381", new Object[]{this, dntResponse});
                    return;
                }
                // Example: a response whose value is "2" sets DntState.value to 2. A null value
                // leaves DntState.value unchanged, but a success alarm is still committed. A null
                // response commits a failure alarm instead.
                if (dntResponse != null) {
                    if (null != dntResponse.getValue()) {
                        DntState.value = Integer.parseInt(dntResponse.getValue());
                    }
                    AppMonitorHelper.commitAlarmSuccess("", "value", dntResponse.getValue(), null);
                } else {
                    AppMonitorHelper.commitAlarmFail("", "onSuccess", "dntResponse null", "dntResponse null", null, null);
                }
            }

        });
    }

    @Override
    public void fetchValue(final CallbackAdapter<ConfigValue> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43310")) {
            change.ipc$dispatch("43310", new Object[]{this, callback});
            return;
        }
        // No method or body is set here, so the builder's defaults apply.
        GatewayRequest request = new GatewayRequest.Builder("").setApi("").build();
        NetworkManager.getInstance().requestAsyncByClass(request, ConfigValue.class, new CallbackAdapter<ConfigValue>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2043205827);
            }

            @Override
            public void onSuccess(Call2 call2, int code, ConfigValue data) {
                onResponse(call2, code, data);
            }

            public void onResponse(Call2 call, int code, ConfigValue dntResponse) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43271")) {
                    change.ipc$dispatch("43271", new Object[]{this, call, code, dntResponse});
                    return;
                }
                // State is updated before the callback runs, so the callback can already read the
                // new DntState.value.
                handleResponse(dntResponse);
                // The callback is optional; with null, only DntState and the monitoring are
                // affected.
                if (null != callback) {
                    // Called even when the response is null or its value did not parse.
                    callback.onSuccess(call, code, dntResponse);
                }
            }

            @Override
            public void onFailure(BusinessException failure) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43255")) {
                    change.ipc$dispatch("43255", new Object[]{this, failure});
                    return;
                }
                AppMonitorHelper.commitAlarmFail("", "networkException", "networkException", failure.getLocalizedMessage(), null, null);
                // The failure is reported to monitoring first, then passed on to the caller.
                if (null != callback) {
                    callback.onFailure(failure);
                }
            }

            protected void handleResponse(ConfigValue dntResponse) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43280")) {
                    change.ipc$dispatch("43280", new Object[]{this, dntResponse});
                    return;
                }
                // A null response is ignored here, without any alarm.
                if (dntResponse != null) {
                    if (null != dntResponse.getValue()) {
                        // A non-numeric value throws here and is caught and logged, leaving
                        // DntState.value unchanged and skipping the success alarm.
                        try {
                            DntState.value = Integer.parseInt(dntResponse.getValue());
                            AppMonitorHelper.commitAlarmSuccess("", "value", dntResponse.getValue(), null);
                        } catch (Exception e) {
                            LogFacade.logLong("", "", 6, e.getLocalizedMessage());
                        }
                    }
                }
            }
        });
    }


}
