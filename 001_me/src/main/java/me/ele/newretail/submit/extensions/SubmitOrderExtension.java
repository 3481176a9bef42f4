/*
 * Drives the retail submit order lifecycle: it prepares the build request and reacts to build,
 * adjust and create outcomes. Request building combines the generated buy and ex params with
 * values from the shared SubmitParams: store ids, a biz id, tracking info and multi-store info.
 * The last three are cleared once read, so they reach only the next request. Build and adjust
 * errors first go to the native manager to show an error component; if it declines, a server-error
 * metric is sent and the base handler decides. Create errors make a local broadcast round trip, so
 * another page component can intercept them before the native fallback runs.
 */
package me.ele.newretail.submit.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.echeckout.placeorder.api.OrderBuildRequest;
import me.ele.echeckout.placeorder.api.interceptor.base.OrderResultHandler;
import me.ele.echeckout.placeorder.api.model.ExtraParams;
import me.ele.echeckout.placeorder.api.model.OrderError;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.ExperimentSwitches;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitPerfTracker;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action.RetailErrorMsgUtil;
import me.ele.newretail.submit.build.SubmitBuildRequest;
import me.ele.newretail.submit.scheme.BuildParamsFactory;
import me.ele.newretail.submit.params.model.SubmitParamsBean;
import me.ele.newretail.submit.tracking.SubmitTracker;
import me.ele.newretail.utils.RetailConfig;
import me.ele.pkg_sdk.api.PkgSdkApiImpl;

public class SubmitOrderExtension extends OrderResultHandler {

    private final SubmitParamsBean paramsSource;
    @Nullable
    private final SubmitParams submitContext;
    @Nullable
    private final RetailSubmitNativeManager nativeManager;

    /**
     * One instance is reused: each call to getBuildRequest overwrites its two params and returns
     * this same object.
     */
    private final SubmitBuildRequest buildRequest = new SubmitBuildRequest();
    private final BuildParamsFactory paramsBuilder = new BuildParamsFactory();

    /**
     * Keeps the time-select page preload to once per extension instance.
     */
    private boolean weexSelectTimeShown;

    public SubmitOrderExtension(SubmitParamsBean paramsSource, @Nullable SubmitParams submitParams, @Nullable RetailSubmitNativeManager nativeManager) {
        this.paramsSource = paramsSource;
        this.submitContext = submitParams;
        this.nativeManager = nativeManager;
    }

    @Override
    public OrderBuildRequest getBuildRequest() {
        //构建请求数据
        String buyParam = paramsBuilder.buildBuyParam(paramsSource.getParamsData());
        // exParams的处理
        String exParams = paramsBuilder.buildExParams(paramsSource.getParamsData());
        // 门店信息
        if (!TextUtils.isEmpty(submitContext.getStoreIdsString())) {
            Logger2.info("checkout_exBuyParams", "exBuyParams:%s", submitContext.getStoreIdsString());
            // The store-ids string is appended directly to the buy param text; no separator is
            // added here.
            buyParam = buyParam + submitContext.getStoreIdsString();
        }
        // 追踪信息加到 exParams 上
        try {
            // The ex params are parsed as JSON, merged with the tracking info and serialized
            // again. Tracking keys overwrite matching ex-param keys, and the info is cleared so
            // only one request carries it.
            if (submitContext != null && submitContext.getTrackingInfo() != null) {
                JSONObject trackingInfo = submitContext.getTrackingInfo();
                JSONObject exParamsJsonObject = JSONObject.parseObject(exParams);
                if (exParamsJsonObject != null && trackingInfo != null) {
                    exParamsJsonObject.putAll(trackingInfo);
                }
                exParams = exParamsJsonObject.toJSONString();
                submitContext.setTrackingInfo(null);
            }

            // A non-empty biz id replaces the whole buy param, including any store ids appended
            // above. It is reset to "" so the next request uses the generated buy param again.
            if (submitContext != null && !TextUtils.isEmpty(submitContext.getBizId())) {
                buyParam = submitContext.getBizId();
                submitContext.setBizId("");
            }

            // Multi-store info is merged after the tracking info, so on a key clash its values
            // win. It is cleared after use as well.
            if (submitContext != null && submitContext.getMultiStoreInfo() != null) {
                JSONObject trackingInfo = submitContext.getMultiStoreInfo();
                JSONObject exParamsJsonObject = JSONObject.parseObject(exParams);
                if (exParamsJsonObject != null && trackingInfo != null) {
                    exParamsJsonObject.putAll(trackingInfo);
                }
                exParams = exParamsJsonObject.toJSONString();
                submitContext.setMultiStoreInfo(null);
            }
        } catch (Exception e) {
            // If any step throws, the remaining steps are skipped, but the request still gets the
            // params built up to that point.
            e.printStackTrace();
        }

        buildRequest.setBuyParam(buyParam);
        buildRequest.setExParams(exParams);
        return buildRequest;
    }

