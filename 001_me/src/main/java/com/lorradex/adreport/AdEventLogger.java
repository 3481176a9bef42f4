/*
 * Builds a JSON event record from an ad event, optional ad info and an ad object, and reports it
 * off the calling thread. reportEvent posts a task to the handler from
 * ExpressionParser2.getHandler(). That task calls buildEventPayload, which delegates to
 * buildEventJson. buildEventJson fills the top-level fields, the error details (with a code pulled
 * out by parseErrorCode) and a nested ad_info object. A non-null result goes to
 * FeatureCalcCenter.getInstance().processEvent. Every method first checks the shared static
 * $ipChange and, when AndroidInstantRuntime.support accepts it, returns the ipc$dispatch result
 * instead of running its own body.
 */
package com.lorradex.adreport;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.admodel.AdBase;
import com.lorradex.admodel.AdCategory;
import com.lorradex.admodel.AdError;
import com.lorradex.admodel.AdRequest;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.featurebucket.FeatureCalcCenter;
import com.lorradex.threading.ExpressionParser2;
import com.lorradex.uri.AdUtils;

import org.json.JSONObject;

/**
 * 广告事件日志：构建事件 JSON 并异步上报
 */
@VersionInfo(version = {0, 1, 145, 23})
public class AdEventLogger {
    // Shared by all methods here; a null value lets each method run its own body, depending on
    // what AndroidInstantRuntime.support returns for it.
    private static transient IpChange $ipChange;

    /**
     * 对外入口，构建事件 JSON
     */
    public static JSONObject buildEventPayload(AdEventInfo adEventInfo, AdInfo adInfo, AdBase adBase) {
        return buildEventJson(adEventInfo, adInfo, adBase);
    }

    private static JSONObject buildEventJson(AdEventInfo adEventInfo, AdInfo adInfo, AdBase adBase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214795")) {
            return (JSONObject) ipChange.ipc$dispatch("214795", new Object[]{adEventInfo, adInfo, adBase});
        }
        // adInfo may be null; only the ids and price inside ad_info are skipped then.
        if (adEventInfo == null || adBase == null) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            String ne = adEventInfo.getEventType();
            String yb = adEventInfo.getState();
            jSONObject.putOpt("event_source", 1);
            jSONObject.putOpt("lifecycle_id", adBase.getLifecycleId()); //单次广告生命周期
            // Event type and state are joined with an underscore, e.g. "load" and "done" give
            // "load_done".
            jSONObject.putOpt("type", ne + "_" + yb);
            jSONObject.putOpt("l_type", ne);//事件
            jSONObject.putOpt("state", yb);//过程
            jSONObject.putOpt("state_num", BridgeHost.getStateNum(adEventInfo));
            // For the loaded event of an AdError, its own count is reported as is; every other
            // case goes through getAdCount, which never reports less than 1.
            if ("ad_load_loaded".equals(ne + "_" + yb) && (adBase instanceof AdError)) {
                jSONObject.putOpt("ad_count", ((AdError) adBase).getAdCount());
            } else {
                jSONObject.putOpt("ad_count", getAdCount(adBase));
            }
            jSONObject.putOpt("bidding_type", adBase.biddingType);
            // An error code of 3 with a message code of 1002 gives error_code_reason "3_1002".
            if (adBase instanceof AdError && ((AdError) adBase).error != null) {
                int yb2 = ((AdError) adBase).error.getCode();
                int parseErrorCode = parseErrorCode(((AdError) adBase).error.getMessage());
                jSONObject.putOpt("error_code", yb2);
                jSONObject.putOpt("error_reason", parseErrorCode);
                jSONObject.putOpt("error_code_reason", yb2 + "_" + parseErrorCode);
                jSONObject.putOpt("error_msg", ((AdError) adBase).error.getMessage());
            }
            if (adBase instanceof AdCategory) {
                jSONObject.putOpt("ugen_id", ((AdCategory) adBase).ugenId);
                jSONObject.putOpt("category_id", ((AdCategory) adBase).categoryId);
            }
            // If an object matches both checks, these values are written last and replace the
            // AdCategory ones, since putOpt overwrites existing keys.
            if (adBase instanceof AdRequest) {
                jSONObject.putOpt("ugen_id", ((AdRequest) adBase).ugenId);
                jSONObject.putOpt("category_id", ((AdRequest) adBase).categoryId);
            }
            // A source of -1 means none, so the key is left out.
            if (adEventInfo.getSource() != -1) {
                jSONObject.putOpt("source", adEventInfo.getSource());//来源
            }
            jSONObject.putOpt("ts", adEventInfo.getTimestamp());

