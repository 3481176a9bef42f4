/*
 * Refreshes the locally stored batch identity codes for a user and returns an
 * IdentityCodeRefreshCode value in a Bundle. Calls are serialized through a lock from the base
 * class. Inside it, the flow checks the tid and auth parameters and syncs the encryption key if
 * the user config has none. It then picks the codes to fetch: either those listed in bizTokenList
 * that lack a valid local copy, or, with no list, every local batch code. Server failures are
 * mapped through handleRefreshError, and any exception thrown anywhere becomes EXCEPTION.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.alipay.android.phone.inside.barcode.M2Manager;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.EncodeBizTokenInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyResult;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份码刷新接口
 */
public class IdentityCodeRefreshService extends BarCodeCommonService {
    @Override
    public Object startForResult(Object input) throws Exception {
        return refresh((JSONObject) input);
    }

    /**
     * Catches exceptions from the whole flow, including JSONException from a malformed
     * bizTokenList, and reports them as EXCEPTION instead of throwing.
     */
    public Bundle refresh(JSONObject paramsJson) throws Exception {
        try {
            return refreshSerialized(paramsJson);
        } catch (Exception exp) {
            LoggerFactory.getExceptionLogger().logException(tag, "IDCodeRefreshEx", exp);
            return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
        }
    }

    private Bundle refreshSerialized(JSONObject paramsJson) throws Exception {
        // If another refresh holds the lock, this call returns SINGLE_SERVICE at once; the finally
        // block releases the lock only when it was acquired here.
        if (!tryAcquireLock()) {
            return buildResult(IdentityCodeRefreshCode.SINGLE_SERVICE.getValue());
        }
        try {
            return doRefresh(paramsJson);
        } finally {
            releaseLock();
        }
    }

    public Bundle doRefresh(JSONObject paramsJson) throws Exception {
        // 同步一下时间
        ServerTimeSyncUtil.sync("IdentityCodeRefresh");
        // 取值
        String loginToken = paramsJson.optString("loginToken");
        String authToken = paramsJson.optString("authToken");
        String alipayUserId = paramsJson.optString("alipayUserId");
        String bizTokenList = paramsJson.optString("bizTokenList");
        // tid，失败是EXCEPTION
        String tid = RunningConfig.getTid(false);
        if (TextUtils.isEmpty(tid)) {
            LoggerFactory.getExceptionLogger().logError(tag, "tidEmptyEx");
            return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
        }
        // authToken，失败是EXCEPTION
        if (!TextUtils.isEmpty(authToken) && !checkParams(paramsJson)) {
            return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
        }
        // check key，失败是EXCEPTION
        M2Manager.M2UserConfig userConfig = M2Manager.getInstance().getUserConfig(alipayUserId, tid);
        // A missing config is handled like a config with no key. After a successful sync, the
        // config is read again so later steps use the state from after the sync.
        if (userConfig == null || userConfig.isKeyEmpty()) {
            LoggerFactory.getBehaviorLogger().event(tag, BehaviorType.EVENT, "ECKeyIsEmpty");
            SyncEncryptKeyResult syncEncryptKeyResult = syncEncryptKey(userConfig, authToken, loginToken);
            if (syncEncryptKeyResult == null) {
                return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
            }
            if (!syncEncryptKeyResult.success) {
                // hasAuthToken decides how handleRefreshError treats the reset case.
                return handleRefreshError(syncEncryptKeyResult.retCode, userConfig, !TextUtils.isEmpty(authToken));
            }
            userConfig = M2Manager.getInstance().getUserConfig(alipayUserId, tid);
        }
        // 申请batch，失败是EXCEPTION
        M2Manager.M2Store m2Store = M2Manager.getInstance().getStore(userConfig);
        List<EncodeBizTokenInfo> updatingCodes = new ArrayList<>();
        Set<String> invalidCodes = new HashSet<>();
        if (!TextUtils.isEmpty(bizTokenList)) {
            updatingCodes = parseBizTokens(bizTokenList, m2Store);
        }
        List<EncodeBizTokenInfo> needRefreshCodes = new ArrayList<>();
        // An empty or absent bizTokenList means every locally stored batch code is fetched again.
        if (updatingCodes.isEmpty()) {
            List<EncodeBizTokenInfo> localCodes = toTokenInfos(m2Store.getBatchCodes());
            needRefreshCodes.addAll(localCodes);
            LoggerFactory.getBehaviorLogger().eventWithParam(tag, BehaviorType.EVENT, "RefreshLocal", "size=" + localCodes.size());
        } else {
            // 需要本地移除的码
            for (EncodeBizTokenInfo updateCode : updatingCodes) {
                // Only listed codes without a valid local copy are fetched, but every listed
                // code's key goes into invalidCodes.
                if (!m2Store.hasValidCode(updateCode.bizToken, updateCode.canPay)) {
                    updateCode.batchId = m2Store.getBatchId(updateCode.bizToken, updateCode.canPay);
                    needRefreshCodes.add(updateCode);
                }
                invalidCodes.add(M2Manager.buildKey(updateCode.bizToken, updateCode.canPay));
            }
            LoggerFactory.getBehaviorLogger().eventWithParam(tag, BehaviorType.EVENT, "RefreshUpdate", "size=" + needRefreshCodes.size());
        }
        // rpc batch
        if (!needRefreshCodes.isEmpty()) {
            FetchBatchM2CodesResult batchResult = fetchBatchCodes(userConfig, authToken, loginToken, needRefreshCodes);
            if (batchResult == null) {
                return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
            } else if (!batchResult.success) {
                return handleRefreshError(batchResult.retCode, userConfig, !TextUtils.isEmpty(authToken));
            } else if (!updatingCodes.isEmpty()) {// 更新本地失效
                m2Store.updateCodes(invalidCodes);
            }
        } else {// 无需刷新
            LoggerFactory.getBehaviorLogger().event(tag, BehaviorType.EVENT, "IDCodeRefreshSkip");
        }
        return buildResult(IdentityCodeRefreshCode.SUCCESS.getValue());
    }

