/*
 * Handles build, adjust and create outcomes of retail order requests. Build and adjust errors
 * raise an AppMonitor failure and are then offered to RetailSubmitNativeManager.showErrorInfo with
 * the matching error type; if not handled, a server-error alarm is raised and the base class takes
 * over. Create errors are resolved asynchronously: the response source is broadcast locally as
 * "naGetMakeOrderError", and a one-shot receiver for "hasMistInterceptNotification" either accepts
 * the page's interception or falls back to handleCreateError2. Success and failure both record the
 * submit click through SubmitParams.
 */
package me.ele.newretail.submit.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest;
import me.ele.echeckout.placeorder.api.config.callback.RequestErrorHandler;
import me.ele.echeckout.placeorder.api.model.JsonDataHolder;
import me.ele.echeckout.placeorder.api.model.OrderContextBundle;
import me.ele.echeckout.ultronage.base.UpdateScope;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action2.RetailErrorMsgUtil;
import me.ele.newretail.submit.request.SubmitBuildRequest;
import me.ele.newretail.submit.params.ParamsParser;
import me.ele.newretail.submit.params.model.SubmitParamsBean;
import me.ele.newretail.utils.RetailConfig;

/**
 * 零售创建订单异常处理
 */
public class SubmitErrorHandler extends RequestErrorHandler {
    private static transient IpChange $ipChange;
    /**
     * One request object is reused; getBuildRequest overwrites its buy and ex params on every
     * call.
     */
    private final SubmitBuildRequest buildRequest = new SubmitBuildRequest();
    private final RetailSubmitNativeManager nativeManager;
    private final ParamsParser paramsParser = new ParamsParser();
    /**
     * Holds the raw params data that buy and ex params are parsed from.
     */
    private final SubmitParamsBean paramsSource;
    private final SubmitParams submitData;

    static {
        ReportUtil.addClassCallTime(-534097935);
    }

    public SubmitErrorHandler(SubmitParamsBean submitParamsBean, SubmitParams submitParams, RetailSubmitNativeManager retailSubmitNativeManager) {
        this.paramsSource = submitParamsBean;
        this.submitData = submitParams;
        this.nativeManager = retailSubmitNativeManager;
    }

