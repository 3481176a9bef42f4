/*
 * Reports an operation's outcome as a count event tagged with error code, trigger name and result
 * info, and can also send a refresh event. reportResult is reportResultWithRefresh with
 * markInvalid false. recordCounts adds a 1/0 success flag to both maps and sends copies to
 * APFAnswers under UEF_COUNT_EVENT.
 */
package me.ele.shopping.utils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.Walle;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EdgeUefLogger {

    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    public static final String UEF_COUNT_EVENT = "AEC_JT_EdgeHome_UEF_Count";

    /**
     * Values passed as errorCode: zero means no error, and each failure kind has its own negative
     * code.
     */
    public static final int ERROR_NONE = 0;
    // -1
    public static final int ERROR_UNKNOWN = -1;
    // -2
    public static final int ERROR_TIMEOUT = -2;
    // -3
    public static final int ERROR_NETWORK = -3;
    // -4
    public static final int ERROR_PARSE = -4;

    public static void reportResult(boolean success, int errorCode, String triggerName, String resultInfo, Map<String, Object> dimens) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51503")) {
            ipChange.ipc$dispatch("51503", new Object[]{success, errorCode, triggerName, resultInfo, dimens});
        } else {
            reportResultWithRefresh(success, errorCode, triggerName, resultInfo, dimens, false);
        }
    }

    public static void reportResultWithRefresh(boolean success, int errorCode, String triggerName, String resultInfo, Map<String, Object> dimens, boolean markInvalid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51514")) {
            ipChange.ipc$dispatch("51514", new Object[]{success, errorCode, triggerName, resultInfo, dimens, markInvalid});
            return;
        }

        HashMap<String, String> codeMap = new HashMap<>();
        codeMap.put("errorCode", String.valueOf(errorCode));
        codeMap.put("triggerName", triggerName);
        codeMap.put("resultInfo", resultInfo);

        // A null dimens becomes an empty map so that recordCounts can copy it. This call must come
        // before the refresh block, because it adds "success" to codeMap, which the refresh event
        // then carries as well.
        recordCounts(success, codeMap, dimens == null ? new HashMap<String, Object>() : dimens);

        if (markInvalid) {
            // dimens is merged after the code fields, so a dimension key such as "errorCode"
            // overwrites the code value in the refresh event.
            JSONObject params = FeedCardUtils.toJSONObject(codeMap);
            if (dimens != null) {
                params.putAll(dimens);
            }
            Walle.createEventSender().send("recommendEdgeUEFRefresh", params);
        }
    }

    private static void recordCounts(boolean success, Map<String, String> codeMap, Map<String, Object> dimens) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51481")) {
            ipChange.ipc$dispatch("51481", new Object[]{success, codeMap, dimens});
            return;
        }

        HashMap<String, Number> counts = new HashMap<>();
        counts.put("success", success ? 1 : 0);
        // This writes into the caller's codeMap, so the flag remains visible afterward; for
        // example, success true puts 1 in counts and "1" in codeMap.
        codeMap.put("success", String.valueOf(success ? 1 : 0));
        // New HashMap copies are passed, so the tracker receives snapshots of codeMap and dimens
        // as they are at this moment.
        APFAnswers.getInstance().trackWebImageWithBuilder(
                UEF_COUNT_EVENT,
                counts,
                new HashMap<String, String>(codeMap),
                new HashMap<String, Object>(dimens),
                "HomePage", LogLevel2.Info);
    }
}
