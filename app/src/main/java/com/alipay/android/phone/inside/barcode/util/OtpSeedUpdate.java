/*
 * Obtains and stores an OTP seed together with the user id, a server-time offset and channel info.
 * It gets them either from the device-init RPC (initOtpSeed) or from seed JSON that the caller
 * supplies (saveSeedFromJson and saveSeedData). Both paths call the same save helpers in the same
 * order: user id, encrypted factors and server time, and on the JSON path channel info as well.
 * The encrypted-factors step throws on failure, while the user-id and server-time steps log and
 * carry on, so a factors failure stops the later steps but keeps what was already saved. logPrefix
 * is prepended to several behavior event names.
 */
package com.alipay.android.phone.inside.barcode.util;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class OtpSeedUpdate {
    /**
     * Keys read from the seed JSON in saveSeedData and saveChannelInfo.
     */
    static String keyAlipayUserId = "alipayUserId";
    static String keyEncryptedFactors = "encryptedFactors";
    static String keyServerTimespan = "serverTimespan";
    static String keyInsideChannelInfo = "insideChannelInfo";

    static {
        ReportUtil.addClassCallTime(989047586);
    }

    public OtpSeedUpdate(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    private String logPrefix;

    /**
     * Does not pass on exceptions despite its signature: any exception from the RPC or the save
     * steps is logged and reported as "FAILED". Otherwise it returns "SUCCESS" or "UNAUTH" from
     * requestInitDevice.
     */
    public String initOtpSeed() throws Exception {
        String initStatus = null;
        try {
            initStatus = requestInitDevice();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "InitOtpSeedEx", e);
            initStatus = "FAILED";
        }
        return initStatus;
    }

    private String requestInitDevice() throws Exception {
        MobileTokenReq2PB initDeviceRequestPB = new MobileTokenReq2PB();
        // The tid, IMEI and IMSI come from the bundle that getTidBundle returns.
        Bundle tidBundle = getTidBundle();
        initDeviceRequestPB.tid = tidBundle.getString("Tid");
        initDeviceRequestPB.osType = "android";
        initDeviceRequestPB.osVersion = Build.VERSION.RELEASE;
        initDeviceRequestPB.imei = tidBundle.getString("IMEI");
        initDeviceRequestPB.imsi = tidBundle.getString("IMSI");
        initDeviceRequestPB.applicationName = LauncherApplication.getApplication().getPackageName();

        initDeviceRequestPB.scene = "alipayinside";
        initDeviceRequestPB.authRequired = true;
        initDeviceRequestPB.supportedCodeTypes = new ArrayList<String>();
        initDeviceRequestPB.supportedCodeTypes.add("CODE_18");
        initDeviceRequestPB.supportedCodeTypes.add("CODE_19");
        // CODE_19 is requested only when the static config value is exactly "true". A missing
        // value or any other text falls back to CODE_18, while both types are listed as supported.
        initDeviceRequestPB.requiredCodeType = TextUtils.equals(StaticConfig.getConfig("requiredCode19"), "true") ? "CODE_19" : "CODE_18";

        InitDeviceResultPB initDeviceResultPB = BarcodeFacadeFactory.getMobileDeviceFacade().initDeviceEncrypted2(initDeviceRequestPB);

        String initStatus = null;
        if (initDeviceResultPB.success) {
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "InitOtpSuccess");
            // The user id is saved before the encrypted factors. If the seed update then throws,
            // the user id stays stored, no server time is saved, and initOtpSeed reports FAILED.
            saveUserId(initDeviceResultPB.userId);
            saveEncryptedFactors(initDeviceResultPB.enctryptedFactors, true);
            // The RPC result carries an absolute server time, so false makes saveServerTimespan
            // store its offset from local time instead of the raw value.
            saveServerTimespan(false, initDeviceResultPB.serverTime);
            initStatus = "SUCCESS";
        } else {
            boolean unAuth = false;
            // Only the two result codes below map to UNAUTH, and only the first also clears the
            // stored tid; any other unsuccessful result is FAILED.
            if (TextUtils.equals(initDeviceResultPB.resultCode, "2502")) {
                LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "InitOtpUnauth_2502", initDeviceResultPB.toString());
                clearTid();
                unAuth = true;
            } else if (TextUtils.equals(initDeviceResultPB.resultCode, "2503")) {
                LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "InitOtpUnauth_2503", initDeviceResultPB.toString());
                unAuth = true;
            }

            if(unAuth) {
                initStatus = "UNAUTH";
            } else {
                LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "InitOtpFailed", initDeviceResultPB.toString());
                initStatus = "FAILED";
            }
        }

        return initStatus;
    }

    /**
     * Errors from the TID service are logged and swallowed, so requestInitDevice still returns
     * UNAUTH.
     */
    private void clearTid() {
        Bundle params = new Bundle();
        params.putString("bizAction", "bizActionClearTid");
        try {
            ServiceExecutor.executeService("CASHEIR_PLUGIN_TID_ACTION", params);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "ClearTidEx", t);
        }
    }

    /**
     * Encodes the JSON so that saveSeedData's URL-decoding gives back the same text; URLEncoder
     * turns characters such as '+' into %2B, which decoding restores exactly.
     */
    public void saveSeedFromJson(JSONObject jsonObject, boolean checkConfig) throws Exception {
        saveSeedData(URLEncoder.encode(jsonObject.toString(), "UTF-8"), checkConfig);
    }

    /**
     * Takes URL-encoded seed JSON. Decoding comes first, so a raw JSON string containing '+' or
     * '%' would be altered or rejected before parsing.
     */
    public void saveSeedData(String str, boolean checkConfig) throws Exception {
        str = URLDecoder.decode(str, "UTF-8");
        // strip one level of doubled outer braces
        if (str.startsWith("{{") && str.endsWith("}}")) {
            // For example, {{"a":1}} becomes {"a":1}.
            str = str.substring(1, str.length() - 1);
        }

        JSONObject jsonObject = new JSONObject(str);
        // Missing keys give null, and each save helper handles null in its own way: the user-id
        // and server-time steps only log, while the encrypted-factors step throws.
        String alipayUserId = jsonObject.optString(keyAlipayUserId, null);
        String encryptedFactors = jsonObject.optString(keyEncryptedFactors, null);
        String serverTime = jsonObject.optString(keyServerTimespan, null);

        saveUserId(alipayUserId);
        // Throws when the factors are empty or the seed service reports false, which skips the
        // server-time and channel steps.
        saveEncryptedFactors(encryptedFactors, checkConfig);
        // true stores the serverTimespan value as the number it already is instead of subtracting
        // local time.
        saveServerTimespan(true, serverTime);
        // The whole decoded string is passed on and parsed a second time there.
        saveChannelInfo(str);
    }

    /**
     * Does not pass on exceptions: parse errors are logged and the outcome is recorded as a
     * pass/fail event. An absent or empty insideChannelInfo saves nothing but still counts as
     * success.
     */
    public void saveChannelInfo(String str) {
        boolean saveChannelOk = true;
        try {
            JSONObject jsonObject = new JSONObject(str);
            String insideChannelInfo = jsonObject.optString(keyInsideChannelInfo, "");
            if (!TextUtils.isEmpty(insideChannelInfo)) {
                OtpManager.getInstance().saveChannel(insideChannelInfo);
            }
        } catch (Exception e) {
            saveChannelOk = false;
            LoggerFactory.getExceptionLogger().addException("barcode", "SaveChannelInfoEx", e);
        }
        LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, logPrefix + "SaveDefaultChannelConfig|" + saveChannelOk);
    }

    private Bundle getTidBundle() throws Exception {
        Bundle params = new Bundle();
        params.putBoolean("IsLoadLocal", false);
        // The cast expects a Bundle; any other result throws ClassCastException, which initOtpSeed
        // turns into FAILED.
        return (Bundle) ServiceExecutor.executeService("com.alipay.android.phone.inside.PHONE_CASHIER_GET_TID", params);
    }

    public void saveServerTimespan(boolean isTimespan, String serverTime) {
        // An empty or null value is only logged here; parseLong below then throws, the catch
        // absorbs it, and nothing is stored.
        if (TextUtils.isEmpty(serverTime)) {
            LoggerFactory.getExceptionLogger().addError("auth", "OptSeedServerTimeEmpty", "");
        }

        try {
            String serverTimespan = "";
            if (isTimespan) {
                // Passing the text through parseLong rejects non-numbers and normalises it; for
                // example, "0120" is stored as "120".
                serverTimespan = String.valueOf(Long.parseLong(serverTime));
            } else {
                // offset between server time and local time, in seconds
                long currentTime = System.currentTimeMillis();
                currentTime = currentTime / 1000;
                // For example, serverTime "1000100" with a local clock of 1000000000 ms (1000000
                // s) stores "100"; a negative result means the server clock is behind the local
                // one.
                serverTimespan = String.valueOf(Long.parseLong(serverTime) - currentTime);
            }
            EncryptPrefUtil.putString("alipay_inside_keys", "server_timespan", serverTimespan);
            LoggerFactory.getBehaviorLogger().addEvent("rpc", BehaviorType.EVENT, logPrefix + "SaveServerTimespan", "isTimespan:" + isTimespan + ", serverTime:" + serverTime + ", serverTimespan:" + serverTimespan);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("otpseed", "SaveServerTimespanEx", e);
        }
    }

    /**
     * An empty id is not stored and does not throw; the event only records false.
     */
    private void saveUserId(String alipayUserId) {
        boolean saveUserId = true;
        if (!TextUtils.isEmpty(alipayUserId)) {
            UserIdUtil.saveUserId(OutsideConfig.getUserIdKey(), alipayUserId);
        } else {
            saveUserId = false;
            LoggerFactory.getExceptionLogger().addError("auth", "OptSeedAlipayUserIdEmpty", "");
        }
        LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, logPrefix + "BarcodeUserIdSave|" + saveUserId);
    }

    private void saveEncryptedFactors(String encryptedFactors, boolean checkConfig) throws Exception {
        // Unlike the user-id and server-time steps, an empty seed stops the caller by throwing.
        if (TextUtils.isEmpty(encryptedFactors)) {
            LoggerFactory.getExceptionLogger().addError("auth", "OptSeedEncryptedFactorsEmpty", encryptedFactors);
            throw new Exception("encryptedFactors is empty");
        }

        Bundle bundle = new Bundle();
        // checkConfig is true on the RPC path and is whatever the caller passes on the JSON path.
        bundle.putBoolean("update_check_params", checkConfig);
        bundle.putString("otp_seed", encryptedFactors);

        // The seed plugin reports success as a Boolean; false becomes an exception below.
        boolean result = (Boolean)ServiceExecutor.executeService("BARCODE_PLUGIN_UPDATE_SEED", bundle);
        LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, logPrefix + "UpdateOptSeed|" + result);
        if (!result) {
            throw new Exception("update otp ex");
        }
    }
}
