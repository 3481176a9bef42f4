/*
 * Hands out one decrypted identity code per request from a local store of pre-fetched encrypted
 * codes, and contacts the server only when keys or codes are missing. startForResult calls
 * requestCode, which catches every Throwable. requestCode calls requestCodeWithGuard, which holds
 * the inherited lock so only one fetch runs at a time. That calls fetchPayCode, which does the
 * work. After a code is returned, sendCtuExecutor reports shown codes and codeUpdateExecutor
 * refills the store, both off the caller's thread. handleFetchError turns server return codes into
 * result bundles, both for the request itself and for the background refill.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;
import com.alipay.android.phone.inside.barcode.M2Manager;
import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.EncodeBizTokenInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyResult;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.barcode.util.StringUtil;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class IdentityCodeRequestService extends BarCodeCommonService {
    /**
     * Runs report tasks on at most two threads, and its queue has no set bound. The constructor
     * also lets core threads time out, so after 64 idle seconds the pool holds no threads.
     */
    private ThreadPoolExecutor sendCtuExecutor = new ThreadPoolExecutor(2, 2, 64, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
{
        // Each factory has its own counter, so threads are named sendctu-worker-0,
        // sendctu-worker-1 and so on in creation order.
        private AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "sendctu-worker-" + threadCounter.getAndIncrement());
        }
    });
    /**
     * Has a single thread, so background refills run one after another and never overlap each
     * other. Idle time-out is 120 seconds.
     */
    private ThreadPoolExecutor codeUpdateExecutor = new ThreadPoolExecutor(1, 1, 120, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new
 ThreadFactory() {
        private AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "codeupdate-worker-" + threadCounter.getAndIncrement());
        }
    });

    public IdentityCodeRequestService() {
        // Without these two calls, the core threads of both pools would stay alive for as long as
        // this service object lives, even when idle.
        sendCtuExecutor.allowCoreThreadTimeOut(true);
        codeUpdateExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        // The cast happens before requestCode's try block, so a parameter that is not a JSONObject
        // throws ClassCastException out of this method.
        return requestCode((JSONObject) params);
    }

    @Override
    protected String getServiceName() {
        return "idcoderequest";
    }

    /**
     * 获取付款码
     */
    public Bundle requestCode(JSONObject params) throws Exception {
        try {
            // Any Throwable is logged and becomes an EXCEPTION result with no data, including the
            // decryption failure that fetchPayCode rethrows. Callers of requestCode therefore get
            // a Bundle, not an exception.
            return requestCodeWithGuard(params);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().logException(logTag, "RequestCodeErr", e);
            return buildResultWithData(IdentityCodeRequestCode.EXCEPTION.getValue(), null);
        }
    }

    /**
     * not allow concurrency running
     */
    private Bundle requestCodeWithGuard(JSONObject params) throws Exception {
        // If another request holds the inherited lock, this one returns SINGLE_SERVICE at once
        // instead of waiting. The finally block releases the lock only after it was acquired, on
        // both normal return and exception.
        boolean haveLock = acquireLock();
        if (!haveLock) {
            return buildResult(IdentityCodeRequestCode.SINGLE_SERVICE.getValue());
        }
        try {
            return fetchPayCode(params);
        } finally {
            releaseLock();
        }
    }

    /**
     * Public and unguarded, so a direct caller bypasses the single-request lock. The steps run in
     * this order: sync server time; check tid and auth params; make sure a key config exists,
     * syncing it if not; take a cached code, or fetch a batch and take again; decrypt it; schedule
     * the follow-up tasks.
     */
    public Bundle fetchPayCode(JSONObject params) throws Exception {
        prepareRequest();
        ServerTimeSyncUtil.syncServerTime("IdentityCodeRequest");

        // optString returns an empty string for a missing key, so an absent authToken counts as no
        // auth token in the isEmpty checks below.
        String loginToken = params.optString("loginToken");
        String authToken = params.optString("authToken");
        String bizContent = params.optString("bizContent");
        String codePrefrence = params.optString("codeType");
        // canPay is true only when codeType equals the name of IDENTITY_BARCODE. Any other value,
        // including a missing one, asks for a code that cannot pay.
        boolean canPay = IdentityCodeTypeEnum.IDENTITY_BARCODE.getName().equals(codePrefrence);
        String bizToken = params.optString("outBizToken");
        String userId = params.optString("alipayUserId");

        //check param
        String tid = RunningConfig.getTid(false);
        // tid feeds the user config lookup below, so an empty tid stops the request before any key
        // sync or code fetch.
        if (TextUtils.isEmpty(tid)) {
            LoggerFactory.getExceptionLogger().logError(logTag, "tidEmptyEx");
            return buildResultWithData(IdentityCodeRequestCode.EXCEPTION.getValue(), null);
        }
        // checkAuthParams runs only when an authToken is supplied; requests that carry only a
        // login token skip it.
        if (!TextUtils.isEmpty(authToken) && !checkAuthParams(params)) {
            return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
        }

        M2Manager.M2UserConfig userConfig = M2Manager.getInstance().getUserConfig(userId, tid);
        // A null or incomplete config means keys must be synced first. After a successful sync the
        // config is read again, because the variable still holds the old object, which may be
        // null.
        if (userConfig == null || userConfig.isIncomplete()) {
            LoggerFactory.getBehaviorLogger().addEvent(logTag, BehaviorType.EVENT, "ECKeyIsEmpty");
            SyncEncryptKeyResult syncEncryptKeyResult = syncEncryptKey(userConfig, authToken, loginToken);
            if (syncEncryptKeyResult == null) {
                return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
            } else if (!syncEncryptKeyResult.success) {
                // Passes whether an authToken is present as isBackGro. That flag changes the
                // result only for return code 300001.
                return handleFetchError(syncEncryptKeyResult.retCode, userConfig, !TextUtils.isEmpty(authToken));
            } else {
                userConfig = M2Manager.getInstance().getUserConfig(userId, tid);
            }
        }

        M2Manager.M2Store store = M2Manager.getInstance().getStore(userConfig);
        // A non-null code from the local store means no network call is needed, and the fetch is
        // logged as offline.
        M2Manager.M2Code m2Code = store.pollCode(bizToken, canPay, userConfig);

        // removeBatch gets the opposite canPay flag. When it returns true, the logged pair is the
        // requested flag then its opposite, for example true|false for a payable request.
        if (store.removeBatch(bizToken, !canPay)) {
            LoggerFactory.getBehaviorLogger().addEventWithParam(logTag, BehaviorType.EVENT, "CodeCanPayChange", canPay + "|" + !canPay);
        }
        if (m2Code == null) {
            LoggerFactory.getBehaviorLogger().addEventWithParam(logTag, BehaviorType.EVENT, "CodeFetch", "online|" + canPay);
            // The fetch request holds a single entry for this bizToken and flag, carrying the
            // store's current batch version for that pair. After a successful fetch the store is
            // polled again.
            List<EncodeBizTokenInfo> changBatch = new ArrayList<>();
            EncodeBizTokenInfo encodeBizTokenInfo = new EncodeBizTokenInfo();
            encodeBizTokenInfo.extInfo = bizContent;
            encodeBizTokenInfo.canPay = canPay;
            encodeBizTokenInfo.bizToken = bizToken;
            encodeBizTokenInfo.batchId = store.getBatchVersion(bizToken, canPay);
            changBatch.add(encodeBizTokenInfo);
            FetchBatchM2CodesResult fetchBatchM2CodesResult = fetchBatchM2Codes(userConfig, authToken, loginToken, changBatch);
            if (fetchBatchM2CodesResult == null) {
                return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
            } else if (!fetchBatchM2CodesResult.success) {
                return handleFetchError(fetchBatchM2CodesResult.retCode, userConfig, !TextUtils.isEmpty(authToken));
            } else {
                m2Code = store.pollCode(bizToken, canPay, userConfig);
            }
        } else {
            LoggerFactory.getBehaviorLogger().addEventWithParam(logTag, BehaviorType.EVENT, "CodeFetch", "offline|" + canPay);
        }

        // If there is still no code, isReady decides the result: if it is true the batch counts as
        // used up and OVER_LIMIT is returned, otherwise a generic EXCEPTION.
        if (m2Code == null) {
            if (store.isReady(bizToken, canPay)) {
                LoggerFactory.getExceptionLogger().logError(logTag, "BatchOverLimitWR");
                return buildResult(IdentityCodeRequestCode.OVER_LIMIT.getValue());
            }
            LoggerFactory.getExceptionLogger().logError(logTag, "CodeFetchEx");
            return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
        }

        String otp;
        try {
            // The code's batchSeed must equal the config's clientPublic. A mismatch is thrown so
            // it takes the same path as a decryption failure.
            if (!TextUtils.equals(userConfig.clientPublic, m2Code.batchSeed)) {
                throw new IllegalArgumentException(userConfig.clientPublic + "|" + m2Code.batchSeed);
            }
            otp = new String(StringUtil.decryptCode(m2Code.displayCode, userConfig.clientPrivate, m2Code.code));
        } catch (Exception e) {
            // On a mismatch or decryption failure the user config is cleared before the exception
            // is rethrown. requestCode then turns the exception into an EXCEPTION result.
            M2Manager.getInstance().clearUserConfig(userConfig);
            LoggerFactory.getExceptionLogger().logErrorWithInfo(logTag, "CodeDecryptEx", e.getClass().getName());
            throw e;
        }
        Bundle otpBundle = new Bundle();
        otpBundle.putString("payCode", otp);
        // Only the first six characters of the code are logged, through getCodePrefix.
        LoggerFactory.getBehaviorLogger().addEventWithParam(logTag, BehaviorType.EVENT, "CodeFetchRes", "otp=" + getCodePrefix(otp) + ", batchId=" + m2Code.batchVersion);
        // Shown codes are reported only when canPay is true, but the refill check runs for both
        // kinds. Both tasks are queued, so the caller gets the code without waiting for them and
        // after the lock is released.
        if (canPay) {
            scheduleSendCtu(otp, m2Code.batchVersion, bizToken, canPay, userConfig);
        }
        scheduleFetchCode(bizToken, canPay, bizContent, userConfig, authToken, loginToken);
        return buildResultWithData(IdentityCodeRequestCode.SUCCESS.getValue(), otpBundle);
    }

    /**
     * Null, empty or six-or-fewer-character codes are logged as the literal "null". For example,
     * abcdefghij logs as abcdef, while abcdef itself logs as "null".
     */
    private String getCodePrefix(String code) {
        if (TextUtils.isEmpty(code) || code.length() <= 6) {
            return "null";
        }
        return code.substring(0, 6);
    }

    /**
     * Reports the shown code to the server together with earlier codes whose report failed. Those
     * earlier codes are kept as records in the store for this bizToken and flag.
     */
    private void scheduleSendCtu(final String payCode, final long batchId, final String bizToken, final boolean canPay, final M2Manager
.M2UserConfig userConfig) {
        sendCtuExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SendCtuRequest sendCtuRequest = new SendCtuRequest();
                    sendCtuRequest.scene = "barCode";
                    sendCtuRequest.batchId = String.valueOf(batchId);
                    sendCtuRequest.currShowCode = payCode;
                    JSONObject sceneInfo = new JSONObject();
                    sceneInfo.put("codeId", payCode);
                    sceneInfo.put("codeUpdateType", "passive");
                    sceneInfo.put("manageType", "update");
                    sendCtuRequest.sceneInfo = sceneInfo.toString();
                    M2Manager.M2Store store = M2Manager.getInstance().getStore(userConfig);
                    String[] records = store.getRecords(bizToken, canPay);
                    // Joins the records with commas and no trailing separator. For example,
                    // records [a, b] become "a,b" and an empty array gives an empty string.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0, size = records.length; i < size; i++) {
                        sb.append(records[i]);
                        if (i + 1 < size) {
                            sb.append(',');
                        }
                    }
                    sendCtuRequest.unReportM2Codes = sb.toString();
                    SendCtuResult sendCtuResult = BarcodeFacadeFactory.getFace2FacePayRpcService().sendCtu(sendCtuRequest);
                    LoggerFactory.getBehaviorLogger().addEventWithParam(logTag, BehaviorType.EVENT, "SendCtuRes", records.length + "|" + sendCtuResult.resultCode);
                    // The records are cleared once sendCtu returns, whatever its resultCode. They
                    // stay only if something throws before this line.
                    store.clearRecords(bizToken, canPay);
                } catch (Throwable e) {
                    // On any failure, including a null result that fails at the log line, the
                    // current code is added to the records so the next report carries it.
                    M2Manager.getInstance().getStore(userConfig).addRecord(bizToken, canPay, payCode);
                    LoggerFactory.getExceptionLogger().logException(logTag, "SendCtuEx", e);
                }
            }
        });
    }

    /**
     * Runs on the single codeUpdateExecutor thread after a code has been handed out. It returns
     * early while the store still has an available code for the pair. Otherwise it sends the same
     * single-entry batch request that fetchPayCode builds.
     */
    private void scheduleFetchCode(final String bizToken, final boolean canPay, final String bizContent, final M2Manager.M2UserConfig userConfig,
                                   final String authToken, final String loginToken) {
        codeUpdateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    M2Manager.M2Store store = M2Manager.getInstance().getStore(userConfig);
                    if (store.hasAvailableCode(bizToken, canPay)) {
                        return;
                    }

                    LoggerFactory.getBehaviorLogger().addEvent(logTag, BehaviorType.EVENT, "CodeFetchNeedUpdate");

                    List<EncodeBizTokenInfo> changBatch = new ArrayList<>();
                    EncodeBizTokenInfo encodeBizTokenInfo = new EncodeBizTokenInfo();
                    encodeBizTokenInfo.extInfo = bizContent;
                    encodeBizTokenInfo.canPay = canPay;
                    encodeBizTokenInfo.bizToken = bizToken;
                    encodeBizTokenInfo.batchId = store.getBatchVersion(bizToken, canPay);
                    changBatch.add(encodeBizTokenInfo);
                    FetchBatchM2CodesResult result = fetchBatchM2Codes(userConfig, authToken, loginToken, changBatch);

                    // The Bundle from handleFetchError is discarded; the call matters only for its
                    // side effects, which are onAuthInvalid for 300001 and clearing the user
                    // config for 300004. A null result skips the call and is logged as "null".
                    if (result != null) {
                        handleFetchError(result.retCode, userConfig, !TextUtils.isEmpty(authToken));
                    }
                    LoggerFactory.getBehaviorLogger().addEventWithParam(logTag, BehaviorType.EVENT, "FetchCodeBgResult", result ==  null ? "null" : String.valueOf(result.retCode));
                } catch (Throwable e) {
                    LoggerFactory.getExceptionLogger().logException(logTag, "FetchCodeBgEx", e);
                }
            }
        });
    }

    /**
     * Maps a server return code to a result Bundle; 10000 and any unlisted code give EXCEPTION.
     * With 300001, onAuthInvalid is called and the result is IdentityCodeRefreshCode.AUTH_INVALID
     * when isBackGro is true, EXCEPTION otherwise. With 300004, the user config is cleared. With
     * 300002, the result is AUTH_INVALID from IdentityCodeRequestCode.
     */
    Bundle handleFetchError(int retCode, M2Manager.M2UserConfig userConfig, boolean isBackGro) {
        switch (retCode) {
            case 10000:
                return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
            case 10002:
                return buildResult(IdentityCodeRequestCode.PARAMS_ILLEGAL.getValue());
            case 300001:
                onAuthInvalid();
                if (isBackGro) {
                    return buildResult(IdentityCodeRefreshCode.AUTH_INVALID.getValue());
                }
                return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
            case 300002:
                return buildResult(IdentityCodeRequestCode.AUTH_INVALID.getValue());
            case 300003:
                return buildResult(IdentityCodeRequestCode.BIZ_TOKEN_ERROR.getValue());
            case 300004:
                M2Manager.getInstance().clearUserConfig(userConfig);
                return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
            default:
                return buildResult(IdentityCodeRequestCode.EXCEPTION.getValue());
        }
    }

}
