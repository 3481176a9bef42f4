/*
 * Fetches CPM ads for a set of placement ids through an asynchronous Mtop call and turns the
 * response into a CpmAdvertiseBundle. startRequest stores the parameters, creates a fresh bundle
 * and starts the call. The O2OCpmAdListener callback routes the response to onSuccess or onError,
 * which check it, fill the bundle keyed by pid, write tracking and monitor records, and notify the
 * UpdateListener on the AdThreadExecutor pool. mParams and mAdBundle belong to the latest request,
 * so a second startRequest replaces what a pending callback will read and fill. The listener and
 * the empty-ad flag are read only when a response is handled.
 */
package com.o2o.ad.cpm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.global.Global;
import com.o2o.ad.net.pojo.request.O2OCpmAdGetRequest;
import com.o2o.ad.net.pojo.response.O2OCpmAd;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponse;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponseData;
import com.o2o.ad.threads.AdThreadExecutor;
import com.o2o.ad.utils.AdSdkMonitor;
import com.o2o.ad.utils.KeySteps;
import com.o2o.ad.utils.RequestHelper;
import com.o2o.ad.utils.UserTrackLogs;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 从网络获取广告
 */
public class CpmAdUpdater {
    private static final String TAG = "CpmAdUpdater";
    public static final String AD_SDK_GATEWAY = "ad_sdk_gateway";
    public static final String AD_SDK = "ad_sdk";
    /**
     * Used only in verbose log messages when URL-encoding a response body fails; it is never
     * passed to the listener.
     */
    private static final String AD_ENCODE_ERROR_CODE = "AD_ENCODE_ERROR";
    /**
     * Error code given to the listener and the monitor when the response has no data or its ad
     * count does not match the requested pids.
     */
    private static final String AD_FETCH_ERROR_CODE = "AD_FETCH_ERROR";
    private static final String AD_FETCH_ERROR_MSG_DATA_ERROR = "返回广告数据不完整或者为空";

    private Context mAppContext;
    private String mNamespace; // 命名空间：调用方定义，有这个字段可区分接口调用方
    private int mBizId; // mtop接口所属的bizid
    private RequestParams mParams; // 服务端请求参数
    /**
     * Set by startRequest and cleared only by cancel, which uses it to abort the pending call.
     */
    private ApiID mRequestingId; // 请求中的Id，用来做是否存在正在请求的标识
    private CpmAdvertiseBundle mAdBundle; // 拉取到的广告Bundle
    /**
     * False by default, in which case onSuccess fails unless the response holds exactly one ad per
     * requested pid.
     */
    private boolean mIsAllowEmptyAd;

    private UpdateListener mListener;

    /**
     * @param namespace 命名空间，调用方定义，用来区分来源。
     * @param bizId     mtop接口所属bizid, 整型字符串，解析失败时为0
     */
    public CpmAdUpdater(Application context, String namespace, String bizId) {
        mAppContext = context;
        mNamespace = namespace;
        // A non-numeric or null bizId, e.g. "abc", falls back to 0 instead of throwing; "12"
        // becomes 12.
        try {
            mBizId = Integer.parseInt(bizId);
        } catch (NumberFormatException e) {
            mBizId = 0;
        }
    }

    /**
     * @param listener 服务端广告更新结果通知。注意，回调回线程池线程，而非UI主线程，如有界面变更操作注意切回主线程。
     */
    public void setUpdateListener(UpdateListener listener) {
        mListener = listener;
    }

    /**
     * 默认为false，代表返回的广告数与pids数一致时，才回调成功。
     * 置为true时，则不校验广告数量
     */
    public void setIsAllowEmptyAd(boolean isAllowEmptyAd) {
        this.mIsAllowEmptyAd = isAllowEmptyAd;
    }

    /**
     * 取所有广告中最小的缓存时间
     *
     * @return 单位毫秒
     */
    private long getMinCacheTimeInMillis(Collection<CpmAdvertise> ads) {
        if (ads == null || ads.size() == 0) {
            return 0;
        }
        // Starting at Long.MAX_VALUE lets the first ad lower the minimum; ads with cachetime 300
        // and 60 give 60 * 1000 = 60000 ms.
        long miniCacheTimeInSec = Long.MAX_VALUE;
        for (CpmAdvertise ad : ads) {
            if (ad.cachetime < miniCacheTimeInSec) {
                miniCacheTimeInSec = ad.cachetime;
            }
        }
        // The minimum can stay at MAX_VALUE only if every cachetime equals Long.MAX_VALUE;
        // returning 0 then avoids overflowing the multiplication.
        if (miniCacheTimeInSec != Long.MAX_VALUE) {
            return miniCacheTimeInSec * 1000L; // 毫秒
        } else {
            return 0;
        }
    }

    /**
     * 取消正在执行中的请求
     */
    public void cancel() {
        // Does nothing when no request is recorded; clearing the id makes a second cancel a no-op.
        if (mRequestingId != null) {
            mRequestingId.cancelApiCall();
            mRequestingId = null;
        }
    }

