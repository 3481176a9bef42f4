/*
 * Sends one CPS sales record to the server and records how it went. The stored argument map, plus
 * the click id, becomes the parameter map of a single network request that is never retried. The
 * inner callback writes a tracking event and a key-step mark on success or final failure. It also
 * sends a monitor timing entry with the error details on every temporary or final failure. A
 * commit returns the click id once a request is started, or an empty string when there are no
 * arguments.
 */
package com.o2o.ad.cps;

import com.o2o.ad.net.NetRequestCallback;
import com.o2o.ad.net.NetRequestManager;
import com.o2o.ad.net.core.state.NetRequestRetryPolicy;
import com.o2o.ad.net.core.task.AbsNetRequestTask;
import com.o2o.ad.net.core.task.MtopRequestTask;
import com.o2o.ad.net.pojo.request.O2OCpsSendRequest;
import com.o2o.ad.net.pojo.response.O2OCpaSendResponse;
import com.o2o.ad.utils.AdSdkMonitor;
import com.o2o.ad.utils.KeySteps;
import com.o2o.ad.utils.SdkUtil;
import com.o2o.ad.utils.UserTrackLogs;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传CPS（Cost Per Sales）成交详情.
 */

public class AdCpsEventCommitter {

    /**
     * Action name for every monitor timing entry sent by uploadTimingLog.
     */
    public static final String AD_SDK_ACTION = "ad_sdk_lm_cps";

    public static final String AD_SDK = "ad_sdk";

    private static final String TAG = "AdCpsEventCommitter";

    private String mClickId;

    /**
     * Kept as the same map passed in, not a copy, and read again later by the callback.
     */
    private Map<String, String> mArgs;

    public AdCpsEventCommitter(String clickId, Map<String, String> args) {
        mClickId = clickId;
        mArgs = args;
    }

    /**
     * cps成交详情上传结果回调.
     */
    public class AdCpaResponseCallback implements NetRequestCallback {

        /**
         * An inner class, so each callback reads the mArgs and mClickId of the committer that
         * created it.
         */
        AdCpaResponseCallback() {}

        @Override
        public void onSuccess(String actionUrl, Object response) {
            UserTrackLogs.trackAdLog("o2o_cps_request_success", new String[]{SdkUtil.buildUTKvs(mArgs)});
            KeySteps.mark("o2o_cps_request_success", SdkUtil.buildUTKvs(mArgs));
        }

        @Override
        public void onTempFailed(String errorCode, String errorMsg) {
            // A temporary failure sends only the timing log, with no tracking event or key-step
            // mark.
            uploadTimingLog(errorCode, errorMsg);
        }

        @Override
        public void onFinalFailed(String errorCode, String errorMsg) {
            UserTrackLogs.trackAdLog("o2o_cps_request_fail", new String[]{SdkUtil.buildUTKvs(mArgs)});
            // Unlike the success mark, this mark records the error code and message instead of the
            // arguments.
            KeySteps.mark("o2o_cps_request_fail", "error_code=" + errorCode,
                "error_msg=" + errorMsg);
            uploadTimingLog(errorCode, errorMsg);
        }
    }

    public String commitEventInternal() {
        // Returning here means no request or callback exists, so uploadTimingLog only runs when
        // mArgs is non-null and non-empty.
        if (mArgs == null || mArgs.isEmpty()) {
            return "";
        }
        O2OCpsSendRequest request = new O2OCpsSendRequest();
        Map<String, String> params = new HashMap<>();
        // Copying keeps mArgs unchanged, and the clickId put next replaces any "clickId" key
        // already in the arguments.
        params.putAll(mArgs);
        params.put("clickId", mClickId);
        AbsNetRequestTask requestTask = new MtopRequestTask("", NetRequestRetryPolicy.DEFAULT_NO_RETRY,
            request, params, O2OCpaSendResponse.class);
        requestTask.setCallback(new AdCpaResponseCallback());
        NetRequestManager.getInstance().startRequest(requestTask);
        KeySteps.mark("o2o_cps_request_send", SdkUtil.buildUTKvs(mArgs));
        return mClickId;
    }

    public String commitEvent() {
        return commitEventInternal();
    }

    private void uploadTimingLog(String errorCode, String errorMsg) {
        // Error keys are put after the arguments, so they replace any argument of the same name,
        // and mCpaParam holds the whole map as one string.
        Map<String, Object> args = new HashMap<>(4);
        args.putAll(mArgs);
        args.put("mCpaParam", mArgs.toString());
        args.put("clickId", mClickId);
        args.put("errorCode", errorCode);
        args.put("errorMsg", errorMsg);
        Map<String, String> tags = new HashMap<>(4);
        tags.put("errorCode", errorCode);
        // The exception is never thrown and only carries the error message to the monitor.
        Exception e = new Exception(errorMsg);
        AdSdkMonitor.getInstance().logTimingToAd(AD_SDK_ACTION, args, tags, AD_SDK, e);
    }
}
