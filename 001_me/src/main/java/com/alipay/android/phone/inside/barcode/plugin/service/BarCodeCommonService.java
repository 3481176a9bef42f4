/*
 * Base class for barcode services, giving subclasses shared helpers: an account-uniformity check,
 * a process-wide busy flag, and two RPC flows. The first flow syncs a fresh EC key and the second
 * fetches batches of M2 codes into the local store. syncEncryptKey2 saves the new key into the
 * user's M2 config on success. fetchM2Codes later compares the server's clientEncryptionKey
 * against that saved value before storing anything, so a key sync must have succeeded before codes
 * are accepted. Results go back as Bundles with a resultCode and an optional barcode Bundle.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.M2Manager;
import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.BizTokenCodeInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.EncodeBizTokenInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyResult;
import com.alipay.android.phone.inside.barcode.util.BarcodeSSL;
import com.alipay.android.phone.inside.barcode.util.M2Util;
import com.alipay.android.phone.inside.barcode.util.StringUtil;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class BarCodeCommonService extends AbstractInsideService<JSONObject, Bundle> {

    /**
     * Initialized during construction through an abstract call, so getLogTag runs before the
     * subclass's own field initializers and must not rely on them.
     */
    protected final String logTag = getLogTag();
    /**
     * Static, so one flag is shared by every subclass and instance in the process; tryAcquireLock
     * and releaseLock are its only writers.
     */
    private static final AtomicBoolean inProgress = new AtomicBoolean(false);

    protected abstract String getLogTag();

    protected boolean ensureAccountUniformity(JSONObject param) {
        try {
            // Writes reLogin into the caller's own JSONObject, so the flag stays set on param
            // after this returns.
            param.put("reLogin", true);

            Bundle result = (Bundle) ServiceExecutor.executeForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", param);
            boolean success = result.getBoolean("uniformity", false);
            boolean reLoginResult = result.getBoolean("reLoginResult", false);
            LoggerFactory.getBehaviorLogger().recordBehavior(logTag, BehaviorType.EVENT, "BarcodeAccountUniformity|" + success);
            // Passes when the accounts already match or when the uniformity service's relogin
            // succeeded.
            return success || reLoginResult;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("inside_" + logTag, e);
        }
        // a failed check does not block the caller
        return true;
    }

    protected boolean tryAcquireLock() {
        // Returns true only for the caller that flips false to true, and every other caller gets
        // false until releaseLock runs; callers must reach releaseLock on every path or the flag
        // stays set.
        return inProgress.compareAndSet(false, true);
    }

    protected void releaseLock() {
        inProgress.set(false);
    }

    protected SyncEncryptKeyResult syncEncryptKey2(M2Manager.M2UserConfig m2UserConfig, String accessTokenHash, String bizLoginToken) {
        // Key generation failure returns null before any request is sent, so callers see null both
        // for this case and for a null RPC result.
        BarcodeSSL.ECKeyPair keyPair = BarcodeSSL.genSecp256k1ECKeyPair();
        if (keyPair == null) {
            LoggerFactory.getExceptionLogger().addErrorEvent(logTag, "GenECKeyEx");
            return null;
        }
        SyncEncryptKeyRequest request = new SyncEncryptKeyRequest();
        if (!TextUtils.isEmpty(accessTokenHash)) {
            request.accessTokenHash = StringUtil.hash(accessTokenHash);
        }
        request.bizLoginToken = bizLoginToken;
        request.userId = m2UserConfig.appId;
        request.tid = m2UserConfig.userId;
        request.encryptionKey = keyPair.getEncodedPrivateKey();

        SyncEncryptKeyResult result = BarcodeFacadeFactory.getFace2FacePayRpcService().syncEncryptKey(request);
        LoggerFactory.getBehaviorLogger().recordBehavior(logTag, BehaviorType.EVENT, "ECKeySync|" + (result == null ? "null" : result.retCode));

        // The stored config is updated only when the server reports success; on failure the
        // freshly generated pair is discarded and the old config stays.
        if (result != null && result.success) {
            m2UserConfig.clientPrivate = keyPair.publicKey;
            m2UserConfig.clientPublic = request.encryptionKey;
            // 更新秘钥对
            M2Manager.getInstance().saveConfig(m2UserConfig);
            LoggerFactory.getTraceLogger().info("ECKeyReport", "clientPublic=" + m2UserConfig.clientPublic);
        }
        return result;
    }

    protected FetchBatchM2CodesResult fetchM2Codes(M2Manager.M2UserConfig m2UserConfig, String accessTokenHash, String bizLoginToken, List<EncodeBizTokenInfo> encodeBizTokenInfos) {
        FetchBatchM2CodesRequest request = new FetchBatchM2CodesRequest();
        if (!TextUtils.isEmpty(accessTokenHash)) {
            request.accessTokenHash = StringUtil.hash(accessTokenHash);
        }
        request.bizIdentifier = StaticConfig.getBizIdentifier();
        request.bizLoginToken = bizLoginToken;
        request.userId = m2UserConfig.appId;
        request.tid = m2UserConfig.userId;
        request.encodeBizTokens = encodeBizTokenInfos;

        FetchBatchM2CodesResult result = BarcodeFacadeFactory.getFace2FacePayRpcService().fetchBatchM2Codes(request);
        LoggerFactory.getBehaviorLogger().recordBehavior(logTag, BehaviorType.EVENT, "FetchIdCodeResult|" + (result == null ? "null" : result.retCode));

        // Indexes the requested tokens by bizToken so each returned code info can be matched back
        // when building batches; a repeated bizToken keeps the last entry. encodeBizTokenInfos
        // must be non-null, since it is iterated after the RPC.
        Map<String, EncodeBizTokenInfo> requestMap = new HashMap<String, EncodeBizTokenInfo>();
        for (EncodeBizTokenInfo item : encodeBizTokenInfos) {
            requestMap.put(item.bizToken, item);
        }

        if (result != null && result.success && result.bizTokenCodeInfos != null && !result.bizTokenCodeInfos.isEmpty()) {
            // A server key that differs from the saved clientPublic means the local config no
            // longer matches, so the config is removed and nothing is stored; the user-id check
            // after it returns null without removing anything.
            if (!TextUtils.equals(result.clientEncryptionKey, m2UserConfig.clientPublic)) {
                M2Manager.getInstance().removeConfig(m2UserConfig);

                LoggerFactory.getExceptionLogger().addError(logTag, "ECPKeyEx", result.clientEncryptionKey + "|" + m2UserConfig.clientPublic);
                return null;
            }
            if (!TextUtils.equals(m2UserConfig.appId, result.userId)) {
                LoggerFactory.getExceptionLogger().addError(logTag, "UserIdCheckEx", result.userId + "|" + m2UserConfig.appId);
                return null;
            }
            M2Manager.M2Store m2Store = M2Manager.getInstance().getStore(m2UserConfig);
            for (BizTokenCodeInfo item : result.bizTokenCodeInfos) {
                M2Manager.M2BatchCode batchCode = M2Util.buildBatchCode(item, requestMap);
                // Each batch records the server key it was issued under as its sessionId.
                batchCode.sessionId = result.clientEncryptionKey;
                m2Store.saveBatch(batchCode);

                LoggerFactory.getTraceLogger().info("CodeFetch", "saves, batchId=" + batchCode.version + ", expireTime=" + batchCode.expireTime + ", size=" + batchCode.codes.size());
            }
        }

        // Returned even when unsuccessful or empty, in which case nothing was saved.
        return result;
    }

    protected void reportSdkInfo() {
        LoggerFactory.getBehaviorLogger().recordBehavior(logTag, BehaviorType.EVENT, "BarcodeReportSDKInfo");
        ServiceExecutor.execute("com.alipay.android.phone.inside.PHONE_CASHIER_REPORT", null);
    }

    protected Bundle buildResult(String resultCode) {
        return buildResultWithBarcode(resultCode, null);
    }

    protected Bundle buildResultWithBarcode(String resultCode, Bundle barcodeData) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        // barcodeData may be null, as buildResult passes it, which leaves the barcode entry null.
        result.putBundle("barcode", barcodeData);
        return result;
    }

    protected void clearTid() {
        Bundle param = new Bundle();
        param.putString("bizAction", "bizActionClearTid");
        try {
            ServiceExecutor.executeForResult("CASHEIR_PLUGIN_TID_ACTION", param);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "ClearTidEx", e);
        }
    }
}
