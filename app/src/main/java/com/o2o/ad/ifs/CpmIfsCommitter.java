/*
 * Sends ad exposure URLs as network requests and suppresses repeats by the MD5 hash of the URL.
 * commitEvent validates the URL on the caller's thread and hands the send to a background
 * executor. asyncSend either retries an in-flight request for the same hash or starts a new one
 * and records it in a static pending map. On success the callback moves the hash from that map
 * into a bounded static queue, so later commits of the same URL return DUPLICATED. A final failure
 * only clears the pending entry, so the URL can be committed again. Both collections are shared by
 * every instance.
 */
package com.o2o.ad.ifs;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.cpm.O2OCpmAdImpl;
import com.o2o.ad.net.NetRequestCallback;
import com.o2o.ad.net.NetRequestManager;
import com.o2o.ad.net.core.future.NetFuture;
import com.o2o.ad.net.core.state.NetRequestRetryPolicy;
import com.o2o.ad.net.core.task.MtopRequestTask;
import com.o2o.ad.net.pojo.request.O2OCpmExpoRequest;
import com.o2o.ad.net.pojo.response.O2OClickSendResponse;
import com.o2o.ad.threads.AdThreadExecutor;
import com.o2o.ad.utils.AdSdkExecutors;
import com.o2o.ad.utils.AdSdkMonitor;
import com.o2o.ad.utils.KeySteps;
import com.o2o.ad.utils.SdkUtil;
import com.o2o.ad.utils.UrlUtils;
import com.o2o.ad.utils.UserTrackLogs;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.ele.base.log.LogUtil2;

public class CpmIfsCommitter {
    private static final String TAG = "CpmIfsCommitter";
    public static final String API_NAME = "mtop.o2o.ad.exposure.get";
    public static final String AD_SDK_EXPO = "ad_sdk_exposure";
    public static final String AD_SDK = "ad_sdk";

    /**
     * commitEvent returns the name() string of these constants; COMMITED only means the send was
     * scheduled, not that the server accepted it.
     */
    public enum ResultCode {
        COMMITED,
        INVALID_URL,
        DUPLICATED,
        INTERNAL_ERROR
    }

    /**
     * When the queue is full the oldest hash is evicted, so a URL that succeeded more than 1000
     * successes ago can be sent again.
     */
    private static final int MAX_CACHE_QUEUE_SIZE = 1000;
    /**
     * Holds hashes of URLs whose request succeeded; contains() scans the queue linearly, up to
     * 1000 entries.
     */
    private static Queue<String> sCacheQueue = new ConcurrentLinkedQueue<>();
    /**
     * Maps a URL hash to its in-flight request; the callback removes the entry on success or final
     * failure.
     */
    private static Map<String, NetFuture> sPendingFutures = new ConcurrentHashMap<>();

    private String mExpoUrl;
    private Map<String, String> mArgs;
    private String mReqHash;

    private static String hashRequest(String url) {
        return SdkUtil.md5(url);
    }

    public CpmIfsCommitter(String url, Map<String, String> args) {
        mExpoUrl = url;
        mArgs = args;
        // The hash is computed once here, and every check and log keys on it.
        mReqHash = hashRequest(mExpoUrl);
    }

