/*
 * Drives the retail checkout's order lifecycle. It assembles the buy and extra parameters for each
 * build request, reports build, adjust and create outcomes to monitoring and trackers, and routes
 * failures to the native manager for display before falling back to the default handling. Extra
 * info, protocol info and the scene id on the submit parameters are consumed by the next request
 * build and then cleared. On a create failure, it first asks a template listener over a local
 * broadcast round trip whether that listener handled the error; the native error path runs only
 * when it did not.
 */
package me.ele.newretail.submit.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest;
import me.ele.echeckout.placeorder.api.hook.handler.OrderLifecycleHook;
import me.ele.echeckout.placeorder.api.result.JsonFieldHolder;
import me.ele.echeckout.placeorder.api.result.OrderContext;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log.impl.RetailLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.error.RetailErrorMsgUtil;
import me.ele.newretail.submit.params.MtopParamsBiz;
import me.ele.newretail.submit.params2.SubmitParams;
import me.ele.newretail.submit.checkout.SubmitTracker;

public class SubmitOrderHandler extends OrderLifecycleHook {
    /**
     * A single request object is reused: each getBuildRequest call overwrites its buy and extra
     * params and returns the same instance.
     */
    private final me.ele.newretail.submit.request.PlaceOrderParam buildRequest = new me.ele.newretail.submit.request.PlaceOrderParam();
    private final MtopParamsBiz paramsBuilder = new MtopParamsBiz();
    private final RetailSubmitNativeManager nativeManager;
    private final OrderSubmitParams submitContext;
    private final SubmitParams paramsSource;
    /**
     * Set once the select-time page prefetch call returns, so later builds on this handler skip
     * it.
     */
    private boolean weexSelectTimeOpened;

    public SubmitOrderHandler(SubmitParams paramsSource, OrderSubmitParams context, RetailSubmitNativeManager nativeManager) {
        this.paramsSource = paramsSource;
        this.submitContext = context;
        this.nativeManager = nativeManager;
    }

    /**
     * Buy params start from the builder's output with the joined shop ids appended, so buy params
     * "B" with shop ids "S" become "BS". A pending scene id may then replace that whole string.
     */
    @Override
    public PlaceOrderBuildRequest getBuildRequest() {
        final String buyParam = paramsBuilder.buildBuyParams(paramsSource.getParamsData());
        String exParams = paramsBuilder.buildExParams(paramsSource.getParamsData());
        final String exBuyParams = submitContext.joinShopIds();
        String realBuyParam = buyParam;
        if (!TextUtils.isEmpty(exBuyParams)) {
            RetailLog.info("checkout_exBuyParams", "exBuyParams:%s", exBuyParams);
            realBuyParam += exBuyParams;
        }
        // Any exception in the merges below is printed, and the request is still filled with
        // whatever values were set before the failure.
        try {
            // Extra info is merged over the parsed extra params, so its keys win. It is then
            // cleared, so only the next request carries it.
            if (null != submitContext && null != submitContext.getExtraInfo()) {
                JSONObject extraInfo = submitContext.getExtraInfo();
                JSONObject exObject = JSONObject.parseObject(exParams);
                if (exObject != null && extraInfo != null) {
                    exObject.putAll(extraInfo);
                }
                exParams = exObject.toJSONString();
                submitContext.setExtraInfo(null);
            }

            // A non-empty scene id replaces the buy param outright, including any appended shop
            // ids. It is reset to "" so it applies to a single build.
            if (null != submitContext && !TextUtils.isEmpty(submitContext.getSceneId())) {
                realBuyParam = submitContext.getSceneId();
                submitContext.setSceneId("");
            }

            // Protocol info is merged after extra info, so on a key clash it overrides both the
            // builder's value and the extra info's value. Like extra info, it is cleared after
            // use.
            if (null != submitContext && null != submitContext.getProtocolInfo()) {
                JSONObject protocolInfo = submitContext.getProtocolInfo();
                JSONObject exObject = JSONObject.parseObject(exParams);
                if (exObject != null && protocolInfo != null) {
                    exObject.putAll(protocolInfo);
                }
                exParams = exObject.toJSONString();
                submitContext.setProtocolInfo(null);
            }


        } catch (Exception error) {
            error.printStackTrace();
        }

        buildRequest.setBuyParam(realBuyParam);
        buildRequest.setExParams(exParams);
        return buildRequest;
    }


    @Override
    public boolean usePreloadBuildRequest() {
        return isPreloadEnabled();
    }

