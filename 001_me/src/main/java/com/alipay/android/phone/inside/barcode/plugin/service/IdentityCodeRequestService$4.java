/*
 * Fetches a new batch of codes in the background, but only when the local store has no usable code
 * for this bizToken and canPay pair. It builds a one-entry request carrying the caller's biz
 * content, the pair and the store's current batch version. It then calls the service's fetch
 * method and passes any return code to the service's error handling. The outcome is logged either
 * way, and any exception is caught and logged.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.M2Manager;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.EncodeBizTokenInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesResult;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.ArrayList;
import java.util.List;

public class IdentityCodeRequestService$4 implements Runnable {
    final IdentityCodeRequestService service;
    final M2Manager.M2UserConfig userConfig;
    final String bizToken;
    final boolean canPay;
    final String bizContent;
    final String authToken;
    final String loginToken;

    IdentityCodeRequestService$4(IdentityCodeRequestService service, M2Manager.M2UserConfig userConfig, String bizToken, boolean canPay, String bizContent, String authToken, String loginToken) {
        this.service = service;

        this.userConfig = userConfig;
        this.bizToken = bizToken;
        this.canPay = canPay;
        this.bizContent = bizContent;
        this.authToken = authToken;
        this.loginToken = loginToken;
    }

    @Override
    public void run() {
        try {
            M2Manager.M2Store m2Store = M2Manager.getInstance().getStore(userConfig);
            // The early return skips both the fetch and all logging.
            if (m2Store.hasAvailableCode(bizToken, canPay)) {
                return;
            }

            LoggerFactory.getBehaviorLogger().addBehavior(service.logTag, BehaviorType.EVENT, "CodeFetchNeedUpdate");

            List<EncodeBizTokenInfo> tokens = new ArrayList<EncodeBizTokenInfo>();
            EncodeBizTokenInfo reqTokenInfo = new EncodeBizTokenInfo();
            reqTokenInfo.extInfo = bizContent;
            reqTokenInfo.canPay = canPay;
            reqTokenInfo.bizToken = bizToken;

            // Takes the store's current batch version for the same pair that was checked above.
            reqTokenInfo.batchId = m2Store.getBatchVersion(bizToken, canPay);
            tokens.add(reqTokenInfo);

            // The list always holds exactly one token entry.
            FetchBatchM2CodesResult updatedResult = service.fetchM2Codes(
                    userConfig, authToken, loginToken, tokens);
            // A null result skips error handling but is still logged below as "null".
            if (updatedResult != null) {
                service.handleFetchError(updatedResult.retCode, userConfig,
                        !TextUtils.isEmpty(this.authToken));
            }
            LoggerFactory.getBehaviorLogger().addBehaviorWithParam(service.logTag, BehaviorType.EVENT, "FetchCodeBgResult",
                    updatedResult == null ? "null" : String.valueOf(updatedResult.retCode));
        } catch (Throwable e) {
            // Exceptions from the store, the fetch and the error handling all end here, so run
            // never throws to its caller.
            LoggerFactory.getExceptionLogger().addException(service.logTag, "FetchCodeBgEx", e);
        }
    }
}