    /**
     * The checks run in this order: empty URL or hash gives INVALID_URL, pid backfill, wrong API
     * name gives INVALID_URL, an already sent hash gives DUPLICATED, and otherwise COMMITED. The
     * invoke event is logged first, so invalid calls are tracked too.
     */
    public String commitEvent() {
        UserTrackLogs.trackAdLog("o2o_expo_invoke_success", new String[]{SdkUtil.buildUTKvs(mArgs), buildUseCacheUT(mExpoUrl)});
        KeySteps.mark("o2o_expo_invoke_success", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl));
        if (TextUtils.isEmpty(mExpoUrl) || TextUtils.isEmpty(mReqHash)) {
            KeySteps.mark("ifs_invalid_url", "msg=url_is_empty_or_hash_error", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl));
            return ResultCode.INVALID_URL.name();
        } else {
            // When the args lack a pid, it is taken from the URL query so later logs carry it; a
            // null map is replaced, and a map passed in by the caller gets the pid put into it.
            if (mArgs == null || !mArgs.containsKey("pid")) {
                // Any parsing exception is ignored and the commit continues without a pid.
                try {
                    Uri parsedUri = Uri.parse(mExpoUrl);
                    String pid = parsedUri.getQueryParameter("pid");
                    if (!TextUtils.isEmpty(pid)) {
                        if (mArgs == null) {
                            mArgs = new HashMap<>();
                        }
                        mArgs.put("pid", pid);
                    }
                } catch (Exception e) {

                }
            }
            String domainAndApi = UrlUtils.parseO2OUrlApiName(mExpoUrl);
            // Only URLs whose parsed API name equals API_NAME are accepted.
            if (!API_NAME.equals(domainAndApi)) {
                KeySteps.mark("o2o_expo_invalid_url", "msg=domain_not_right", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl));
                return ResultCode.INVALID_URL.name();
            }
            // Only successful sends are in the queue, so a URL still in flight passes here and is
            // handled by asyncSend.
            if (sCacheQueue.contains(mReqHash)) {
                UserTrackLogs.trackAdLog("o2o_expo_invoke_duplicated", new String[]{SdkUtil.buildUTKvs(mArgs), buildUseCacheUT(mExpoUrl)});
                KeySteps.mark("o2o_expo_invoke_duplicated", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl));
                return ResultCode.DUPLICATED.name();
            } else {
                AdThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        asyncSend();
                    }
                });
                return ResultCode.COMMITED.name();
            }
        }
    }

    private void asyncSend() {
        // Checked again on the worker thread, because a send of the same URL may have succeeded
        // after commitEvent returned.
        if (sCacheQueue.contains(mReqHash)) {
            UserTrackLogs.trackAdLog("o2o_expo_invoke_duplicated", new String[]{SdkUtil.buildUTKvs(mArgs), buildUseCacheUT(mExpoUrl)});
            KeySteps.mark("o2o_expo_invoke_duplicated", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl));
            return;
        }

        // A request already in flight for this hash is retried at once instead of starting a
        // second one; the early return also skips the field check.
        NetFuture future = sPendingFutures.get(mReqHash);
        if (future != null) {
            future.retryNow();
            return;
        } else {
            O2OCpmExpoRequest req = new O2OCpmExpoRequest();
            // The request version is parsed from the URL rather than fixed.
            req.VERSION = UrlUtils.parseO2OUrlApiVersion(mExpoUrl);
            MtopRequestTask task = new MtopRequestTask(mExpoUrl, NetRequestRetryPolicy.RETRY_FIVE_TIMES, req, UrlUtils.parseO2OUrlParams(mExpoUrl), O2OClickSendResponse.class);
            task.setCallback(new IfsResponseCallback());
            future = NetRequestManager.getInstance().startRequest(task);
            // The future is registered under the hash so repeat commits find it; the callbacks
            // remove it.
            sPendingFutures.put(mReqHash, future);
        }
        LogUtil2.verbose(CpmIfsCommitter.class.getSimpleName(), "######asyncSend#######");
        // The field check runs only when a new request was started.
        final Map<String, String> params = UrlUtils.parseO2OUrlParams(mExpoUrl);
        checkSettleCoreField(params);
    }

    /**
     * Runs on a separate executor so the send is not delayed. Each empty required field is
     * appended with an underscore, e.g. with fields "pid", "pt" and only pt empty the result is
     * "pt_".
     */
    private void checkSettleCoreField(final Map<String, String> params) {
        AdSdkExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder missedSb = new StringBuilder();
                try {
                    final String [] fields = AdSdkMonitor.settleCoreFieldsForExpo;
                    for (String field : fields) {
                        String value = params.get(field);
                        if (TextUtils.isEmpty(value)) {
                            // a pid prefix in the "p" parameter stands in for a missing pid
                            if ("pid".equalsIgnoreCase(field)) {
                                // Any exception here ends the loop, and fields already found
                                // missing are still reported.
                                String paramStr = URLDecoder.decode(Uri.parse(mExpoUrl).getQueryParameter("p"), "UTF-8");
                                JSONObject jsobj = (paramStr == null ? new JSONObject() : JSON.parseObject(paramStr));
                                String seedPid = jsobj.getString("pidPre");
                                // A pidPre value in the "p" JSON counts as a present pid, so pid
                                // is not reported.
                                if (seedPid != null) {
                                    continue;
                                }
                            }
                            missedSb.append(field).append('_');
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.verbose(TAG, "check expo settle field, parse failed" + e.getMessage());
                }

                // Nothing is uploaded when every field is present.
                if (!TextUtils.isEmpty(missedSb)) {
                    uploadTimingLog("ERROR_CODE_EXPO_MISSED","the exposure settle core field is missed", missedSb.toString());
                }
            }
        });
    }

    /**
     * Builds tags from the URL, args, hash and error, and stats from the error code plus pid, pt
     * and liststyle parsed from the URL. The message-only exception is sent unless parsing fails,
     * in which case a parse exception replaces it.
     */
    private void uploadTimingLog(String errCode, String errMsg, String missFields){
        Exception exception = new Exception(errMsg);
        Map<String, Object> tags = new HashMap<>(4);
        tags.put("mExpoUrl", mExpoUrl);
        if (mArgs != null) {
            tags.putAll(mArgs);
        }
        tags.put("mReqHash", mReqHash);
        tags.put("errorCode", errCode);
        tags.put("errorMsg", errMsg);
        tags.put("missedFields", missFields);
        Map<String, String> stats = new HashMap<>(4);
        stats.put("errorCode", errCode);

        try {
            String pid = Uri.parse(mExpoUrl).getQueryParameter("pid");
            String pt = Uri.parse(mExpoUrl).getQueryParameter("pt");
            String paramStr = URLDecoder.decode(Uri.parse(mExpoUrl).getQueryParameter("p"), "UTF-8");
            JSONObject jsobj;
            if (paramStr == null) {
                jsobj = new JSONObject();
            } else {
                jsobj = JSON.parseObject(paramStr);
                // The "lg" and "lt" keys are removed, and the tag mExpoUrl then holds this "p"
                // JSON instead of the full URL.
                jsobj.remove("lg");
                jsobj.remove("lt");
                tags.put("mExpoUrl", jsobj.toString());
            }
            String liststyle = "";
            if (jsobj != null) {
                if(TextUtils.isEmpty(pid)) {
                    String seedPid = jsobj.getString("pidPre");
                    String mergeIndex = jsobj.getString("mergeIndex");
                    if(seedPid != null){
                        int mergeIndexLen = (mergeIndex == null? 0 : mergeIndex.length());
                        // When the query has no pid, it is rebuilt by cutting mergeIndex's length
                        // off the end of pidPre and appending mergeIndex, e.g. pidPre "12300" and
                        // mergeIndex "45" give "123" + "45" = "12345".
                        pid = seedPid.substring(0, seedPid.length() - mergeIndexLen) + mergeIndex;
                    }
                }
                liststyle = jsobj.getString("liststyle");
            }
            stats.put("pid", pid);
            stats.put("pt", pt);
            stats.put("liststyle", liststyle);
        }catch (Exception e) {
            LogUtil2.verbose(TAG, TAG + "CPM upload Parse Exception: " + e.getMessage());
            exception = new Exception("CPM upload Parse Exception: " + e.getMessage());
        } finally {
            // In finally, so the log is uploaded whether or not parsing succeeded.
            AdSdkMonitor.getInstance().logTimingToAd(AD_SDK_EXPO, tags, stats, AD_SDK, exception);
        }
    }

    /**
     * Gives useCache=1 when the URL belongs to a cached CPM ad, and useCache=0 otherwise.
     */
    private String buildUseCacheUT(String o2oIfsUrl) {
        return "useCache=" + (O2OCpmAdImpl.isIfsUrlInCachedCpmAdvertise(o2oIfsUrl) ? "1" : "0");
    }

    /**
     * An inner class bound to one committer, so each callback updates the shared collections under
     * that committer's hash.
     */
    public class IfsResponseCallback implements NetRequestCallback {
        private IfsResponseCallback() {}

        @Override
        public void onSuccess(String key, Object data) {
            UserTrackLogs.trackAdLog("o2o_expo_request_success", new String[]{SdkUtil.buildUTKvs(mArgs), buildUseCacheUT(mExpoUrl)});
            KeySteps.mark("o2o_expo_request_success", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl));
            sPendingFutures.remove(mReqHash);
            // The oldest hash is evicted before the new one is added, keeping the queue at its
            // cap.
            if (sCacheQueue.size() >= MAX_CACHE_QUEUE_SIZE) {
                sCacheQueue.poll();
            }
            sCacheQueue.offer(mReqHash);
        }

        @Override
        public void onTempFailed(String key, String msg) {
            // 重试的上报日志
            uploadTimingLog(key, msg, null);
        }

        @Override
        public void onFinalFailed(String key, String msg) {
            // The hash is not added to the queue here, so the same URL can be committed and sent
            // again.
            UserTrackLogs.trackAdLog("o2o_expo_request_fail", new String[]{SdkUtil.buildUTKvs(mArgs), buildUseCacheUT(mExpoUrl)});
            KeySteps.mark("o2o_expo_request_fail", SdkUtil.buildUTKvs(mArgs), "ifs=" + mExpoUrl, buildUseCacheUT(mExpoUrl), "error_code=" + key, "error_msg=" + msg);
            sPendingFutures.remove(mReqHash);
            uploadTimingLog(key, msg, null);
        }
    }

}
