/*
 * Gathers the data needed for a transfer login and reports it as a Bundle through the callback
 * passed to the two-argument start. That method prefills a result marked "failed" and asks the
 * transfer login service for account info. It then blocks the calling thread on a private lock for
 * up to 120 seconds, until the IPC response has stored the phone token in a side Bundle and called
 * notifyLock. Next it records the token in the TransferInfo singleton, checks that the token is
 * non-empty, and calls checkPhoneState, which sends a checkPhoneAvailable RPC and turns the reply
 * into the final result. The early exits and both RPC outcomes report through callBackResult, and
 * each step is written to the behavior log.
 */
package com.alipay.mobile.transfer.service;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.transferlogin.ITransferLoginCallback;
import com.alipay.android.phone.inside.api.transferlogin.ITransferLoginService;
import com.alipay.android.phone.inside.api.transferlogin.TransferLoginServiceManager;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.framework.ipc.IPCCallbackResponse;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.Util.TransferLogUtil;
import com.alipay.mobile.transfer.model.TransferInfo;
import com.alipay.mobile.transfer.rpc.MyPassDirectLoginFacade;
import com.alipay.mobile.transfer.rpc.vo.CheckPhoneAvailabelRequestPB;
import com.alipay.mobile.transfer.rpc.vo.CheckPhoneAvailableResultPB;
import com.alipay.mobile.transfer.rpc.vo.EntryStringString;
import com.alipay.mobile.transfer.rpc.vo.MapStringString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransferInfoService implements IInsideService<Bundle, Bundle> {
    private static final String TAG = "TransferInfoService";
    /**
     * Set by notifyLock under the lock and read by start under the same lock, so a callback that
     * finishes before start reaches the wait is not missed. start resets it to false before each
     * request.
     */
    private boolean hasNotify = false;
    /**
     * Saved by start and used both to run the IPC response step and to deliver the final result.
     */
    private IInsideServiceCallback<Bundle> mInsideServiceCallback;

    /**
     * Wakes the thread waiting in start. A null lock does nothing and leaves hasNotify unchanged.
     */
    final void notifyLock(Object lock) {
        if (lock != null) {
            synchronized (lock) {
                this.hasNotify = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * The single-argument start does nothing and startForResult always returns null; only the
     * callback form does any work.
     */
    public void start(Bundle params) throws Exception {
    }

    public Bundle startForResult(Bundle params) throws Exception {
        return null;
    }

    @Override
    public void start(IInsideServiceCallback<Bundle> callback, Bundle params) throws Exception {
        this.mInsideServiceCallback = callback;
        Map<String, String> startReserve = new HashMap<>();
        // When params is null the url is logged as an empty string; when params lacks the key,
        // getString yields null.
        startReserve.put("url", params != null ? params.getString("url") : "");
        TransferBehaviorLog.logBehavor("action", "Get_TransferInfo_Begin", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), null, startReserve, BehaviorType.EVENT);
        Bundle result = new Bundle();
        // The result starts as a failure carrying the device and session identifiers, so each
        // early return reports "failed" unless a later step overwrites code.
        result.putString("code", "failed");
        result.putString("uuid", TransferInfo.getInstance().getUuid());
        result.putString("productId", TransferCommonUtil.getProductId());
        result.putString("machineType", Build.MODEL);
        result.putString("ssoScene", TransferCommonUtil.getBizFrom());
        LoggerFactory.getLogger().info(TAG, "transfer login start service");
        ITransferLoginService loginService = TransferLoginServiceManager.getInstance().getTransferLoginService();
        if (loginService == null) {
            LoggerFactory.getLogger().info(TAG, "transfer login loginService == null");
            result.putString("msg", "transfer login loginService == null");
            callBackResult(result);
            return;
        }
        // params2 collects what the login callback delivers (url, offlineBundle, phoneToken) and
        // is read after the wait.
        final Bundle params2 = new Bundle();
        params2.putString("url", params == null ? "" : params.getString("url"));
        final Object tLock = new Object();
        this.hasNotify = false;
        loginService.getMCAccountInfo(TransferCommonUtil.getTransferAppId(), new ITransferLoginCallback() {
            @Override
            public void onComplted(Bundle offlineBundle) {
                final Bundle phoneTokenBundle = offlineBundle;
                // code is read once here and reused in the failure log inside onResponse. A null
                // bundle or a missing key gives -1.
                final int code = phoneTokenBundle != null ? phoneTokenBundle.getInt("code", -1) : -1;
                TransferLogUtil.debug(TAG, "transfer login callback -code -> " + code);
                // The bundle is handled inside an IPCCallbackResponse handed to the caller's
                // callback. The wait in start therefore ends only when onResponse runs there, or
                // when the timeout expires.
                mInsideServiceCallback.onCallback(new IPCCallbackResponse() {
                    @Override
                    public void onResponse() {
                        if (phoneTokenBundle != null) {
                            int resultCode = phoneTokenBundle.getInt("code", -1);
                            String msg = phoneTokenBundle.getString("msg");
                            Map<String, String> fetchReserve = new HashMap<>();
                            fetchReserve.put("url", params2.getString("url", ""));
                            fetchReserve.put("code", resultCode + "");
                            fetchReserve.put("msg", msg);
                            TransferBehaviorLog.logBehavor("action", "FetchUserToken", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", fetchReserve, BehaviorType.EVENT);
                        }
                        // When the bundle is missing or its token is empty, the offline bundle and
                        // whatever token exists (null or "") are still stored. The check after the
                        // wait then sees an empty token and fails.
                        if (phoneTokenBundle == null || TextUtils.isEmpty(phoneTokenBundle.getString("phoneToken"))) {
                            Map<String, String> failedReserve = new HashMap<>();
                            failedReserve.put("url", params2.getString("url", ""));
                            failedReserve.put("failedCode", code + "");
                            TransferBehaviorLog.logBehavor("action", "Get_UserId_Failed", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", failedReserve, BehaviorType.EVENT);
                            params2.putBundle("offlineBundle", phoneTokenBundle);
                            params2.putString("phoneToken", phoneTokenBundle != null ? phoneTokenBundle.getString("phoneToken") : "");
                            notifyLock(tLock);
                            return;
                        }
                        params2.putBundle("offlineBundle", phoneTokenBundle);
                        params2.putString("phoneToken", phoneTokenBundle.getString("phoneToken"));
                        TransferLogUtil.debug(TAG, "transfer login loginService remoteFuture offLine");
                        Map<String, String> successReserve = new HashMap<>();
                        // Only the fixed text "encrypt" goes into the log map under phoneToken,
                        // not the token itself.
                        successReserve.put("phoneToken", "encrypt");
                        TransferBehaviorLog.logBehavor("action", "Get_UserId_Success", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", successReserve, BehaviorType.EVENT);
                        notifyLock(tLock);
                    }
                });
            }
        });
        // wait at most two minutes for the account info callback
        synchronized (tLock) {
            // If the callback already ran, hasNotify is true and the wait is skipped. Otherwise
            // the wait ends on notifyAll or on timeout, and execution goes on either way. After a
            // timeout params2 holds no phoneToken, so checkParams fails and code becomes "-1". An
            // interrupt throws InterruptedException out of start with no callback.
            if (!this.hasNotify) {
                tLock.wait(120000L);
            }
        }
        result.putString("ipOutside", params2.getString("ip"));
        // The token is stored in TransferInfo before it is validated, so an empty or null token is
        // recorded too.
        TransferInfo.getInstance().setPhoneToken(params2.getString("phoneToken"));
        TransferInfo.getInstance().setIp(params2.getString("ip"));
        // checkParams fails here only for a null or empty phoneToken, since params2 itself is
        // never null.
        if (!checkParams(params2)) {
            TransferBehaviorLog.logBehavor("action", "Get_TransferInfo_PhoneToken_Failed", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", null, BehaviorType.EVENT);
            LoggerFactory.getLogger().info(TAG, "transfer login loginService 参数 error ：" + params2.toString());
            result.putString("code", "-1");
            result.putString("msg", "transfer login loginService params error");
            callBackResult(result);
            return;
        }
        // Any Throwable from checkPhoneState, such as an RPC failure or a null resultCode, is
        // reported with msg "check phone error". code keeps whatever value result holds at the
        // throw, which is "failed" when the RPC call itself throws. Keys already put into result
        // stay in it.
        try {
            checkPhoneState(result, params2);
        } catch (Throwable e) {
            LoggerFactory.getLogger().error(TAG, "transfer login check phone error :", e);
            result.putString("msg", "check phone error");
            Map<String, String> failedReserve = new HashMap<>();
            failedReserve.put("code", "check phone state Exception");
            failedReserve.put("msg", e.toString());
            TransferBehaviorLog.logBehavor("action", "Get_TransferInfo_Failed", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", failedReserve, BehaviorType.EVENT);
            callBackResult(result);
        }
    }

    /**
     * Builds a checkPhoneAvailable request from the phone token, biz scene and uuid, plus an
     * extParams map whose single entry is the domain of the url. It sends the request
     * synchronously through the RPC proxy and fills result from the reply. It ends in
     * callBackResult on both outcomes unless it throws.
     */
    private void checkPhoneState(Bundle result, Bundle params) {
        LoggerFactory.getLogger().info(TAG, "transfer login loginService params ：" + params.getString("url"));
        MyPassDirectLoginFacade rpcProxy = CommonServiceFactory.getInstance().getRpcService().getRpcProxy(MyPassDirectLoginFacade.class);
        String url = params != null ? params.getString("url") : "";
        CheckPhoneAvailabelRequestPB checkPhoneRequest = new CheckPhoneAvailabelRequestPB();
        checkPhoneRequest.phoneToken = params.getString("phoneToken");
        checkPhoneRequest.ssoScene = TransferCommonUtil.getBizFrom();
        checkPhoneRequest.uuid = TransferInfo.getInstance().getUuid();
        result.putString("uuid", TransferInfo.getInstance().getUuid());
        result.putString("ipOutside", params.getString("ip"));
        result.putString("ssoScene", TransferCommonUtil.getBizFrom());
        checkPhoneRequest.extParams = new MapStringString();
        // entries is assigned a new ArrayList directly rather than through fillTagValue, so it
        // stays mutable for the add below.
        checkPhoneRequest.extParams.entries = new ArrayList<>();
        EntryStringString domain = new EntryStringString();
        domain.key = "domain";
        domain.value = TransferCommonUtil.getDomainFromUrl(url);
        checkPhoneRequest.extParams.entries.add(domain);
        CheckPhoneAvailableResultPB checkPhoneResult = rpcProxy.checkPhoneAvailable(checkPhoneRequest);
        // userLabel and phoneNo are copied into result before the code check, so a failed reply
        // still carries them.
        result.putString("userLabel", checkPhoneResult.userLabel);
        result.putString("phoneNo", checkPhoneResult.phoneNo);
        if (!TextUtils.isEmpty(checkPhoneResult.phoneToken)) {
            TransferInfo.getInstance().setPhone(checkPhoneResult.phoneToken);
        }
        // 1000 is the only resultCode treated as success, and unboxing throws NullPointerException
        // if the reply has no resultCode. Example: resultCode 1000 gives code "success", while any
        // other value such as 2001 gives code "2001" and msg from resultMsg.
        if (1000 == checkPhoneResult.resultCode.intValue()) {
            LoggerFactory.getLogger().info(TAG, "transfer login checkPhoneState success ：" + checkPhoneResult.resultCode);
            TransferInfo.getInstance().setPhone(checkPhoneResult.phoneNo);
            TransferInfo.getInstance().setPhoneToken(checkPhoneResult.phoneToken);
            result.putString("code", "success");
            result.putString("phoneNo", checkPhoneResult.phoneNo);
            // The returned phoneToken is the one sent in the request, while TransferInfo now holds
            // the token from the reply.
            result.putString("phoneToken", checkPhoneRequest.phoneToken);
            TransferBehaviorLog.logBehavor("action", "Get_TransferInfo_Success", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), checkPhoneResult.userLabel, null, BehaviorType.EVENT);
            callBackResult(result);
            return;
        }
        LoggerFactory.getLogger().info(TAG, "transfer login checkPhoneState failed ：" + checkPhoneResult.resultCode);
        result.putString("code", "" + checkPhoneResult.resultCode);
        result.putString("msg", checkPhoneResult.resultMsg);
        Map<String, String> failedTransferReserve = new HashMap<>();
        failedTransferReserve.put("code", "" + checkPhoneResult.resultCode);
        failedTransferReserve.put("msg", checkPhoneResult.resultMsg);
        // On failure the behavior event depends on userLabel. An empty label logs
        // Get_TransferInfo_Failed, and a non-empty one logs Get_TransferInfo_Success with the
        // failure code and msg in the reserve map.
        if (TextUtils.isEmpty(checkPhoneResult.userLabel)) {
            TransferBehaviorLog.logBehavor("action", "Get_TransferInfo_Failed", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", failedTransferReserve, BehaviorType.EVENT);
        } else {
            TransferBehaviorLog.logBehavor("action", "Get_TransferInfo_Success", TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), checkPhoneResult.userLabel, failedTransferReserve, BehaviorType.EVENT);
        }
        callBackResult(result);
    }

    /**
     * True only for a non-null bundle whose phoneToken is neither null nor empty.
     */
    private boolean checkParams(Bundle bundle) {
        return (bundle == null || TextUtils.isEmpty(bundle.getString("phoneToken"))) ? false : true;
    }

    /**
     * Delivers the result through onComplted. With no callback set, the result is dropped
     * silently.
     */
    private void callBackResult(Bundle result) {
        if (this.mInsideServiceCallback != null) {
            this.mInsideServiceCallback.onComplted(result);
        }
    }
}