    private Bundle handleRefreshError(int retCode, M2Manager.M2UserConfig m2UserConfig, boolean hasAuthToken) {
        // Unknown retCodes fall to default and yield EXCEPTION.
        switch (retCode) {
            case 300001:// 重置状态，有authToken时返回AUTH_INVALID，否则EXCEPTION
                // resetState clears state in both branches; only the returned code depends on
                // whether an authToken was sent.
                resetState();
                if (hasAuthToken) {
                    return buildResult(IdentityCodeRefreshCode.AUTH_INVALID.getValue());
                } else {
                    return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
                }
            case 300002:// AUTH_INVALID
                return buildResult(IdentityCodeRefreshCode.AUTH_INVALID.getValue());
            case 10002: // PARAMS_ILLEGAL
                return buildResult(IdentityCodeRefreshCode.PARAMS_ILLEGAL.getValue());
            case 300003:// 业务令牌错 BIZ_TOKEN_ERROR
                return buildResult(IdentityCodeRefreshCode.BIZ_TOKEN_ERROR.getValue());
            case 300004:// 注销M2 EXCEPTION
                // There is no return or break here, so after clearing the user config control
                // falls into default and returns EXCEPTION.
                M2Manager.getInstance().clearUserConfig(m2UserConfig);
            default:
                return buildResult(IdentityCodeRefreshCode.EXCEPTION.getValue());
        }
    }

    /**
     * Copies bizToken, canPay, extInfo and batchId from each stored batch code into a request
     * item; an empty input gives an empty list.
     */
    List<EncodeBizTokenInfo> toTokenInfos(List<M2Manager.M2BatchCode> batchCodes) {
        List<EncodeBizTokenInfo> tokenInfos = new ArrayList<>();
        for (M2Manager.M2BatchCode batchCode : batchCodes) {
            EncodeBizTokenInfo tokenInfo = new EncodeBizTokenInfo();
            tokenInfo.bizToken = batchCode.bizToken;
            tokenInfo.canPay = batchCode.canPay;
            tokenInfo.extInfo = batchCode.extInfo;
            tokenInfo.batchId = batchCode.batchId;
            tokenInfos.add(tokenInfo);
        }
        return tokenInfos;
    }

    List<EncodeBizTokenInfo> parseBizTokens(String bizTokenList, M2Manager.M2Store m2Store) throws JSONException {
        JSONArray bizTokenJsonList = new JSONArray(bizTokenList);
        List<EncodeBizTokenInfo> tokens = new ArrayList<>();
        // Each element must be a JSON object with bizToken and codeType, or
        // getString/getJSONObject throws and the whole refresh ends as EXCEPTION.
        for (int i = 0; i < bizTokenJsonList.length(); i++) {
            JSONObject jsonObject = bizTokenJsonList.getJSONObject(i);
            EncodeBizTokenInfo tokenInfo = new EncodeBizTokenInfo();
            tokenInfo.bizToken = jsonObject.getString("bizToken");
            String codeType = jsonObject.getString("codeType");
            // canPay is true only when codeType exactly equals the IDENTITY_BARCODE name; any
            // other type gives false.
            tokenInfo.canPay = IdentityCodeTypeEnum.IDENTITY_BARCODE.getName().equals(codeType);
            // bizContent is optional; optString returns an empty string when it is absent.
            tokenInfo.extInfo = jsonObject.optString("bizContent");
            // The batch id is looked up by the (bizToken, canPay) pair, so the same token under
            // the two code types maps to different stored entries.
            tokenInfo.batchId = m2Store.getBatchId(tokenInfo.bizToken, tokenInfo.canPay);
            tokens.add(tokenInfo);
        }
        return tokens;
    }

    @Override
    protected String getBizType() {
        return "idcoderefresh";
    }

}