    /**
     * 启动一个请求
     */
    public void startRequest(@NonNull RequestParams params) {
        mParams = params;
        // A new bundle per request means a bundle already handed to a listener is not refilled by
        // the next response; the map is sized for one ad per pid.
        mAdBundle = new CpmAdvertiseBundle();
        mAdBundle.userId = params.userId;
        mAdBundle.advertises = new HashMap<>(mParams.pids.length);

        O2OCpmAdGetRequest request = RequestHelper.getO2OCpmAdGetRequest(params.userId, params.pids, params.exInfo);
        // The returned ApiID is kept so cancel can abort this call; the result comes back through
        // O2OCpmAdListener.
        mRequestingId = Mtop.instance(Global.getApplication())
                .build(request, null)
                .headers(params.exHeaders)
                .setBizId(mBizId)
                .addListener(new O2OCpmAdListener())
                .asyncRequest();
    }

    /**
     * 通知广告更新成功，在线程池线程执行
     *
     * @param adBundle 广告内容
     */
    private void notifyUpdateSucc(final CpmAdvertiseBundle adBundle) {
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mListener is read when the task runs, not when it is queued, so a listener set
                // in between receives the result, and a null listener drops it.
                if (mListener != null) {
                    mListener.onUpdateSucc(adBundle);
                }
            }
        });
    }

    /**
     * 通知广告更新失败，广告不变，回到线程池线程执行
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    private void notifyUpdateFail(final String errorCode, final String errorMsg) {
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onUpdateFail(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Sends a failure record to AdSdkMonitor with the request parameters, the first trace id
     * header and the first pid. An empty errorCode or errorMsg falls back to the response's
     * retMsg. Any exception, such as one from an empty pids array, is only written to the verbose
     * log.
     */
    private void uploadTimingLog(MtopResponse response, String errorCode, String errorMsg) {
        try {
            Map<String, Object> extra = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            extra.put("userId", mParams.userId);
            jsonObject.put("exInfo", mParams.exInfo == null ? "" : mParams.exInfo.toString());
            extra.put("pids", mParams.pids);
            jsonObject.put("exHeaders", mParams.exHeaders == null ? "" : mParams.exHeaders.toString());
            extra.put("namespace", mNamespace);
            Map<String, List<String>> headerFields = response.getHeaderFields();
            if (headerFields != null) {
                List<String> traceIds = headerFields.get("eagleeye-traceid");
                if (traceIds != null && !traceIds.isEmpty()) {
                    extra.put("traceid", traceIds.get(0));
                }
            }
            extra.put("request", jsonObject.toString());
            Map<String, String> error = new HashMap<>();
            error.put("pid", mParams.pids[0]);
            if (TextUtils.isEmpty(errorCode)) {
                error.put("errorCode", response.getRetMsg());
            } else {
                error.put("errorCode", errorCode);
            }
            if (TextUtils.isEmpty(errorMsg)) {
                error.put("errorMsg", response.getRetMsg());
            } else {
                error.put("errorMsg", errorMsg);
            }
            // The exception carries the server's retMsg, so the monitor record keeps it even when
            // the caller passed its own code and message.
            Exception t = new Exception(response.getRetMsg());
            AdSdkMonitor.getInstance().logTimingToAd(AD_SDK_GATEWAY, extra, error, AD_SDK, t);
        } catch (Exception e) {
            LogUtil2.verbose(TAG, e.getMessage());
        }
    }

    /**
     * 广告请求回调
     */
    public class O2OCpmAdListener implements MtopCallback.MtopFinishListener {

        private O2OCpmAdListener() {
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object o) {
            MtopResponse response = event.getMtopResponse();
            // Only an API-level success parses the bytes into O2OCpmAdGetResponse; every other
            // response goes to onError without parsing.
            if (response.isApiSuccess()) {
                BaseOutDo baseOutDo = MtopConvert.jsonToOutputDO(response.getBytedata(), O2OCpmAdGetResponse.class);
                O2OCpmAdListener.this.onSuccess(event.getMtopResponse(), baseOutDo);
            } else {
                O2OCpmAdListener.this.onError(response);
            }
        }

        private void onSuccess(MtopResponse response, BaseOutDo baseOutDo) {
            // 始终打点
            UserTrackLogs.trackAdLog("mtop_request_success", new String[]{
                    "scene=" + mParams.exInfo.get("scene"),
                    "namespace=" + mNamespace});

            if (baseOutDo != null && baseOutDo.getData() != null) {
                O2OCpmAdGetResponseData data = (O2OCpmAdGetResponseData) baseOutDo.getData();
                // A missing model counts as zero ads, so the count check below still runs, and
                // with mIsAllowEmptyAd set an empty response succeeds with an empty bundle.
                if (data.model == null) {
                    data.model = Collections.emptyList();
                }

                // 要求pid广告必须全部返回
                if (!mIsAllowEmptyAd && data.model.size() != mParams.pids.length) {
                    notifyUpdateFail(AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
                    uploadTimingLog(response, AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
                } else {
                    mAdBundle.timeStamp = System.currentTimeMillis();
                    for (O2OCpmAd ad : data.model) {
                        CpmAdvertise cpmAdvertise = CpmAdvertise.from(ad);
                        cpmAdvertise.addExtra("scene", mParams.exInfo.get("scene"));
                        // Ads are keyed by their own pid, not by the requested pids, so two ads
                        // with the same pid leave only the later one.
                        mAdBundle.advertises.put(cpmAdvertise.pid, cpmAdvertise);
                    }
                    // 获得所有广告中的最小缓存时间
                    mAdBundle.cacheTimeInMillis = getMinCacheTimeInMillis(mAdBundle.advertises.values());
                    // The notification is queued before the success logging, so an exception in
                    // the logging below cannot stop the listener from being called.
                    notifyUpdateSucc(mAdBundle);

                    // 成功打点
                    String dataStr = "";
                    try {
                        // The raw body is URL-encoded for the KeySteps record; if encoding fails,
                        // dataStr stays empty.
                        dataStr = URLEncoder.encode(new String(response.getBytedata()), "utf-8");
                    } catch (Exception e) {
                        LogUtil2.verbose(TAG, AD_ENCODE_ERROR_CODE + ",encode 编码异常0");
                    }
                    try {
                        Map<String, Object> extra = new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        extra.put("userId", mParams.userId);
                        jsonObject.put("exInfo", mParams.exInfo == null ? "" : mParams.exInfo.toString());
                        extra.put("pids", mParams.pids);
                        jsonObject.put("exHeaders", mParams.exHeaders == null ? "" : mParams.exHeaders.toString());
                        extra.put("namespace", mNamespace);
                        Map<String, List<String>> headerFields = response.getHeaderFields();
                        if (headerFields != null) {
                            List<String> traceIds = headerFields.get("eagleeye-traceid");
                            if (traceIds != null && !traceIds.isEmpty()) {
                                extra.put("traceid", traceIds.get(0));
                            }
                        }
                        extra.put("request", jsonObject.toString());
                        Map<String, String> error = new HashMap<>();
                        // An empty pids array makes pids[0] throw, and the catch then skips only
                        // this monitor record.
                        error.put("pid", mParams.pids[0]);
                        error.put("namespace", mNamespace);
                        AdSdkMonitor.getInstance().logTimingToAd(AD_SDK_GATEWAY, extra, error, AD_SDK);
                    } catch (Exception e) {
                        LogUtil2.verbose(TAG, AD_ENCODE_ERROR_CODE + ",extra 异常");
                    }

                    KeySteps.mark("mtop_request_success",
                            "scene=" + mParams.exInfo.get("scene"),
                            "namespace=" + mNamespace,
                            "data=" + dataStr);
                }
            } else {
                // A missing output object or data is reported with the same incomplete-data code
                // as a count mismatch.
                notifyUpdateFail(AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
                uploadTimingLog(response, AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
            }
        }

        private void onError(MtopResponse response) {
            // 失败
            String dataStr = "";
            try {
                // new String decodes with the platform default charset before the result is
                // encoded as UTF-8; a null body throws here and leaves dataStr empty.
                dataStr = URLEncoder.encode(new String(response.getBytedata()), "utf-8");
            } catch (Exception e) {
                LogUtil2.verbose(TAG, AD_ENCODE_ERROR_CODE + ",onError encode 编码异常0");
            }

            UserTrackLogs.trackAdLog("mtop_request_fail", new String[]{
                    "scene=" + mParams.exInfo.get("scene"),
                    "namespace=" + mNamespace,
                    "error_code=" + response.getRetCode(),
                    "error_msg=" + response.getRetMsg(),
                    "data=" + dataStr});
            KeySteps.mark("mtop_request_fail",
                    "scene=" + mParams.exInfo.get("scene"),
                    "namespace=" + mNamespace,
                    "error_code=" + response.getRetCode(),
                    "error_msg=" + response.getRetMsg(),
                    "data=" + dataStr);

            // Unlike the data-error path, the listener here gets the server's own retCode and
            // retMsg.
            notifyUpdateFail(response.getRetCode(), response.getRetMsg());

            uploadTimingLog(response, response.getRetCode(), response.getRetMsg());
        }
    }

    /**
     * Inputs held for the whole request: pids[0] goes into the monitor records, pids.length sets
     * the expected ad count, and the "scene" entry of exInfo is logged and copied into each ad.
     */
    static class RequestParams {
        String userId; // O2O的userId
        String[] pids; // 广告位编码
        Map<String, String> exInfo; // 扩展参数
        Map<String, String> exHeaders; //mtop接口头中添加的扩展参数

        public RequestParams(@NonNull String userId, @NonNull String[] pids,
                             @NonNull Map<String, String> exInfo,
                             @Nullable Map<String, String> exHeaders) {
            this.userId = userId;
            this.pids = pids;
            this.exInfo = exInfo;
            this.exHeaders = exHeaders;
        }
    }

    /**
     * 广告更新回调
     */
    public interface UpdateListener {

        /**
         * 广告更新成功回调
         */
        void onUpdateSucc(CpmAdvertiseBundle advertiseBundle);

        /**
         * 广告更新失败回调
         */
        void onUpdateFail(String errorCode, String msg);

    }
}
