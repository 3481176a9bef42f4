/*
 * Creates an SSO token for a login transfer and reports the outcome through a callback. start
 * records the phone token, asks a transfer login service for device details and blocks for up to
 * two minutes until that request answers. directRegister then builds a register request from those
 * details, falling back to locally gathered values, and calls the register RPC synchronously. The
 * callback saved by start and the hasNotify flag are shared between these steps, so start with a
 * callback must run before any result can be delivered. startForResult and the one-argument start
 * do no work.
 */
package com.alipay.mobile.transfer.service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.transferlogin.IDeviceInfoCallback;
import com.alipay.android.phone.inside.api.transferlogin.ITransferLoginService;
import com.alipay.android.phone.inside.api.transferlogin.TransferLoginServiceManager;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.TransferInfo;
import com.alipay.mobile.transfer.rpc.UserUnifyRegisterFacade;
import com.alipay.mobile.transfer.rpc.vo.DirectRegisterRequestPB;
import com.alipay.mobile.transfer.rpc.vo.DirectRegisterResultPB;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves Bundle-in, Bundle-out requests. Only the two-argument start produces a result, and it
 * delivers that result through the callback rather than as a return value.
 */
public class TransferSsoTokenCreatService implements IInsideService<Bundle, Bundle> {

    private static final String TAG = "TransferSsoTokenCreatService";
    /**
     * Set by notifyLock while it holds the lock. start reads it under the same lock before
     * waiting. start resets it on each call, so a notification left over from an earlier call
     * cannot skip this call's wait.
     */
    private boolean hasNotify = false;
    /**
     * Saved by start and read by callBackResult. While it is null, results are built but never
     * delivered.
     */
    private IInsideServiceCallback<Bundle> mInsideServiceCallback;

