/*
 * Static helpers that build barcode payment requests, send them through the pay facade from
 * BarcodeFacadeFactory, and log the outcome. Both query methods log a failure and rethrow it. The
 * two ack methods swallow failures, and unauth2 turns a failure into null, so these calls return
 * normally. Both query builders attach a CHANNEL_INDEX taken from CodeConfigManager's last code
 * value for the dynamic id, unless the barcodeChannelDegrade config equals "true".
 */
package com.alipay.android.phone.inside.barcode.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BarcodePayRequest {

    public static void ackPayResult(String dynamicId) {
        try {
            // The behavior event is logged only after the ack returns. If the ack throws, the
            // event is skipped and the exception log records the failure instead.
            BarcodeFacadeFactory.getPayRpcFacade().payResultAck(dynamicId);
            LoggerFactory.getBehaviorLogger().logBehavior("BARCODE", BehaviorType.EVENT, "RESULT_ACK");
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "BARCODE", "RESULT_ACK", e);
            LoggerFactory.getTraceLogger().error("sendResultAck", e);
        }
    }

    public static JSONObject queryPayResult2(String dynamicId) throws Throwable {
        try {
            QueryBuyerReq req = new QueryBuyerReq();
            req.dynamicId = dynamicId;
            req.userId = RunningConfig.getUserId();
            // extInfos is a JSON string, unlike the map used by the Tao request. It is "{}" when
            // no channel index applies.
            req.extInfos = buildQueryExtInfo(dynamicId);

            QueryBuyerResWrapper result = BarcodeFacadeFactory.getPayRpcFacade().queryPayResult(req);
            // A null RPC result gives null rather than an exception, so callers of this method
            // must handle null.
            return result == null ? null : result.analysisQueryResult();
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "BARCODE", "QUERY_PAY_RESULT", e);
            throw e;
        }
    }

    public static JSONObject queryTaoPayResult2(String dynamicId) throws Throwable {
        LoggerFactory.getTraceLogger().warn("inside", "BarcodePayRequest::queryTaoPayResult > dynamicId:" + dynamicId);
        try {
            TaoQueryBuyerReq req = buildTaoQueryReq(dynamicId);
            QueryBuyerResWrapper result = BarcodeFacadeFactory.getPayRpcFacade().queryTaoPayResult(req);
            // Unlike queryPayResult2, there is no null check here. A null result throws
            // NullPointerException, which the catch below logs and rethrows.
            return result.analysisQueryResult();
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "QueryTaoPayResultEx", e);
            throw e;
        }
    }

    public static void ackTaoPayResult(String dynamicId) {
        LoggerFactory.getTraceLogger().warn("inside", "BarcodePayRequest::taoPayResultAck > dynamicId:" + dynamicId);
        // The behavior event is logged before the call, so it records the attempt even when the
        // ack fails.
        LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "TaoPayResultAck");
        try {
            BarcodeFacadeFactory.getPayRpcFacade().taoPayResultAck(buildTaoQueryReq(dynamicId));
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "TaoPayResultAckEx", e);
            LoggerFactory.getTraceLogger().error("sendResultAck", e);
        }
    }

    /**
     * Builds the map-based request shared by the Tao query and ack. Each call builds it anew,
     * reading the config and the last code value again.
     */
    private static TaoQueryBuyerReq buildTaoQueryReq(String dynamicId) {
        TaoQueryBuyerReq req = new TaoQueryBuyerReq();
        req.setHavanaId(OutsideConfig.getHavanaId());
        req.setDynamicId(dynamicId);
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("sdkType", "ALIPAY_INSIDE");
        extInfo.put("sdkHost", StaticConfig.getSdkHost());
        // TextUtils.equals is null-safe, so a missing config counts as not degraded and the
        // channel index is still looked up.
        boolean channelDegrade = TextUtils.equals(StaticConfig.getConfig("barcodeChannelDegrade"), "true");
        LoggerFactory.getTraceLogger().info("inside", "BarcodePayRequest::buildTaoQueryReq > channelDegrade: " + channelDegrade);
        if (!channelDegrade) {
            String assignedIndex = CodeConfigManager.getInstance().getLastCodeValue(dynamicId);
            // A null or empty last value leaves CHANNEL_INDEX out instead of sending a blank
            // entry.
            if (!TextUtils.isEmpty(assignedIndex)) {
                extInfo.put("CHANNEL_INDEX", assignedIndex);
            }
        }
        req.setExtInfo(extInfo);
        return req;
    }

    private static String buildQueryExtInfo(String dynamicId) {
        JSONObject extInfoJsonObject = new JSONObject();
        // The try covers the checked JSONException from put and the lookups. On failure it only
        // logs a warning and returns whatever was added so far, at worst "{}".
        try {
            boolean degrade = TextUtils.equals(StaticConfig.getConfig("barcodeChannelDegrade"), "true");
            LoggerFactory.getTraceLogger().info("inside", "BarcodePayRequest::getQueryBuyerReqExtInfo > degrade: " + degrade);
            if (!degrade) {
                String checkValue = CodeConfigManager.getInstance().getLastCodeValue(dynamicId);
                if (!TextUtils.isEmpty(checkValue)) {
                    extInfoJsonObject.put("CHANNEL_INDEX", checkValue);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("inside", e);
        }

        return extInfoJsonObject.toString();
    }

    public static InsideSdkCloseResult unauth2() {
        try {
            InsideSdkCloseRequest request = new InsideSdkCloseRequest();
            request.scope = "auth_inside";
            // The scope is fixed to auth_inside. Null comes back both when the RPC throws and when
            // it returns null itself, so callers cannot tell these cases apart.
            request.tid = RunningConfig.getTid(true);
            return BarcodeFacadeFactory.getPayRpcFacade().unauth(request);
        } catch (Throwable throwable) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "UnAuthRpcEx", throwable);
            return null;
        }
    }
}