    /**
     * Static and delegating straight to the retail utility's switch, so it can be called without a
     * handler instance.
     */
    public static boolean isPreloadEnabled() {
        return me.ele.newretail.utils.RetailUtils.isSubmitPreloadEnabled();
    }

    @Override
    public void handleBuildSuccess(@NonNull JsonFieldHolder fieldHolder) {
        // The flag is set only after prefetchLegacy returns. If the call throws, the flag stays
        // false and the next successful build retries the prefetch.
        super.handleBuildSuccess(fieldHolder);
        try {
            if (!weexSelectTimeOpened && RetailConfig.isLegacyFeatureEnabled()) {
                me.ele.pkg_sdk.prefetch.PkgApiImpl.getInstance().prefetchLegacy("https://shop.example/app/retail/trade/weex-select-time", false, null, null);

                weexSelectTimeOpened = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleBuildError(@NonNull BuildScope scene, @NonNull OrderContext context) {
        // The build-failure alarm always fires. If the native manager shows the error, the method
        // returns true and both the server-error alarm and the default handling are skipped.
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_build", context.label, context.desc);
        if (handleServerError(context, RetailErrorMsgUtil.submitType)) return true;
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", context.label, context.label);
        return super.handleBuildError(scene, context);
    }

    @Override
    public boolean handleAdjustError(@NonNull OrderContext context) {
        // Same flow as handleBuildError, but using the adjust alarm point and adjustType.
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_adjust", context.label, context.desc);
        if (handleServerError(context, RetailErrorMsgUtil.adjustType)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", context.label, context.label);
        return super.handleAdjustError(context);
    }

    /**
     * Synchronous create-failure path. It raises the alarm, then records a failed submit click
     * with the parsed error description, or an empty object when the description does not parse.
     * It returns true only if the native manager displayed the error; there is no super call, and
     * the result is handed to the async callback instead.
     */
    private boolean handleCreateError2(@NonNull OrderContext context) {
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_create", context.label, context.desc);
        if (null != submitContext) {
            JSONObject msg = JsonUtils2.parseObject(context.desc);
            if (msg == null) {
                msg = new JSONObject();
            }
            submitContext.trackSubmitClick(msg, false);
        }
        if (handleServerError(context, RetailErrorMsgUtil.createType)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", context.label, context.label);
        return false;
    }

    @Override
    public void handleCreateErrorAsync(@NonNull OrderContext context, @NonNull ValueCallback<Boolean> callback) {
        // Create-failure tracking uses the buy scene, or "default" when there are no submit
        // parameters. Tracking exceptions are caught, so they cannot block the error handling
        // below.
        try {
            String scene = "default";
            if (null != submitContext) {
                scene = submitContext.getEfBuyScene();
            }
            SubmitTracker.trackCreateOrder("co_fail", context.label, scene);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an application context the broadcast round trip cannot run, so the native error
        // path is used directly.
        final Context appContext = BaseApplication.get();
        if (appContext != null) {  //如果能拿到application context，尝试从mist拿isIntercept字段
            checkInterceptNotification(appContext, context, callback);
        } else {//没有的话，正常进行一些处理
            callback.onReceiveValue(handleCreateError2(context));
        }

    }

    /**
     * Hands the parsed error to a broadcast listener and waits for a
     * "hasMistInterceptNotification" reply. The receiver is registered before the request is sent,
     * so a reply is not missed, and it unregisters itself on first delivery, so the callback is
     * answered once per registration. A description that does not parse as JSON skips the round
     * trip entirely.
     */
    private void checkInterceptNotification(Context appContext, final OrderContext orderContext, final ValueCallback<Boolean> callback) {
        JSONObject errMsg = null;
        try {
            errMsg = JsonUtils2.parseObject(orderContext.desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errMsg == null) {
            callback.onReceiveValue(handleCreateError2(orderContext));
            return;
        }
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        IntentFilter intentFilter = new IntentFilter("hasMistInterceptNotification");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean result = false;
                try {
                    localBroadcastManager.unregisterReceiver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Serializable params;
                if (intent != null) {
                    params = intent.getSerializableExtra("params");
                    if (params instanceof TemplateObject) {
                        TemplateObject templateObject = (TemplateObject) params;
                        // Only a TemplateObject whose isIntercept is true counts as handled. A
                        // null intent, an extra of another type, or an absent or false flag falls
                        // through to handleCreateError2.
                        Boolean isIntercept = (Boolean) templateObject.get("isIntercept");
                        if (isIntercept != null && isIntercept) {//如果模版中处理了，不执行pc弹窗的逻辑
                            result = true;
                        }
                    }
                }
                if (!result) {
                    result = handleCreateError2(orderContext);
                }
                callback.onReceiveValue(result);
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // The request carries the error label as "code" and the parsed description object as
        // "message", both under the "params" extra.
        Intent intent = new Intent("naGetMakeOrderError");
        JSONObject param = new JSONObject();
        param.put("code", orderContext.label);
        param.put("message", errMsg);
        intent.putExtra("params", param);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void handleCreateSuccess(@NonNull JsonFieldHolder fieldHolder) {
        try {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_create");
            String scene = "default";
            if (null != submitContext) {
                scene = submitContext.getEfBuyScene();
            }
            SubmitTracker.trackCreateOrder("co_success", "", scene);

            SubmitPerformanceTracker.getInstance().setCreate(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response's "data" object, or an empty object when it is absent, is recorded as a
        // successful submit click before the cache clear and the default success handling.
        JSONObject data = null;
        if (fieldHolder.json != null) {
            data = JsonUtils2.getJsonObject(fieldHolder.json, "data");
        }
        if (null == data) {
            data = new JSONObject();
        }
        submitContext.trackSubmitClick(data, true);
        try {
            // Native cache clearing runs only when the clear-SMS switch is open. It is wrapped in
            // its own try, so a failure there cannot stop super.handleCreateSuccess.
            if (null != nativeManager && RetailSwitches.isClearSmsSwitchOpen()) {
                nativeManager.clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleCreateSuccess(fieldHolder);
    }

    /**
     * Without a native manager nothing is shown and false is returned. Callers then fall through
     * to the server-error alarm and the default handling.
     */
    private boolean handleServerError(OrderContext context, int orderType) {
        if (null == nativeManager) {
            return false;
        }
        return nativeManager.showErrorResult(context, submitContext, orderType);
    }

    @Override
    public void onAdjust(String key, IDMComponent component) {
        super.onAdjust(key, component);
        submitContext.setPageName(key);
    }

    @Override
    public void handleAdjustSuccess(@NonNull JsonFieldHolder fieldHolder) {
        super.handleAdjustSuccess(fieldHolder);
    }

    @Override
    public void onAdjustSuccess(@NonNull String key, @NonNull JsonFieldHolder fieldHolder) {
        // Looks for an error-protocol component under data.data in the response. When it is
        // present with non-empty fields, an adjust error is tracked. Its code is the dialog
        // model's errCode, or "default", and its message is the whole fields JSON.
        super.onAdjustSuccess(key, fieldHolder);
        if (null != fieldHolder) {
            try {
                if (null != fieldHolder.json) {
                    JSONObject jsonObject = JsonUtils2.getJsonObject(fieldHolder.json, "data");
                    if (null != jsonObject) {
                        JSONObject data = JsonUtils2.getJsonObject(jsonObject, "data");
                        if (null != data && data.containsKey("alscNrErrorProtocal_alscNrErrorProtocal")) {
                            JSONObject errorProtocal = JsonUtils2.getJsonObject(data, "alscNrErrorProtocal_alscNrErrorProtocal");
                            if (null != errorProtocal && errorProtocal.containsKey("fields")) {
                                JSONObject fields = JsonUtils2.getJsonObject(errorProtocal, "fields");
                                if (null != fields && fields.size() > 0) {
                                    String code = "default";
                                    String msg = fields.toJSONString();
                                    JSONObject eleCommonDialogModel = JsonUtils2.getJsonObject(fields, "eleCommonDialogModel");
                                    if (null != eleCommonDialogModel && eleCommonDialogModel.containsKey("errCode")) {
                                        code = JsonUtils2.getString(eleCommonDialogModel, "errCode");
                                    }
                                    SubmitTracker.trackAdjustError(key, code, msg);
                                }
                            }
                        } else {
                            // Reached when the inner data is missing or has no error-protocol
                            // component. An error component with empty or missing fields tracks
                            // nothing at all.
                            SubmitTracker.trackAdjust(key);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdjustError(@NonNull String key, @NonNull OrderContext holder) {
        super.onAdjustError(key, holder);
        try {
            if (null != holder) {
                String code = holder.label;
                String msg = holder.desc;
                // Adjust errors with an empty label are not tracked. The description is passed
                // through as is and may be null.
                if (!TextUtils.isEmpty(code)) {
                    SubmitTracker.trackAdjustError(key, code, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