            JSONObject jSONObject2 = new JSONObject();
            // A slot type of zero or below leaves ad_slot_type out.
            if (adBase.slotType > 0) { // 广告位类型，4 按 3 上报
                jSONObject2.putOpt("ad_slot_type", adBase.slotType != 4 ? adBase.slotType : 3);
            }
            jSONObject2.putOpt("rit", adBase.rit); // 广告位id
            if (adInfo != null) {
                jSONObject2.putOpt("aid", adInfo.getAdId()); // 广告id
                jSONObject2.putOpt("cid", adInfo.getCreativeId());//广告创意id
                jSONObject2.putOpt("req_id", adInfo.getReqId());//单次请求id
                // This bidding_type comes from adInfo and is kept apart from the top-level one
                // taken from adBase.
                jSONObject2.putOpt("bidding_type", BridgeHost.getBiddingType(adInfo));
                jSONObject2.putOpt("price", AdUtils.getPrice(adInfo));//价格
            }
            jSONObject.putOpt("ad_info", jSONObject2);
            return jSONObject;
        } catch (Exception e) {
            return null;
        }
    }

    // Uses the load count only when it is positive, e.g. a count of 0 or a non-error object gives
    // 1.
    private static int getAdCount(AdBase adBase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214801")) {
            return (Integer) ipChange.ipc$dispatch("214801", new Object[]{adBase});
        }
        if ((adBase instanceof AdError) && ((AdError) adBase).loadInfo != null) {
            int st = ((AdError) adBase).loadInfo.getCount();
            if (st > 0) {
                return st;
            }
        }
        return 1;
    }

    public static void reportEvent(final AdEventInfo adEventInfo, final AdInfo adInfo, final AdBase adBase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214807")) {
            ipChange.ipc$dispatch("214807", new Object[]{adEventInfo, adInfo, adBase});
        } else if (ExpressionParser2.getHandler() != null) {
            ExpressionParser2.getHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "214772")) {
                        ipChange2.ipc$dispatch("214772", new Object[]{this});
                        return;
                    }
                    // A null payload is skipped, and any throwable from building or processing is
                    // caught and ignored, so nothing propagates out of run.
                    try {
                        JSONObject buildEventPayload = AdEventLogger.buildEventPayload(adEventInfo, adInfo, adBase);
                        if (buildEventPayload != null) {
                            FeatureCalcCenter.getInstance().processEvent(buildEventPayload);
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    /**
     * 从 "xxx:code message:..." 形式的错误信息中取出 code，失败返回 0
     */
    private static int parseErrorCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214809")) {
            return ((Integer) ipChange.ipc$dispatch("214809", new Object[]{str})).intValue();
        }
        // A null or empty message gives 0.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // For "Error:1002 message:timeout", the text before "message:" is "Error:1002 ", which
            // is trimmed and split on ":" into "Error" and "1002", giving 1002. A part that is not
            // a number throws, and the catch returns 0.
            String[] split = str.split("message:");
            if (split != null && split.length > 0) {
                str = split[0];
                if (!TextUtils.isEmpty(str)) {
                    split = str.trim().split(":");
                    if (split != null && split.length >= 2) {
                        str = split[1];
                        if (!TextUtils.isEmpty(str)) {
                            return Integer.valueOf(str.trim()).intValue();
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return 0;
    }
}
