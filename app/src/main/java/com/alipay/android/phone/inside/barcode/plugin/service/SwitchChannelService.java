/*
 * Switches the payment channel by starting the cashier service and waiting for it, then saving the
 * channel config it returns. switchChannel builds a query string, starts the PHONE_CASHIER_PAY
 * service with a callback, then blocks in awaitCallback. The callback copies the result into a
 * shared Bundle and calls wakeUp. Waiting and waking both synchronize on the static channelLock.
 * If resultStatus equals "10000", the result string is stored as the last code config and SUCCESS
 * is returned with the LAST_SELECT channel index; otherwise FAILED with an empty value.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.InsideChannel;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class SwitchChannelService extends AbstractInsideService {

    /**
     * Static, so a wakeUp from any instance's callback wakes every thread waiting in
     * awaitCallback, across all instances.
     */
    static final Object channelLock = new Object();

    @Override
    public Object startForResult(Object param) throws Exception {
        return switchChannel((JSONObject) param);
    }

    /**
     * 切换渠道
     */
    public Bundle switchChannel(JSONObject params) throws Exception {
        Bundle result = new Bundle();
        // Final so the anonymous callback can copy the service's result into it. The calling
        // thread reads it after awaitCallback returns.
        final Bundle bundle = new Bundle();
        Bundle submitParams = new Bundle();
        String externalInfo = buildQueryParams();
        submitParams.putString("order_info", externalInfo);
        LoggerFactory.getBehaviorLogger().newBehavior("barcde", BehaviorType.EVENT, "BarcodeSwitchChannelReq").setExtInfo("externalInfo:" + externalInfo);
        ServiceExecutor.startServiceWithCallback("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", submitParams, new IInsideServiceCallback() {
            @Override
            public void onComplted(Object returnObj) {
                onResult((Bundle) returnObj);
            }

            public void onResult(Bundle returnObj) {
                if (returnObj != null) {
                    // A null result leaves the bundle empty, which isPaySuccess then reads as
                    // failure because resultStatus is null.
                    bundle.putAll(returnObj);
                }
                wakeUp();
            }

            @Override
            public void onException(Throwable e) {
                LoggerFactory.getTraceLogger().error("inside", e);
                // A failure still wakes the waiting thread, so switchChannel goes on to return
                // FAILED.
                wakeUp();
            }
        });
        awaitCallback();

        boolean success = isPaySuccess(bundle);

        if (success) {
            String resultStr = getResultValue(bundle);
            saveChannelConfig(resultStr);
            CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(getContext(), ChannelPolicy.LAST_SELECT);
            // A missing code config still reports SUCCESS, with an empty resultValue.
            result = buildResult("SUCCESS", codeConfig != null ? codeConfig.getChannelIndex() : "");
        } else {
            result = buildResult("FAILED", "");
        }

        return result;
    }

    private String getResultValue(Bundle returnObj) {
        return returnObj.getString("result");
    }

    private void saveChannelConfig(String resultStr) {
        String newConfig = resultStr;
        // A result with neither brace is wrapped, so a=b becomes {a=b}. A result that starts with
        // "{" or ends with "}" is stored unchanged.
        if (!resultStr.startsWith("{") && !resultStr.endsWith("}")) {
            newConfig = "{" + resultStr + "}";
        }
        CodeConfigManager.getInstance().setLastCodeConfig(getContext(), newConfig);
    }

    private Bundle buildResult(String resultCode, String resultValue) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        result.putString("resultValue", resultValue);
        return result;
    }

    private boolean isPaySuccess(Bundle bundle) {
        String resultStatus = bundle.getString("resultStatus");
        LoggerFactory.getBehaviorLogger().newBehavior("barcode", BehaviorType.EVENT, "BarcodeSwitchChannelResult").setParam(resultStatus).setExtInfo(bundle.toString());
        return TextUtils.equals("10000", resultStatus);
    }

    /**
     * Builds order_info as key=value pairs joined by "&". A null user id becomes empty, and
     * assignedChannel comes from the last selected OTP bundle, or stays empty. The Tao channel
     * uses a fixed app_name and adds extern_token; other channels set app_name from
     * StaticConfig.isInsideApp().
     */
    private String buildQueryParams() {
        String userId = RunningConfig.getUserId();
        if (userId == null) {
            userId = "";
        }

        final OtpManager otpManager = OtpManager.getInstance();
        Bundle otpConfig = otpManager.getLastSelectBundle();
        String assignedChannel = "";
        if (otpConfig != null) {
            assignedChannel = otpConfig.getString("assignedChannel", "");
        }

        if (StaticConfig.getInsideChannel() == InsideChannel.Tao) {
            String extenToken = OutsideConfig.getExternToken();
            return String.format(
                    "biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s&extern_token=%s",
                    userId, "tb", assignedChannel, extenToken);
        }

        String appName = StaticConfig.isInsideApp() ? "inside" : "alipay";
        return String.format(
                "biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s",
                userId, appName, assignedChannel);
    }

    final void wakeUp() {
        synchronized (channelLock) {
            channelLock.notifyAll();
        }
    }

    /**
     * Blocks until some thread calls wakeUp. An interruption is logged, and switchChannel then
     * goes on with whatever the bundle holds.
     */
    private void awaitCallback() {
        synchronized (channelLock) {
            try {
                channelLock.wait();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("inside",e);
            }
        }
    }
}