    @Override
    public void start(IInsideServiceCallback<Bundle> callback, Bundle params) throws Exception {

        // Saved first because every later branch, including the early exit for a missing token,
        // reports through callBackResult.
        mInsideServiceCallback = callback;
        String phoneToken = params.getString("phoneToken");
        // A non-empty token from params replaces the shared one. Otherwise the token set earlier
        // in TransferInfo stays and is read back further down.
        if (!TextUtils.isEmpty(phoneToken)) {
            TransferInfo.getInstance().setPhoneToken(phoneToken);
        }
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("url", params != null ? params.getString("url") : "");
        // The token source is labelled fromH5 when params carried a token and fromSDK when they
        // did not.
        TransferBehaviorLog.logBehavor("action", "Create_SSOToken_Begin",
                TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                TextUtils.isEmpty(phoneToken) ? "fromSDK" : "fromH5", reportMap,
                BehaviorType.EVENT);
        final Bundle result = new Bundle();
        // The anonymous device-info callback fills deviceResult[0], and start reads it after the
        // wait.
        final Bundle[] deviceResult = { new Bundle() };
        // A monitor created fresh on each call, used only to pair this call's wait with the
        // device-info callback.
        final Object lock = new Object();
        hasNotify = false;
        // If no transfer login service is registered, there is no wait. deviceResult stays empty
        // and every field falls back to a TransferCommonUtil value in directRegister, except
        // wifiNodeName and wirelessMac.
        ITransferLoginService transferLoginService = TransferLoginServiceManager.getInstance().getTransferLoginService();
        if (transferLoginService != null) {
            transferLoginService.getDeviceInfo(new IDeviceInfoCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // Only keys that are present with non-null string values are copied. Missing
                    // keys stay unset, so getString later returns null and the TextUtils.isEmpty
                    // fallbacks in directRegister apply.
                    if (bundle != null) {
                        if (bundle.containsKey("imei") && bundle.getString("imei") != null) {
                            LoggerFactory.f().b("TransferSsoTokenCreatService",
                                    "transfer login getDeviceInfo imei:" + bundle.getString("imei"));
                            deviceResult[0].putString("imei", bundle.getString("imei"));
                        }
                        if (bundle.containsKey("utdid") && bundle.getString("utdid") != null) {
                            LoggerFactory.f().b("TransferSsoTokenCreatService",
                                    "transfer login getDeviceInfo utdid:" + bundle.getString("utdid"));
                            deviceResult[0].putString("utdid", bundle.getString("utdid"));
                        }
                        if (bundle.containsKey("osVersion") && bundle.getString("osVersion") != null) {
                            LoggerFactory.f().b("TransferSsoTokenCreatService",
                                    "transfer login getDeviceInfo osVersion:" + bundle.getString("osVersion"));
                            deviceResult[0].putString("osVersion", bundle.getString("osVersion"));
                        }
                        if (bundle.containsKey("machineType") && bundle.getString("machineType") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo machineType:" + bundle.getString("machineType"));
                            deviceResult[0].putString("machineType", bundle.getString("machineType"));
                        }
                        if (bundle.containsKey("screenResolution") && bundle.getString("screenResolution") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo screenResolution:" + bundle.getString("screenResolution"));
                            deviceResult[0].putString("screenResolution", bundle.getString("screenResolution"));
                        }
                        if (bundle.containsKey("cpuInfo") && bundle.getString("cpuInfo") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo cpuInfo:" + bundle.getString("cpuInfo"));
                            deviceResult[0].putString("cpuInfo", bundle.getString("cpuInfo"));
                        }
                        if (bundle.containsKey("memoryInfo") && bundle.getString("memoryInfo") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo memoryInfo:" + bundle.getString("memoryInfo"));
                            deviceResult[0].putString("memoryInfo", bundle.getString("memoryInfo"));
                        }
                        if (bundle.containsKey("wifiNodeName") && bundle.getString("wifiNodeName") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo wifiNodeName:" + bundle.getString("wifiNodeName"));
                            deviceResult[0].putString("wifiNodeName", bundle.getString("wifiNodeName"));
                        }
                        if (bundle.containsKey("wirelessMac") && bundle.getString("wirelessMac") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo wirelessMac:" + bundle.getString("wirelessMac"));
                            deviceResult[0].putString("wirelessMac", bundle.getString("wirelessMac"));
                        }
                        if (bundle.containsKey("utdid") && bundle.getString("utdid") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo utdid:" + bundle.getString("utdid"));
                            deviceResult[0].putString("utdid", bundle.getString("utdid"));
                        }
                    }
                    // Runs even when the bundle is null, so the waiting thread is released either
                    // way.
                    notifyLock(lock);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // A failure also releases the waiter. The error code and message are not kept,
                    // and deviceResult stays as it was.
                    notifyLock(lock);
                }
            });
            // hasNotify is checked under the lock because the callback may already have run,
            // possibly synchronously inside getDeviceInfo. In that case notifyAll has already
            // fired, and waiting would always use the full timeout. wait(120000) returns after at
            // most 120000 ms, two minutes, with whatever data has arrived. An interrupt ends start
            // with an InterruptedException.
            synchronized (lock) {
                if (!hasNotify) {
                    lock.wait(120000);
                }
            }
        }
        // imei and utdid are null here when the device service did not supply them, so the report
        // carries nulls.
        Map<String, String> report = new HashMap<String, String>();
        report.put("imei", deviceResult[0].getString("imei"));
        report.put("utdid", deviceResult[0].getString("utdid"));
        TransferBehaviorLog.logBehavor("action", "Create_SSOToken_GetDeviceInfo",
                TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", report,
                BehaviorType.EVENT);
        // This default string code stays on the missing-token path and on the exception path
        // unless directRegister already stored an int code under the same key. Consumers may
        // therefore find either a String or an int under code.
        result.putString("code", "failed");
        // Read back from the shared singleton, so the token can come from these params or from an
        // earlier caller.
        phoneToken = TransferInfo.getInstance().getPhoneToken();
        String domain = TransferCommonUtil.getDomainFromUrl(params.getString("url"));
        params.getString("type");
        // Without a token, no RPC is made and the callback gets the string code failed with a
        // message.
        if (TextUtils.isEmpty(phoneToken)) {
            LoggerFactory.f().b(TAG,
                    "transfer login TransferSsoTokenCreatService phoneToken ==null");
            result.putString("msg", "TransferSsoTokenCreatService phoneToken ==nul");
            callBackResult(result);
        } else {
            // Catching Throwable turns any failure inside directRegister, including an RPC error,
            // into a callback with a message and a failure event reported with code 9000001.
            try {
                directRegister(result, deviceResult[0], domain, params.getString("url"));
            } catch (Throwable t) {
                LoggerFactory.f().b(TAG,
                        "transfer login TransferSsoTokenCreatService directRegister error :"
                                + t.toString());
                result.putString("msg", " directRegister error exception :" + t.toString());
                Map<String, String> reportMaps = new HashMap<String, String>();
                reportMaps.put("code", "9000001");
                reportMaps.put("msg", result.getString("msg"));
                TransferBehaviorLog.logBehavor("action", "Create_SSOToken_Failed",
                        TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "",
                        reportMaps, BehaviorType.EVENT);
                callBackResult(result);
            }

        }
    }

    /**
     * Fills a DirectRegisterRequestPB, preferring values from the device-info service and falling
     * back to TransferCommonUtil for imei, utdid, CPU, memory, OS version, machine type and
     * resolution. It sends the request synchronously and ends each completed branch by calling
     * callBackResult. Exceptions propagate to the catch block in start.
     */
    private void directRegister(final Bundle result, final Bundle deviceResult, String domain,
            String url) {
        String imei = deviceResult.getString("imei");
        String utdid = deviceResult.getString("utdid");
        String cpuInfo = deviceResult.getString("cpuInfo");
        String memoryInfo = deviceResult.getString("memoryInfo");
        String osVersion = deviceResult.getString("osVersion");
        String machineType = deviceResult.getString("machineType");
        String screenResolution = deviceResult.getString("screenResolution");

        DirectRegisterRequestPB directRegisterRequestPB = new DirectRegisterRequestPB();
        directRegisterRequestPB.phoneToken = TransferInfo.getInstance().getPhoneToken();
        directRegisterRequestPB.ssoScene = TransferCommonUtil.getBizFrom();
        directRegisterRequestPB.productId = TransferCommonUtil.getProductId();
        // An empty string counts as missing, as null does, so an empty imei from the service is
        // replaced by the local value.
        directRegisterRequestPB.imei = TextUtils.isEmpty(imei) ? TransferCommonUtil.getIMEI()
                                                               : imei;
        directRegisterRequestPB.utdid = TextUtils.isEmpty(utdid) ? TransferCommonUtil.getUtdid()
                                                                 : utdid;
        directRegisterRequestPB.ipOutside = TransferInfo.getInstance().getIp();
        directRegisterRequestPB.domain = domain;
        directRegisterRequestPB.uuid = TransferInfo.getInstance().getUuid();
        directRegisterRequestPB.productVersion = TransferCommonUtil.getProductVersion();
        // wifiNodeName and wirelessMac have no local fallback and stay null when the service did
        // not provide them.
        directRegisterRequestPB.wifiNodeName = deviceResult.getString("wifiNodeName");
        directRegisterRequestPB.wirelessMac = deviceResult.getString("wirelessMac");
        directRegisterRequestPB.cpuInfo = TextUtils.isEmpty(cpuInfo) ? TransferCommonUtil.getCpuInfo()
                                                                     : cpuInfo;
        directRegisterRequestPB.memoryInfo = TextUtils.isEmpty(memoryInfo) ? TransferCommonUtil.getMemoryInfo()
                                                                           : memoryInfo;
        directRegisterRequestPB.osVersion = TextUtils.isEmpty(osVersion) ? TransferCommonUtil.getOsVersion()
                                                                         : osVersion;
        directRegisterRequestPB.machineType = TextUtils.isEmpty(machineType) ? TransferCommonUtil.getMachineType()
                                                                             : machineType;
        directRegisterRequestPB.osType = "android";
        directRegisterRequestPB.screenResolution = TextUtils.isEmpty(screenResolution) ? TransferCommonUtil.getResolution()
                                                                                       : screenResolution;
        directRegisterRequestPB.deviceFeatureForAIDL = TransferCommonUtil.getDeviceInfo();

        Context context = LauncherApplication.a().getApplicationContext();
        long availSpace = TransferCommonUtil.getAvailableInternalMemorySize(context);
        long totalSpace = TransferCommonUtil.getTotalInternalMemorySize(context);
        // The percentage used, in integer arithmetic, multiplying before dividing to keep
        // precision. With 16 GiB free of 64 GiB, 16*100/64 = 25 and the usage is 75. With 1 of 3,
        // 100/3 truncates to 33 and the usage is 67.
        long diskUsage = 100 - (availSpace * 100 / totalSpace);
        directRegisterRequestPB.diskUsage = String.valueOf(diskUsage);
        int batteryLevel = TransferCommonUtil.getBatteryLevel(context);
        String batteryLevelStr = "";
        // A level of zero or below is sent as an empty string rather than a number.
        if (batteryLevel > 0) {
            batteryLevelStr = String.valueOf(batteryLevel);
        }
        directRegisterRequestPB.batteryLevel = batteryLevelStr;

        int cpuCore = Runtime.getRuntime().availableProcessors();
        directRegisterRequestPB.cpuCore = String.valueOf(cpuCore);
        String cpuType = Build.CPU_ABI;
        directRegisterRequestPB.cpuType = Build.CPU_ABI;
        // Defaults to 32bit and changes to 64bit only when TransferCommonUtil reports 64-bit
        // support.
        String cpuBit = "32bit";
        if (TransferCommonUtil.isDeviceSupported64Bit()) {
            cpuBit = "64bit";
        }
        directRegisterRequestPB.cpuBit = cpuBit;
        // Wall-clock now minus milliseconds since boot gives the boot moment, converted to epoch
        // seconds. For example, 5,000,000 ms now and 2,000,000 ms uptime give 3000.
        long systemBootupTime = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
        directRegisterRequestPB.systemBootupTime = String.valueOf(systemBootupTime);
        // The pattern #.00 always prints two decimals and drops a zero integer part, so 0.5
        // becomes .50. The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        String diskSizeStr = "";
        long diskSize = TransferCommonUtil.getTotalInternalMemorySize(context);
        if (diskSize > 0) {
            // 1024*1024*1024 equals 1073741824 and fits in an int before widening to double. A
            // total of 68719476736 bytes divides to 64 and formats as 64.00. A size of zero or
            // below leaves the string empty.
            double length = 1024 * 1024 * 1024;
            diskSizeStr = String.valueOf(df.format(diskSize / length));
        }
        directRegisterRequestPB.diskSize = diskSizeStr;
        String memorySizeStr = "";
        long memorySize = TransferCommonUtil.getTotalRamMemorySize(context);
        if (memorySize > 0) {
            // Same GiB conversion for RAM. For example, 4294967296 bytes gives 4.00.
            double length = 1024 * 1024 * 1024;
            memorySizeStr = String.valueOf(df.format((memorySize / length)));
        }
        directRegisterRequestPB.memorySize = memorySizeStr;
        // Two overloads of getNetType fill carrierType and netType. The two-argument form is
        // called with false.
        String carrierType = TransferCommonUtil.getNetType(context, false);
        directRegisterRequestPB.carrierType = carrierType;
        directRegisterRequestPB.netType = TransferCommonUtil.getNetType(context);

        // A blocking RPC through the shared RPC service proxy. It runs on the thread that called
        // start, after any device-info wait.
        DirectRegisterResultPB registerResultPB = CommonServiceFactory.getInstance().getRpcService().getRpcProxy(UserUnifyRegisterFacade.class).mypassDirectRegister(directRegisterRequestPB);

        // Only code 1000 counts as success. The result then carries the int code, uuid, the scheme
        // parameter string and tokenInvalidTime.
        if (registerResultPB != null && registerResultPB.code == 1000) {
            result.putInt("code", registerResultPB.code);
            result.putString("uuid", TransferInfo.getInstance().getUuid());
            String url1 = getSchemeParams(registerResultPB);
            LoggerFactory.f().b(TAG,
                    "transfer login TransferSsoTokenCreatService success");
            result.putString("schemeParams", url1);
            result.putLong("tokenInvalidTime", registerResultPB.tokenInvalidTime);
            Map<String, String> reportMap = new HashMap<String, String>();
            reportMap.put("ssoToken", registerResultPB.ssoToken);
            TransferBehaviorLog.logBehavor("action", "Create_SSOToken_Success",
                    TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "",
                    reportMap, BehaviorType.EVENT);
            callBackResult(result);
        } else {
            // For a non-success response, the result echoes the server code and message together
            // with the request's device fields. netType, cpPkg and deviceFeatureForAIDL are
            // fetched again rather than taken from the request.
            if (registerResultPB != null) {
                LoggerFactory.f().b(TAG,
                        "transfer login TransferSsoTokenCreatService success url :" + registerResultPB.code);
                result.putInt("code", registerResultPB.code);
                result.putString("msg", registerResultPB.msg);
                result.putString("ssoScene", TransferCommonUtil.getBizFrom());
                result.putString("phoneToken", registerResultPB.phoneToken);
                result.putString("productId", TransferCommonUtil.getProductId());
                result.putString("productVersion", TransferCommonUtil.getProductVersion());
                result.putString("imei", directRegisterRequestPB.imei);
                result.putString("utdid", directRegisterRequestPB.utdid);
                result.putString("wifiNodeName", directRegisterRequestPB.wifiNodeName);
                result.putString("wirelessMac", directRegisterRequestPB.wirelessMac);
                result.putString("osVersion", directRegisterRequestPB.osVersion);
                result.putString("machineType", directRegisterRequestPB.machineType);
                result.putString("screenResolution", directRegisterRequestPB.screenResolution);
                result.putString("cpuInfo", directRegisterRequestPB.cpuInfo);
                result.putString("memoryInfo", directRegisterRequestPB.memoryInfo);
                result.putString("ipOutside", TransferInfo.getInstance().getIp());
                result.putString("osType", "android");
                result.putBoolean("isWifi",
                        TransferCommonUtil.isWifi(LauncherApplication.a().getApplicationContext()));
                result.putString("diskUsage", String.valueOf(diskUsage));
                result.putString("batteryLevel", batteryLevelStr);
                result.putString("cpuCore", String.valueOf(cpuCore));
                result.putString("cpuType", cpuType);
                result.putString("cpuBit", cpuBit);
                result.putString("systemBootupTime", String.valueOf(systemBootupTime));
                result.putString("diskSize", diskSizeStr);
                result.putString("memorySize", memorySizeStr);
                result.putString("carrierType", carrierType);
                result.putString("netType", TransferCommonUtil.getNetType(context));
                result.putString("cpPkg", TransferCommonUtil.getCpPkg());
                result.putString("deviceFeatureForAIDL", TransferCommonUtil.getDeviceInfo());
            } else {
                // A null response is reported with the int code 8000001.
                result.putInt("code", 8000001);
                result.putString("msg", "registerResultPB == null");
            }
            // uuid is added on both failure branches so the caller can match the result to its
            // session.
            result.putString("uuid", TransferInfo.getInstance().getUuid());
            Map<String, String> reportMap = new HashMap<String, String>();
            // The int code is turned into text for the behaviour log, for example 8000001 becomes
            // the string 8000001.
            reportMap.put("code", result.getInt("code") + "");
            reportMap.put("msg", result.getString("msg"));
            TransferBehaviorLog.logBehavor("action", "Create_SSOToken_Failed",
                    TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "",
                    reportMap, BehaviorType.EVENT);
            callBackResult(result);
        }

    }

    /**
     * Joins the response fields, the shared uuid and cpPkg into one key=value string separated by
     * ampersands. Values are concatenated without encoding, and a null field appears as the text
     * null.
     */
    private String getSchemeParams(DirectRegisterResultPB resultPB) {
        String schemeUrl = "userId=" + resultPB.userId + "&uuid="
                + TransferInfo.getInstance().getUuid() + "&ssoToken=" + resultPB.ssoToken
                + "&sign=" + resultPB.sign + "&masterT=" + resultPB.masterT + "&ssoScene="
                + resultPB.ssoScene + "&cpPkg=" + TransferCommonUtil.getCpPkg();
        return schemeUrl;
    }

    /**
     * Delivers the bundle on the thread running start. When no callback was saved, the result is
     * dropped without notice.
     */
    private void callBackResult(Bundle result) {
        if (mInsideServiceCallback != null) {
            mInsideServiceCallback.onComplted(result);
        }

    }

    /**
     * Always returns null. Callers must use the callback form of start to get a token.
     */
    @Override
    public Bundle startForResult(Bundle params) throws Exception {

        return null;
    }

    /**
     * Sets hasNotify and wakes every waiter while holding the object's monitor, which pairs with
     * the guarded wait in start. A null object is ignored, leaving hasNotify unchanged.
     */
    final void notifyLock(Object object) {
        // notify the lock
        if (object != null) {
            synchronized (object) {
                hasNotify = true;
                object.notifyAll();
            }
        }
    }

    /**
     * Does nothing and never reports a result.
     */
    @Override
    public void start(Bundle params) throws Exception {

    }

}
