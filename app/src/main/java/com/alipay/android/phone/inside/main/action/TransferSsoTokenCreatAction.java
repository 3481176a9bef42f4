/*
 * Requests an SSO token for transfer login by handing four request fields to an asynchronous
 * service and blocking the calling thread until the service answers or five minutes pass. doAction
 * creates a private lock and a FAILED result, passes both to a SsoTokenCreatCallback, and waits on
 * the lock. The callback writes the code and a JSON result string into that shared result, then
 * calls notifyWaiter to wake the caller. On success the JSON carries scheme parameters and token
 * expiry; on failure it carries the error code, message and the device details the service
 * reported.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.SsoTokenCreatCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class TransferSsoTokenCreatAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(562710956);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160747")) {
            return (String) change.ipc$dispatch("160747", new Object[]{this});
        }
        return ActionEnum.ALIPAY_TRANSFER_SSOTOKEN_CREAT.getActionName();
    }

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160760")) {
            return (OperationResult) change.ipc$dispatch("160760", new Object[]{this, jsonObject});
        }
        LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction do actiion");

        // Each call gets its own lock and result, so concurrent calls never wake or fill each
        // other's result.
        final Object lock = new Object();
        // Starts as FAILED with no result string, which is what the caller gets if the service
        // call throws, onException fires, or the wait times out.
        final OperationResult result = new OperationResult<>(SsoTokenCreatCode.FAILED, getActionName());

        // optString gives "" for a missing key, so all four entries are always present in the
        // bundle; jsonObject itself must be non-null, because this copying runs before any try.
        Bundle bundle = new Bundle();
        bundle.putString("url", jsonObject.optString("url"));
        bundle.putString("type", jsonObject.optString("type"));
        bundle.putString("phoneToken", jsonObject.optString("phoneToken"));
        bundle.putString("ext", jsonObject.optString("ext"));

        try {
            // startService returns no result here; the outcome arrives later through the callback,
            // which holds this same result and lock.
            ServiceExecutor.startService("TRANSFER_SSOTOKEN_CREAT_SERVICE", bundle, new SsoTokenCreatCallback(this, result, lock));

            try {
                synchronized (lock) {
                    try {
                        // Waits at most 5 * 60 * 1000 = 300000 ms. wait releases the monitor so
                        // the callback can enter notifyWaiter. After a timeout the method returns
                        // whatever the result holds at that moment.
                        lock.wait(5 * 60 * 1000);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction wait error");
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction wait Throwable e:", e);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction Throwable e:", e);
        }

        return result;
    }

    /**
     * Holding the lock's monitor is required for notifyAll, which otherwise throws
     * IllegalMonitorStateException; notifyAll wakes the thread blocked in doAction on this lock.
     */
    private void notifyWaiter(Object lock) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160795")) {
            change.ipc$dispatch("160795", new Object[]{this, lock});
            return;
        }
        synchronized (lock) {
            LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login notify");
            lock.notifyAll();
        }
    }

    /**
     * Fills the result from the service reply and wakes up the waiting caller.
     */
    public static class SsoTokenCreatCallback implements IInsideServiceCallback {
        private static transient IpChange $ipChange;
        /**
         * Outer action, used only to reach its notifyWaiter.
         */
        final TransferSsoTokenCreatAction action;
        /**
         * The same object doAction returns; this callback writes the code and result string into
         * it.
         */
        final OperationResult result;
        /**
         * The monitor doAction is waiting on, handed back to notifyWaiter once the reply is
         * processed.
         */
        final Object lock;

        static {
            ReportUtil.addClassCallTime(-400649415);
            ReportUtil.addClassCallTime(-1694266949);
        }

        SsoTokenCreatCallback(TransferSsoTokenCreatAction action, OperationResult result, Object lock) {
            this.action = action;
            this.result = result;
            this.lock = lock;
        }

        @Override
        public void onComplted(Object o) {
            handleResult((Bundle) o);
        }

        public void handleResult(Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "160865")) {
                change.ipc$dispatch("160865", new Object[]{this, bundle});
                return;
            }
            LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction complete");
            try {
                // Filled in either branch and stored as a string in the result after both.
                JSONObject resultObj = new JSONObject();
                // 转账免登接口调用成功
                if (bundle != null && 1000 == bundle.getInt("code")) {

                    // Only a reply whose int "code" is 1000 sets SUCCESS; getInt returns 0 for a
                    // missing key, so such a reply takes the failure branch.
                    LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction complete success " + bundle.toString());
                    result.setCode(SsoTokenCreatCode.SUCCESS);

                    // The code is written as a string, e.g. 1000 becomes "1000", while
                    // tokenInvalidTime stays a long.
                    resultObj.put("code", "" + bundle.getInt("code"));
                    resultObj.put("schemeParams", bundle.getString("schemeParams"));
                    resultObj.put("tokenInvalidTime", bundle.getLong("tokenInvalidTime"));
                    resultObj.put("isWifi", bundle.getString("isWifi"));
                } else {
                    // Failure keeps the FAILED code set in doAction and only fills the JSON;
                    // putting a null string removes that key, so fields the service left out are
                    // absent rather than null.
                    if (bundle != null) {
                        resultObj.put("code", "" + bundle.getInt("code"));
                        resultObj.put("msg", bundle.getString("msg"));
                        resultObj.put("ssoScene", bundle.getString("ssoScene"));
                        resultObj.put("phoneToken", bundle.getString("phoneToken"));
                        resultObj.put("productId", bundle.getString("productId"));
                        resultObj.put("productVersion", bundle.getString("productVersion"));
                        resultObj.put("imei", bundle.getString("imei"));
                        resultObj.put("utdid", bundle.getString("utdid"));
                        resultObj.put("wifiNodeName", bundle.getString("wifiNodeName"));
                        resultObj.put("wirelessMac", bundle.getString("wirelessMac"));
                        resultObj.put("osVersion", bundle.getString("osVersion"));
                        resultObj.put("machineType", bundle.getString("machineType"));
                        resultObj.put("screenResolution", bundle.getString("screenResolution"));
                        resultObj.put("cpuInfo", bundle.getString("cpuInfo"));
                        resultObj.put("memoryInfo", bundle.getString("memoryInfo"));
                        resultObj.put("ipOutside", bundle.getString("ipOutside"));
                        resultObj.put("osType", bundle.getString("osType"));
                        // This branch writes the key isWiFi, while the success branch writes
                        // isWifi, so a reader must use the spelling that matches the branch it
                        // parses.
                        resultObj.put("isWiFi", bundle.getString("isWiFi"));
                        resultObj.put("diskUsage", bundle.getString("diskUsage"));
                        resultObj.put("batteryLevel", bundle.getString("batteryLevel"));
                        resultObj.put("cpuCore", bundle.getString("cpuCore"));
                        resultObj.put("cpuType", bundle.getString("cpuType"));
                        resultObj.put("cpuBit", bundle.getString("cpuBit"));
                        resultObj.put("systemBootupTime", bundle.getString("systemBootupTime"));
                        resultObj.put("diskSize", bundle.getString("diskSize"));
                        resultObj.put("memorySize", bundle.getString("memorySize"));
                        resultObj.put("carrierType", bundle.getString("carrierType"));
                        resultObj.put("netType", bundle.getString("netType"));
                        resultObj.put("cpPkg", bundle.getString("cpPkg"));
                        resultObj.put("deviceFeatureForAIDL", bundle.getString("deviceFeatureForAIDL"));
                    } else {
                        // With no bundle at all, the JSON gets the fixed code "800001" and a fixed
                        // message.
                        resultObj.put("code", "800001");
                        resultObj.put("msg", "数据返回为null");
                    }
                    LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction failed");
                }

                // If a put throws, this is skipped and the result keeps its code, SUCCESS if
                // already set above, without a result string.
                result.setResult(resultObj.toString());

            } catch (Exception e) {
                LoggerFactory.getTraceLogger().info("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction error:", e);
            }
            // Runs after the try/catch, so the waiting caller is woken even when building the JSON
            // failed.
            action.notifyWaiter(lock);
        }

        @Override
        public void onException(Throwable throwable) {
            // onException only wakes the caller; the result stays FAILED with no result string.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "160882")) {
                change.ipc$dispatch("160882", new Object[]{this, throwable});
                return;
            }
            action.notifyWaiter(lock);
        }
    }
}
