/*
 * Manages an on-device payment code: updateOtp stores a snapshot of environment parameters and a
 * token seed in the security guard stores. createBarcode then generates nothing unless that
 * snapshot still matches the current parameters; if it does, it asks the safe-token component for
 * a one-time code bound to server-adjusted time and an optional channel index. generateBarcode
 * wraps that code with channel display data from CodeConfigManager, while canGenerate, hasSeed and
 * deleteSeed probe or clear the stored seed state. The seed and snapshot live under BarcodeChecker
 * keys, so updateOtp must succeed before any code can be produced. The remaining public methods
 * forward pay-result queries and acknowledgements to BarcodePayRequest.
 */
package com.alipay.android.phone.inside.barcode;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest;
import com.alipay.android.phone.inside.barcode.util.BarcodeChecker;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.security.safetoken.SGSafeTokenUtils;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码支付管理器
 */
public class OtpManager {
    private static transient IpChange $ipChange;

    /**
     * Single shared instance, built in the static block below; the constructor is private, so
     * getInstance is the only way in.
     */
    private final static OtpManager instance;

    static {
        ReportUtil.addClassCallTime(-1637429620);
        instance = new OtpManager();
    }

    /**
     * Read once when the singleton is constructed during class initialization and never refreshed,
     * so it holds whatever LauncherApplication returned at that moment.
     */
    private final Application application = LauncherApplication.getApplication();