    /**
     * Re-parses the params data on each call and returns the same request instance with updated
     * fields.
     */
    @Override
    public PlaceOrderBuildRequest getBuildRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16530")) {
            return (PlaceOrderBuildRequest) ipChange.ipc$dispatch("16530", new Object[]{this});
        }
        String buyParam = this.paramsParser.parseBuyParam(this.paramsSource.getParamsData());
        String exParams = this.paramsParser.parseExParams(this.paramsSource.getParamsData());
        this.buildRequest.setBuyParam(buyParam);
        this.buildRequest.setExParams(exParams);
        return this.buildRequest;
    }

    /**
     * Preloading is decided by RetailConfig through the static helper at the end of the class.
     */
    @Override
    public boolean usePreloadBuildRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16597")) {
            return ((Boolean) ipChange.ipc$dispatch("16597", new Object[]{this})).booleanValue();
        }
        return isPreloadBuildRequestEnabled();
    }

    /**
     * Order of steps: build failure alarm, then the native error display with BUILD_ERROR_TYPE;
     * true is returned as soon as that handles it. Otherwise a server-error alarm is raised and
     * the base result is returned.
     */
    @Override
    public boolean handleBuildError(@NonNull UpdateScope updateScope, @NonNull OrderContextBundle orderContextBundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16542")) {
            return ((Boolean) ipChange.ipc$dispatch("16542", new Object[]{this, updateScope, orderContextBundle})).booleanValue();
        }
        // The bundle tag goes in as the error code and the source as the error message.
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_build", orderContextBundle.tag, orderContextBundle.source);
        if (handleErrorByType(orderContextBundle, RetailErrorMsgUtil.BUILD_ERROR_TYPE)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", orderContextBundle.tag, orderContextBundle.tag);
        return super.handleBuildError(updateScope, orderContextBundle);
    }

    /**
     * Same sequence as for build errors, using ADJUST_ERROR_TYPE and the base adjust handling.
     */
    @Override
    public boolean handleAdjustError(@NonNull OrderContextBundle orderContextBundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16536")) {
            return ((Boolean) ipChange.ipc$dispatch("16536", new Object[]{this, orderContextBundle})).booleanValue();
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_adjust", orderContextBundle.tag, orderContextBundle.source);
        if (handleErrorByType(orderContextBundle, RetailErrorMsgUtil.ADJUST_ERROR_TYPE)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", orderContextBundle.tag, orderContextBundle.tag);
        return super.handleAdjustError(orderContextBundle);
    }

    /**
     * Synchronous fallback for create errors. When submit data exists, the click is tracked as
     * failed with the parsed source, or with an empty object if the source does not parse. Returns
     * true only if the native display handles CREATE_ERROR_TYPE; otherwise it raises the
     * server-error alarm and returns false without calling the base class.
     */
    private boolean handleCreateError2(@NonNull OrderContextBundle orderContextBundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16521")) {
            return ((Boolean) ipChange.ipc$dispatch("16521", new Object[]{this, orderContextBundle})).booleanValue();
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_create", orderContextBundle.tag, orderContextBundle.source);
        if (this.submitData != null) {
            JSONObject parseObject = JsonUtils2.parseObject(orderContextBundle.source);
            if (parseObject == null) {
                parseObject = new JSONObject();
            }
            this.submitData.trackSubmitClick(parseObject, false);
        }
        if (handleErrorByType(orderContextBundle, RetailErrorMsgUtil.CREATE_ERROR_TYPE)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", orderContextBundle.tag, orderContextBundle.tag);
        return false;
    }

    /**
     * Without an application context there is no broadcast round trip, and the result is computed
     * synchronously.
     */
    @Override
    public void handleCreateErrorAsync(@NonNull OrderContextBundle orderContextBundle, @NonNull ValueCallback<Boolean> valueCallback) {
        BaseApplication baseApplication;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16552")) {
            ipChange.ipc$dispatch("16552", new Object[]{this, orderContextBundle, valueCallback});
        } else if ((baseApplication = BaseApplication.get()) == null) {
            valueCallback.onReceiveValue(Boolean.valueOf(handleCreateError2(orderContextBundle)));
        } else {
            handleCreateErrorWithIntercept(baseApplication, orderContextBundle, valueCallback);
        }
    }

    /**
     * Lets the page decide first. The reply receiver is registered before the request broadcast is
     * sent, so the reply cannot arrive unheard, and valueCallback gets the final handled flag from
     * inside the receiver.
     */
    private void handleCreateErrorWithIntercept(Context context, final OrderContextBundle orderContextBundle, final ValueCallback<Boolean> valueCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16585")) {
            ipChange.ipc$dispatch("16585", new Object[]{this, context, orderContextBundle, valueCallback});
            return;
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = JsonUtils2.parseObject(orderContextBundle.source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A source that is not a JSON object skips the broadcast and goes straight to native
        // handling.
        if (jSONObject == null) {
            valueCallback.onReceiveValue(Boolean.valueOf(handleCreateError2(orderContextBundle)));
            return;
        }
        final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        // 等待页面告知是否拦截该错误，未拦截时走原生错误处理
        instance.registerReceiver(new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2127961150);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                boolean z = false;
                if (AndroidInstantRuntime.support(ipChange, "16495")) {
                    ipChange.ipc$dispatch("16495", new Object[]{this, context, intent});
                    return;
                }
                try {
                    // Unregistering first makes the receiver handle exactly one reply.
                    instance.unregisterReceiver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    // The error counts as intercepted only when the "params" extra is a
                    // TemplateObject whose isIntercept is Boolean true; a missing or false value
                    // falls back to handleCreateError2.
                    Serializable serializableExtra = intent.getSerializableExtra("params");
                    if (serializableExtra instanceof TemplateObject) {
                        Boolean bool = (Boolean) ((TemplateObject) serializableExtra).get("isIntercept");
                        if (bool != null && bool.booleanValue()) {
                            z = true;
                        }
                    }
                }
                if (!z) {
                    z = SubmitErrorHandler.this.handleCreateError2(orderContextBundle);
                }
                valueCallback.onReceiveValue(Boolean.valueOf(z));
            }
        }, new IntentFilter("hasMistInterceptNotification"));
        // Payload sent to the page: code is the bundle tag, and message is the parsed source
        // object.
        Intent intent = new Intent("naGetMakeOrderError");
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("code", orderContextBundle.tag);
        jSONObject2.put("message", jSONObject);
        intent.putExtra("params", jSONObject2);
        instance.sendBroadcast(intent);
    }

    /**
     * Raises the success alarm and tracks the click as successful. The tracked object is the
     * response's "data" object, or an empty object when it is missing, and then the base class
     * runs.
     */
    @Override
    public void handleCreateSuccess(@NonNull JsonDataHolder jsonDataHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16557")) {
            ipChange.ipc$dispatch("16557", new Object[]{this, jsonDataHolder});
            return;
        }
        AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_create");
        JSONObject jSONObject = null;
        if (jsonDataHolder.data != null) {
            jSONObject = JsonUtils2.getJsonObject(jsonDataHolder.data, "data");
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        this.submitData.trackSubmitClick(jSONObject, true);
        super.handleCreateSuccess(jsonDataHolder);
    }

    /**
     * Returns false when there is no native manager; otherwise its showErrorInfo result decides
     * whether the error counts as handled.
     */
    private boolean handleErrorByType(OrderContextBundle orderContextBundle, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16570")) {
            return ((Boolean) ipChange.ipc$dispatch("16570", new Object[]{this, orderContextBundle, Integer.valueOf(i)})).booleanValue();
        }
        RetailSubmitNativeManager retailSubmitNativeManager = this.nativeManager;
        if (retailSubmitNativeManager == null) {
            return false;
        }
        return retailSubmitNativeManager.showErrorInfo(orderContextBundle, this.submitData, i);
    }

    /**
     * Static, so it can be asked without an instance.
     */
    public static boolean isPreloadBuildRequestEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16602") ? ((Boolean) ipChange.ipc$dispatch("16602", new Object[0])).booleanValue() : RetailConfig.isSubmitPreloadEnabled();
    }
}
