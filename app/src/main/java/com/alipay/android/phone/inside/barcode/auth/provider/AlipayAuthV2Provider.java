/*
 * Runs the V2 cashier authorization and falls back to the older flow when the reply asks for it.
 * startAuth passes authBizData as signParams to startCashierAuthV2. That method submits the V2
 * cashier service asynchronously and waits on lock until AlipayAuthV2Provider$1 fills retBundle
 * and notifies. The callback judges the reply with isPaymentAuthSuccess, isSwitchToMobileCashier
 * and findPaymentCodeResult. When it writes DEGRADE, startAuth drops the V2 bundle and returns a
 * fresh AlipayAuthProvider run on the same request.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAuthV2Provider extends AbstractAuthProvider {
    private static transient IpChange $ipChange;
    /**
     * Monitor the callback notifies; package-private so AlipayAuthV2Provider$1 can reach it.
     */
    final Object lock = new Object();

    static {
        ReportUtil.addClassCallTime(-2017476864);
    }

    // accessors used by AlipayAuthV2Provider$1
    static JSONObject access$6400(AlipayAuthV2Provider provider, String result) throws JSONException {
        return provider.findPaymentCodeResult(result);
    }

    static boolean access$6500(AlipayAuthV2Provider provider, Bundle resultBundle) {
        return provider.isPaymentAuthSuccess(resultBundle);
    }

    static boolean access$6600(AlipayAuthV2Provider provider, Bundle resultBundle) {
        return provider.isSwitchToMobileCashier(resultBundle);
    }

    @Override
    public Bundle startAuth(JSONObject authJson) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160247")) {
            return (Bundle) ipChange.ipc$dispatch("160247", new Object[]{this, authJson});
        }
        String signParams = authJson.optString("authBizData");
        // On the degrade path dealUniformity runs a second time, because
        // AlipayAuthProvider.startAuth calls it again on the same authJson.
        dealUniformity(authJson);
        Bundle ret = startCashierAuthV2(signParams);
        if (needsDegrade(ret)) {
            // The fallback uses a new provider instance, so it waits on its own lock, not on this
            // one.
            return new AlipayAuthProvider().startAuth(authJson);
        }
        return ret;
    }

    private boolean needsDegrade(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160256")) {
            return ((Boolean) ipChange.ipc$dispatch("160256", new Object[]{this, bundle})).booleanValue();
        } else if (bundle == null || !TextUtils.equals(bundle.getString("code"), "DEGRADE")) {
            return false;
        } else {
            return true;
        }
    }

    protected Bundle startCashierAuthV2(String signParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160275")) {
            return (Bundle) ipChange.ipc$dispatch("160275", new Object[]{this, signParams});
        }
        LoggerFactory.getBehaviorLogger().logBehavior("auth", BehaviorType.EVENT, "CashierAuthV2Start");
        Bundle paramBundle = new Bundle();
        Bundle retBundle = new Bundle();
        // Only signParams is sent; unlike the older flow, no extend_params are added.
        paramBundle.putString("signParams", signParams);
        RunningConfig.setCashierAuthRunning(true);
        ServiceExecutor.executeAsync("com.alipay.android.phone.inside.PHONE_CASHIER_AUTH_V2", paramBundle, createCallbackV2(retBundle));
        // blocks until the cashier callback has filled retBundle and notifies
        synchronized (this.lock) {
            try {
                this.lock.wait();
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().logException("auth", "CashierAuthV2WaitEx", e);
            }
        }
        RunningConfig.setCashierAuthRunning(false);
        LoggerFactory.getBehaviorLogger().logBehavior("auth", BehaviorType.EVENT, "CashierAuthV2End");
        return retBundle;
    }

    private boolean isSwitchToMobileCashier(Bundle resultBundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160291")) {
            return ((Boolean) ipChange.ipc$dispatch("160291", new Object[]{this, resultBundle})).booleanValue();
        }
        boolean degrade = false;
        String result = resultBundle.getString("result");
        try {
            // A missing or non-JSON result throws inside the try; the error is logged and the
            // method returns false.
            JSONObject rObj = new JSONObject(result);
            String success = rObj.optString("success");
            String errorCode = rObj.optString("errorCode");
            // Both fields must match. optString turns a JSON boolean false into the string false,
            // so {"success":false,"errorCode":"SWITCH_TO_MOBILECASHIER"} also degrades.
            if (TextUtils.equals(success, "false") && TextUtils.equals(errorCode, "SWITCH_TO_MOBILECASHIER")) {
                LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "PaymentAuthDegrade");
                degrade = true;
            }
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().logException("barcode", "PaymentAuthDegradeEx", t);
        }
        return degrade;
    }

    private boolean isPaymentAuthSuccess(Bundle resultBundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160332")) {
            return ((Boolean) ipChange.ipc$dispatch("160332", new Object[]{this, resultBundle})).booleanValue();
        }
        boolean flag = false;
        // Two gates: the bundle's errorCode must be exactly 0, then the JSON result must have
        // success equal to true. For example, errorCode 0 with {"success":true} passes, while
        // errorCode 1 fails without parsing.
        String renderErrorCode = resultBundle.getString("errorCode");
        if (TextUtils.equals("0", renderErrorCode)) {
            String result = resultBundle.getString("result");
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject rObj = new JSONObject(result);
                    String success = rObj.optString("success");
                    // optString renders boolean true as true, so both a JSON boolean and a string
                    // pass this test.
                    if (!TextUtils.equals(success, "true")) {
                        String globalErrorCode = rObj.optString("errorCode");
                        LoggerFactory.getExceptionLogger().logError("barcode", "PaymentAuthError", "globalErrorCode:" + globalErrorCode);
                    } else {
                        flag = true;
                    }
                } catch (Throwable e) {
                    LoggerFactory.getExceptionLogger().logException("barcode", "PaymentAuthResultEx", e);
                }
            } else {
                LoggerFactory.getExceptionLogger().logError("barcode", "PaymentAuthResultEmpty", "");
            }
        } else {
            LoggerFactory.getExceptionLogger().logError("barcode", "PaymentAuthRenderError", "renderErrorCode:" + renderErrorCode);
        }
        return flag;
    }

    private JSONObject findPaymentCodeResult(String result) throws JSONException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160343")) {
            return (JSONObject) ipChange.ipc$dispatch("160343", new Object[]{this, result});
        }
        // Scans authItemConfirmResults in order, and the first item whose authType is paymentCode
        // wins. Unparseable input throws JSONException to the caller, which the callback's catch
        // turns into FAILED.
        JSONArray authItems = new JSONObject(result).optJSONArray("authItemConfirmResults");
        if (authItems != null) {
            for (int i = 0; i < authItems.length(); i++) {
                JSONObject itemResult = (JSONObject) authItems.get(i);
                if (TextUtils.equals(itemResult.optString("authType"), "paymentCode")) {
                    return itemResult;
                }
            }
        }
        // Null when the array is absent or holds no paymentCode item.
        return null;
    }

    private IInsideServiceCallback createCallbackV2(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160349")) {
            return (IInsideServiceCallback) ipChange.ipc$dispatch("160349", new Object[]{this, bundle});
        }
        return new AlipayAuthV2Provider$1(this, bundle);
    }

    /**
     * Same wrapping as the older provider: abc becomes {"result":"abc"}, and null gives {}.
     */
    protected String wrapResult(String authResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160313")) {
            return (String) ipChange.ipc$dispatch("160313", new Object[]{this, authResult});
        }
        JSONObject string = new JSONObject();
        string.put("result", authResult);
        return string.toString();
    }
}