    public static OtpManager getInstance() {
        // When AndroidInstantRuntime supports $ipChange for this id, the whole call is handed to
        // $ipChange.ipc$dispatch with the receiver and arguments packed in an Object array, and
        // its result is returned; every method in this class opens with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "160246")) {
            return (OtpManager) $ipChange.ipc$dispatch("160246", new Object[0]);
        }
        return instance;
    }

    private OtpManager() {
    }

    /**
     * Saves the seed as the token under the OTP token key; when update is true it first overwrites
     * the stored check-parameter snapshot with the current parameters. With update false an
     * existing snapshot is kept, and if none exists, later generation fails in precheckEnv.
     * Returns false on any Throwable, and the snapshot write may already have happened by then.
     */
    public boolean updateOtp(boolean update, String seed) {
        if (AndroidInstantRuntime.support($ipChange, "160250")) {
            return (Boolean) $ipChange.ipc$dispatch("160250", new Object[]{this, Boolean.valueOf(update), seed});
        }
        try {
            IDynamicDataStoreComponent dynamicDataStoreComponent = SecurityGuardManager.getInstance(application)
                    .getDynamicDataStoreComp();
            if (update) {
                dynamicDataStoreComponent.putString(BarcodeChecker.getOtpCheckParamsKey(), BarcodeChecker.getParamsJson());
            }
            String tokenKey = BarcodeChecker.getOtpTokenKey();
            SGSafeTokenUtils.saveTokenWithAuthCode(application, tokenKey, seed);
            LoggerFactory.getTraceLogger().debug("inside", "OtpManager::updateOtp > success");
            return true;
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("otp", "UpdateOtpEx", e);
        }
        return false;
    }

    /**
     * Answers by actually running createBarcode with the default channel, so it has the same
     * logging side effects as a real generation. Every precheck or generation exception is
     * swallowed, and only a non-empty code yields true.
     */
    public boolean canGenerate() {
        if (AndroidInstantRuntime.support($ipChange, "160296")) {
            return ((Boolean) $ipChange.ipc$dispatch("160296", new Object[]{this})).booleanValue();
        }
        String barcode = "";
        try {
            CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(application, ChannelPolicy.DEFAULT);
            barcode = createBarcode(codeConfig == null ? "" : codeConfig.getChannelIndex());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("inside", e);
        }
        return !TextUtils.isEmpty(barcode);
    }

    /**
     * Synchronized so concurrent requests do not interleave generation with the last-code and
     * default-config updates. A missing CodeConfig turns every display field into an empty string
     * and drops the channel index from the OTP input. Exceptions from createBarcode escape before
     * the bundle is built or setLastCodeInfo runs.
     */
    public synchronized Bundle generateBarcode(String policy) throws PrecheckUniformityException,
            PrecheckParamsException, SGGenerateException {
        if (AndroidInstantRuntime.support($ipChange, "160282")) {
            return (Bundle) $ipChange.ipc$dispatch("160282", new Object[]{this, policy});
        }
        CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfigByPolicy(application, policy);
        String channelIndex = codeConfig == null ? "" : codeConfig.getChannelIndex();
        String channelFullName = codeConfig == null ? "" : codeConfig.getChannelFullName();
        String channelTips = codeConfig == null ? "" : codeConfig.getChannelTips();
        String channelLogo = codeConfig == null ? "" : codeConfig.getLogoUrl();
        String barcode = createBarcode(channelIndex);
        Bundle bundle = new Bundle();
        bundle.putString("payCode", barcode);
        bundle.putString("channelFullName", channelFullName);
        bundle.putString("channelTips", channelTips);
        bundle.putString("logoUrl", channelLogo);

        // Recorded even when createBarcode returned an empty string, because that case only logs
        // and does not throw.
        CodeConfigManager.getInstance().setLastCodeInfo(barcode, codeConfig);

        // Only the default policy triggers a refresh of the default code config, and the refresh
        // is skipped while the barcodeChannelDegrade switch is the string "true".
        if (TextUtils.equals(policy, ChannelPolicy.DEFAULT.getValue())) {
            LoggerFactory.getBehaviorLogger().recordBehavior("barcode", BehaviorType.EVENT, "ChannelPolicyDefault");
            if (!TextUtils.equals(StaticConfig.getConfig("barcodeChannelDegrade"), "true")) {
                CodeConfigManager.getInstance().updateDefaultCodeConfig(application);
            }
        }
        return bundle;
    }

    public Bundle getLastSelectBundle() {
        if (AndroidInstantRuntime.support($ipChange, "160358")) {
            return (Bundle) $ipChange.ipc$dispatch("160358", new Object[]{this});
        }
        Bundle bundle = new Bundle();
        CodeConfig defaultConfig = CodeConfigManager.getInstance().getCodeConfig(application, ChannelPolicy.LAST_SELECT);
        // Falls back to an empty Bundle when no last-selected config exists, so callers never
        // receive null here.
        return defaultConfig != null ? defaultConfig.toBundle() : bundle;
    }

    public void saveChannel(String channelId) {
        if (AndroidInstantRuntime.support($ipChange, "160353")) {
            $ipChange.ipc$dispatch("160353", new Object[]{this, channelId});
        } else {
            CodeConfigManager.getInstance().setDefaultCodeConfig(application, channelId);
        }
    }

    /**
     * Reports only whether a check-parameter snapshot is stored; it does not look at the token
     * itself. Any failure to reach the store counts as no seed.
     */
    public boolean hasSeed() {
        if (AndroidInstantRuntime.support($ipChange, "160366")) {
            return ((Boolean) $ipChange.ipc$dispatch("160366", new Object[]{this})).booleanValue();
        }
        String storedCheckParams = null;
        try {
            storedCheckParams = SecurityGuardManager.getInstance(application).getDynamicDataStoreComp().getString(BarcodeChecker.getOtpCheckParamsKey());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug("inside", e);
        }
        return !TextUtils.isEmpty(storedCheckParams);
    }

    /**
     * create pay code
     *
     * @return 支付码
     */
    private String createBarcode(String channelIndex) throws PrecheckParamsException, PrecheckUniformityException,
            SGGenerateException {
        // precheckEnv runs outside the try below, so its PrecheckParamsException or
        // PrecheckUniformityException reaches the caller unchanged, while every later failure
        // becomes SGGenerateException.
        if (AndroidInstantRuntime.support($ipChange, "160427")) {
            return (String) $ipChange.ipc$dispatch("160427", new Object[]{this, channelIndex});
        }
        String barcode;
        String serverTime;
        LoggerFactory.getTraceLogger().info("inside", "OtpManager::generateBarcode > start precheckEnv");
        precheckEnv();
        LoggerFactory.getTraceLogger().info("inside", "OtpManager::generateBarcode > start genetate code");
        // The same switch that suppresses default-config refresh also stops the channel index from
        // being mixed into the code.
        boolean channelDegrade = TextUtils.equals(StaticConfig.getConfig("barcodeChannelDegrade"), "true");
        LoggerFactory.getTraceLogger().info("inside", "OtpManager::generateBarcode > channelDegrade: " + channelDegrade);
        try {
            serverTime = getServerTime();
            // With serverTime "1264" and channelIndex "3" the inputs are {"1264","0","3"}; if the
            // switch is on or the index is empty they shrink to {"1264","0"}.
            String[] checkDatas = (channelDegrade || TextUtils.isEmpty(channelIndex)) ? new String[]{serverTime, "0"} : new String[]{serverTime, "0", channelIndex};
            String checkKey = BarcodeChecker.getOtpTokenKey();
            // A null byte array here would make new String throw NullPointerException, which the
            // generic catch turns into SGGenerateException.
            byte[] bytes = SGSafeTokenUtils.getOtpWithAuthCode(application, checkKey, 0, checkDatas, null);
            barcode = new String(bytes);
        } catch (SecException e) {
            LoggerFactory.getExceptionLogger().addException("otp", "GenerateBarcodeSecEx", e, "ErrorCode:" + e.getErrorCode());
            throw new SGGenerateException();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "GenerateBarcodeEx", e);
            throw new SGGenerateException();
        }
        // Only the first half of a non-empty code goes to the behavior log: an 18-character code
        // logs its first 9 characters.
        if (!TextUtils.isEmpty(barcode)) {
            LoggerFactory
                    .getBehaviorLogger()
                    .addBehavior(
                            "otp",
                            BehaviorType.EVENT,
                            "GenerateBarcode|" + barcode.length(),
                            "client time:" + System.currentTimeMillis() + ", svrTimeSec:" + serverTime + ", barcode(1/2):" + barcode
                                    .substring(0, barcode.length() / 2) + ", channelIndex:" + channelIndex);
        } else {
            // An empty result is logged but still returned as "", which canGenerate treats as
            // false and generateBarcode passes on as payCode.
            LoggerFactory.getExceptionLogger().addException("barcode", "GenerateBarcodeEmpty", "barcode:" + barcode);
        }
        LoggerFactory.getTraceLogger().debug("inside", "OtpManager::generateBarcode > barcode length:" + barcode.length());
        return barcode;
    }

    /**
     * Server time in seconds is client milliseconds divided by 1000 plus the stored offset,
     * default "0": 1,234,567 ms with offset "30" gives 1234 + 30 = "1264". A stored offset that is
     * not a number throws NumberFormatException, which createBarcode converts to
     * SGGenerateException.
     */
    String getServerTime() {
        if (AndroidInstantRuntime.support($ipChange, "160383")) {
            return (String) $ipChange.ipc$dispatch("160383", new Object[]{this});
        }
        String svrTimespanText = EncryptPrefUtil.getString("alipay_inside_keys", "server_timespan", "0");
        long currentTimeMillis = System.currentTimeMillis();
        String svrTimeSec = String.valueOf(currentTimeMillis / 1000 + Long.valueOf(svrTimespanText));
        LoggerFactory.getBehaviorLogger().addBehavior("otp", BehaviorType.EVENT, "OtpGetServerTime",
                "svrTimespan:" + svrTimespanText + ", clientTime:" + currentTimeMillis + ", svrTimeSec:" + svrTimeSec);
        return svrTimeSec;
    }

    /**
     * Throws PrecheckParamsException when the store cannot be reached or read, or when no snapshot
     * is stored. It throws PrecheckUniformityException when the snapshot no longer matches
     * BarcodeChecker's current parameters.
     */
    private void precheckEnv() throws PrecheckParamsException, PrecheckUniformityException {
        if (AndroidInstantRuntime.support($ipChange, "160440")) {
            $ipChange.ipc$dispatch("160440", new Object[]{this});
            return;
        }
        String storedCheckParams;
        try {
            LoggerFactory.getTraceLogger().info("inside", "OtpManager::precheckEnv > 1");
            IDynamicDataStoreComponent dynamicDataStoreComponent = SecurityGuardManager.getInstance(application)
                    .getDynamicDataStoreComp();
            LoggerFactory.getTraceLogger().info("inside", "OtpManager::precheckEnv > 2");
            storedCheckParams = dynamicDataStoreComponent.getString(BarcodeChecker.getOtpCheckParamsKey());
        } catch (SecException e) {
            LoggerFactory.getExceptionLogger().addException("otp", "PrecheckEnvSecEx", e, "SecException:" + e.getErrorCode());
            throw new PrecheckParamsException();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "PrecheckEnvEx", e);
            throw new PrecheckParamsException();
        }
        if (TextUtils.isEmpty(storedCheckParams)) {
            LoggerFactory.getExceptionLogger().addException("otp", "PrecheckParamsEmptyEx");
            throw new PrecheckParamsException();
        }
        String currentCheckParams = BarcodeChecker.getParamsJson();
        LoggerFactory.getTraceLogger().info("inside", "OtpManager::precheckEnv > 3");
        boolean match = checkParamsMatch(storedCheckParams, currentCheckParams);
        LoggerFactory.getTraceLogger().info("inside", "OtpManager::precheckEnv > success:" + match);
        if (!match) {
            throw new PrecheckUniformityException();
        }
    }

    /**
     * check checksum between storedCheckParams and systemParamsJson
     *
     * @param storedCheckParams String
     * @param systemParamsJson  String
     * @return true if uniformity.
     */
    private boolean checkParamsMatch(String storedCheckParams, String systemParamsJson) {
        if (AndroidInstantRuntime.support($ipChange, "160290")) {
            return ((Boolean) $ipChange.ipc$dispatch("160290", new Object[]{this, storedCheckParams, systemParamsJson})).booleanValue();
        }
        boolean result = false;
        // The StaticConfig barcode-degrade flag accepts any snapshot without parsing either side.
        if (StaticConfig.isBarcodeDegrade()) {
            LoggerFactory.getTraceLogger().debug("inside", "isBarcodeDegrade is true");
            result = true;
        } else {
            if (TextUtils.isEmpty(storedCheckParams)) {
                LoggerFactory.getExceptionLogger().addException("otp", "StoreCheckParamsEmpty");
                return false;
            }
            // If the current parameters fail to parse, this empty object stays in place, no key is
            // compared, and the check passes as long as the stored snapshot parses.
            JSONObject systemParams = new JSONObject();
            try {
                systemParams = new JSONObject(systemParamsJson);
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("otp", "ParseCurrentCheckParamsEx", e);
            }

            try {
                // A snapshot that is not valid JSON lands in the JSONException catch with result
                // still false.
                JSONObject storedJson = new JSONObject(storedCheckParams);
                result = true;

                // Only keys present in the current parameters are compared, so keys that exist
                // only in the stored snapshot are ignored. A key absent on either side reads as
                // null.
                Iterator<String> keys = systemParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String systemValue = systemParams.optString(key, null);
                    String storedValue = storedJson.optString(key, null);
                    if (!TextUtils.equals(systemValue, storedValue)) {
                        LoggerFactory.getExceptionLogger().addException("otp", "CheckParamsUnMatch", "key:" + key + ", storeCheckValue:" + storedValue + ", currentCheckValue:" +
                                systemValue);
                        // a mismatch is tolerated only when the current value is missing and the key is not "tid"
                        result = !TextUtils.equals(key, "tid") && TextUtils.isEmpty(systemValue);

                        LoggerFactory.getExceptionLogger().addException("otp", "CheckParams|" + result, "");
                        // A mismatch that is not tolerated ends the loop with false, so result can
                        // only be true after the loop if every mismatch was tolerated. For
                        // example, current {"x":""} against stored {"x":"1"} passes, while any
                        // differing "tid" fails.
                        if (!result) {
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                LoggerFactory.getExceptionLogger().addException("otp", "CheckParamsEx", e);
            }
        }
        return result;
    }

    /**
     * delete pay code key
     */
    public void deleteSeed() throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "160394")) {
            $ipChange.ipc$dispatch("160394", new Object[]{this});
            return;
        }
        String checkKey = BarcodeChecker.getOtpCheckParamsKey();
        String tokenKey = BarcodeChecker.getOtpTokenKey();
        LoggerFactory.getBehaviorLogger().addBehavior("otp", BehaviorType.EVENT, "DeleteSeed", "checkKey:" + tokenKey + ", tokenKey:" + checkKey);
        try {
            IDynamicDataStoreComponent dynamicDataStoreComponent = SecurityGuardManager.getInstance(application)
                    .getDynamicDataStoreComp();
            String checkParam = dynamicDataStoreComponent.getString(checkKey);
            if (!TextUtils.isEmpty(checkParam)) {
                dynamicDataStoreComponent.removeString(checkKey);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "DeleteCheckParamsEx", e);
            throw e;
        }

        try {
            ISafeTokenComponent safeTokenComponent = SecurityGuardManager.getInstance(application).getSafeTokenComp();
            boolean isExisted = safeTokenComponent.isTokenExisted(tokenKey);
            if (isExisted) {
                safeTokenComponent.removeToken(tokenKey);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "DeleteSeedEx", e);
            throw e;
        }
    }

    /**
     * Delegates to BarcodePayRequest.queryPayResult2; submitPayRequest passes the matching
     * acknowledgement to ackPayResult.
     */
    public JSONObject fetchPayRequest(String bizParams) throws Throwable {
        if (AndroidInstantRuntime.support($ipChange, "160361")) {
            return (JSONObject) $ipChange.ipc$dispatch("160361", new Object[]{this, bizParams});
        }
        return BarcodePayRequest.queryPayResult2(bizParams);
    }

    public void submitPayRequest(String requestResult) {
        if (AndroidInstantRuntime.support($ipChange, "160375")) {
            $ipChange.ipc$dispatch("160375", new Object[]{this, requestResult});
        } else {
            BarcodePayRequest.ackPayResult(requestResult);
        }
    }

    /**
     * 支付结果查询
     */
    public JSONObject fetchPayResult(String payResultParams) throws Throwable {
        if (AndroidInstantRuntime.support($ipChange, "160389")) {
            return (JSONObject) $ipChange.ipc$dispatch("160389", new Object[]{this, payResultParams});
        }
        return BarcodePayRequest.queryTaoPayResult2(payResultParams);
    }

    /**
     * 支付结果上报
     */
    public void reportPayResult(String payResult) {
        if (AndroidInstantRuntime.support($ipChange, "160409")) {
            $ipChange.ipc$dispatch("160409", new Object[]{this, payResult});
        } else {
            BarcodePayRequest.ackTaoPayResult(payResult);
        }
    }

    /**
     * Inner, non-static exception types, so each instance is tied to an OtpManager. They carry no
     * message or cause; the underlying error only reaches the exception logger.
     */
    public class SGGenerateException extends Exception {
        static {
            ReportUtil.addClassCallTime(226888782);
        }
    }

    public class PrecheckUniformityException extends Exception {
        static {
            ReportUtil.addClassCallTime(1535642680);
        }
    }

    public class PrecheckParamsException extends Exception {
        static {
            ReportUtil.addClassCallTime(-657699796);
        }
    }
}