    @Override
    public boolean usePreloadBuildRequest() {
        // The preload decision is read from a static check so other code can ask the same question
        // without an instance.
        return isPreloadEnabled();
    }

    public static boolean isPreloadEnabled() {
        return RetailConfig.isSubmitPreloadEnabled();
    }

    @Override
    public void handleBuildSuccess(@NonNull ExtraParams extraParams) {
        super.handleBuildSuccess(extraParams);
        try {
            // The flag is set only after the load call returns normally; if the load throws, the
            // next build success tries again.
            if (!weexSelectTimeShown && NewRetailOrangeConfig.isSubmitWeexTimeSelect()) {
                PkgSdkApiImpl.getInstance().loadLegacy("https://trade.example/app/retail/trade/weex-select-time", false, null, null);
                weexSelectTimeShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleBuildError(@NonNull BuildMode buildMode, @NonNull OrderError orderError) {
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_build", orderError.code, orderError.message);
        // True means the native manager showed an error component, so the metric and the base
        // handler are skipped.
        if (handleNativeError(orderError, RetailErrorMsgUtil.buildErrorType)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", orderError.code, orderError.code);
        return super.handleBuildError(buildMode, orderError);
    }

    @Override
    public boolean handleAdjustError(@NonNull OrderError orderError) {
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_adjust", orderError.code, orderError.message);
        if (handleNativeError(orderError, RetailErrorMsgUtil.adjustErrorType)) {
            return true;
        }
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", orderError.code, orderError.code);
        return super.handleAdjustError(orderError);
    }

    /**
     * Shared fallback for create errors. It sends a failure metric and tracks the submit click as
     * failed, using the parsed error body or an empty object when the message is not JSON. It then
     * offers the error to the native manager. Unlike the build and adjust paths, it returns false
     * instead of calling the base handler when nothing handles the error.
     */
    private boolean handleCreateError2(@NonNull OrderError orderError) {
        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_create", orderError.code, orderError.message);
        if (submitContext != null) {
            JSONObject errorResult = JsonUtils2.parseObject(orderError.message);
            if (errorResult == null) {
                errorResult = new JSONObject();
            }
            submitContext.trackSubmitClick(errorResult, false);
        }
        if (handleNativeError(orderError, RetailErrorMsgUtil.createErrorType)) {
            return true;
        }

        AppMonitor.Alarm.commitFail("NewRetail", "submit_order_server_error", orderError.code, orderError.code);
        return false;
    }

    @Override
    public void handleCreateErrorAsync(@NonNull final OrderError orderError, @NonNull final ValueCallback<Boolean> callback) {
        try {
            // "default" is reported as the scene when no submit parameters exist.
            String scene = submitContext != null ? submitContext.getBuyScene() : "default";
            SubmitTracker.trackCreateOrder("co_fail", orderError.code, scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseApplication application = BaseApplication.get();
        // Without an application instance there is no context for the local broadcast, so the
        // fallback runs at once and answers the callback synchronously.
        if (application != null) {
            showInterceptDialog(application, orderError, callback);
        } else {
            callback.onReceiveValue(handleCreateError2(orderError));
        }
    }

    /**
     * Asks another component whether it wants to intercept the create error. The receiver for the
     * reply is registered before the request is sent, so a prompt reply is not missed. The
     * callback is answered only inside the receiver, so it depends on a reply broadcast arriving.
     */
    private void showInterceptDialog(Context application, final OrderError orderError, final ValueCallback<Boolean> callback) {
        JSONObject allJsonObject = null;
        try {
            allJsonObject = JsonUtils2.parseObject(orderError.message);//整个返回json结果
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the message does not parse as JSON, no broadcast is sent; the fallback result goes
        // straight to the callback.
        if (allJsonObject == null) {
            callback.onReceiveValue(handleCreateError2(orderError));
            return;
        }

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(application);
        IntentFilter filterIntent = new IntentFilter("hasMistInterceptNotification");
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Unregistering first means this receiver handles exactly one reply.
                    localBroadcastManager.unregisterReceiver(this); // 立即从注册表中删除自己
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean hasIntercept = false;
                if (intent != null) {
                    Serializable params = intent.getSerializableExtra("params");
                    if (params instanceof TemplateObject) {
                        // An "isIntercept" value of true in the reply's TemplateObject means the
                        // error was already handled; the native fallback is skipped and the
                        // callback receives true.
                        Boolean isIntercept = (Boolean) ((TemplateObject) params).get("isIntercept");
                        if (isIntercept != null && isIntercept) {
                            hasIntercept = true;
                        }
                    }
                }

                //处理结果回推并回调
                if (!hasIntercept) {
                    hasIntercept = handleCreateError2(orderError);
                }
                callback.onReceiveValue(hasIntercept);
            }
        }, filterIntent);

        Intent intent = new Intent("naGetMakeOrderError");
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("code", orderError.code);
        // The message is sent as the parsed JSON object, not as the raw string.
        jsonParams.put("message", allJsonObject);
        intent.putExtra("params", jsonParams);
        localBroadcastManager.sendBroadcast(intent);
    }


    @Override
    public void handleCreateSuccess(@NonNull ExtraParams extraParams) {
        // Metric and tracking failures are caught so they cannot block the success flow.
        try {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_create");
            String scene = submitContext != null ? submitContext.getBuyScene() : "default";
            SubmitTracker.trackCreateOrder("co_success", "", scene);
            SubmitPerfTracker.getInstance().setCreated(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //提交订单成功上报合并
        JSONObject data = null;
        if (extraParams.extras != null) {
            // The "data" object from the extras, or an empty object when it is absent, is tracked
            // as a successful submit click.
            data = JsonUtils2.getJsonObject(extraParams.extras, "data");
        }
        data = data != null ? data : new JSONObject();
        submitContext.trackSubmitClick(data, true);

        try {
            // The native cache is cleared on a successful create only when the experiment switch
            // is on.
            if (nativeManager != null && ExperimentSwitches.isClearSmsSwitchOpen()) {
                nativeManager.clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //进行下一步
        super.handleCreateSuccess(extraParams);
    }

    private boolean handleNativeError(OrderError orderError, int errorType) {
        // With no native manager, every error counts as unhandled and falls through to the
        // caller's fallback.
        if (nativeManager == null) {
            return false;
        }
        return nativeManager.showErrorComponent(orderError, submitContext, errorType);
    }

    @Override
    public void onAdjust(String sceneCode, IDMComponent component) {
        super.onAdjust(sceneCode, component);
        // Stores the scene code of the latest adjust on the shared submit parameters.
        submitContext.setSceneId(sceneCode);

    }

    @Override
    public void handleAdjustSuccess(@NonNull ExtraParams extraParams) {
        super.handleAdjustSuccess(extraParams);
    }

    @Override
    public void onAdjustSuccess(@NonNull String sceneCode, @NonNull ExtraParams extraParams) {
        super.onAdjustSuccess(sceneCode, extraParams);

        // 只记录alsc的数据行为埋点
        if (extraParams == null || extraParams.extras == null) {
            return;
        }

        try {
            // The error component is expected at extras.data.data.<alias>.fields. Each level is
            // checked, and a missing level ends without reporting anything, except when the inner
            // data is absent, which counts as a plain successful adjust.
            JSONObject result = JsonUtils2.getJsonObject(extraParams.extras, "data");

            if (result == null) {
                return;
            }

            result = JsonUtils2.getJsonObject(result, "data");

            // 是否有alsc的错误状态组件
            if (result != null && result.containsKey("alscNrErrorProtocal_alscNrErrorProtocal")) {
                JSONObject alscError = JsonUtils2.getJsonObject(result, "alscNrErrorProtocal_alscNrErrorProtocal");

                if (alscError != null && alscError.containsKey("fields")) {
                    JSONObject fields = JsonUtils2.getJsonObject(alscError, "fields");

                    if (fields != null && fields.size() > 0) {
                        JSONObject model = JsonUtils2.getJsonObject(fields, "eleCommonDialogModel");
                        // For example, fields {"eleCommonDialogModel":{"errCode":"E1"}} report
                        // "E1" with the whole fields JSON as the message; without errCode,
                        // "default" is reported.
                        String errorCode = model != null && model.containsKey("errCode") ? JsonUtils2.getString(model, "errCode") : "default";

                        SubmitTracker.reportAdjustError(sceneCode, errorCode, fields.toJSONString());
                    }
                }
            } else {
                // adjust只有成功时才上报behavir
                SubmitTracker.reportAdjust(sceneCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdjustError(@NonNull String sceneCode, @NonNull OrderError orderError) {
        super.onAdjustError(sceneCode, orderError);

        if (orderError == null) {
            return;
        }

        try {
            String code = orderError.code;
            String message = orderError.message;

            // Only errors with a non-empty code are reported; the message is passed as is and may
            // be empty.
            if (TextUtils.isEmpty(code)) {
                return;
            }

            SubmitTracker.reportAdjustError(sceneCode, code, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
