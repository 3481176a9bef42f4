/*
 * Runs the universal-code authorization. It first checks the Alipay wallet status against a
 * minimum version code and, only if that reports SUCCESS, calls the unicode plugin's auth service
 * synchronously with the caller's JSON. A non-success status is turned into a UniversalAuthCode by
 * mapWalletStatus and returned without calling the plugin. The plugin's int resultCode replaces
 * the SUCCESS default when it parses to a known code, and its result string is passed through.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.wallet.api.ApkVerifyTool;
import com.alipay.android.phone.inside.wallet.api.WalletStatusEnum;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UniCodeAuthAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(82373213);
        ReportUtil.addClassCallTime(-1625494855);
    }

    private static final String TAG = UniCodeAuthAction.class.getSimpleName();

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160713")) {
            return (String) change.ipc$dispatch("160713", new Object[]{this});
        }
        return ActionEnum.UNI_CODE_AUTH_ACTION.getActionName();
    }

    @Override
    public OperationResult<UniversalAuthCode> doAction(JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160725")) {
            return (OperationResult) change.ipc$dispatch("160725", new Object[]{this, param});
        }
        OperationResult<UniversalAuthCode> result = new OperationResult<>(UniversalAuthCode.SUCCESS, getActionName());
        // parseMinVersionCode runs outside the try, so a non-numeric minVersionCode throws
        // NumberFormatException out of doAction.
        int minVersionCode = parseMinVersionCode(param);
        WalletStatusEnum status = ApkVerifyTool.checkAlipayStatus(LauncherApplication.getInstance(), minVersionCode);
        // Any status other than SUCCESS ends the action here, and the plugin service is never
        // started.
        if (status != WalletStatusEnum.SUCCESS) {
            result.setCode(mapWalletStatus(status));
            return result;
        }

        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startServiceForResult("UNICODE_PLUGIN_SERVICE_AUTH", param);
            // getInt defaults to 0 when the reply has no resultCode; if parse gives null for that
            // value, the SUCCESS default stays.
            int resultCode = resultBundle.getInt("resultCode", 0);
            String resultData = resultBundle.getString("result");
            UniversalAuthCode authCode = UniversalAuthCode.parse(resultCode);
            if (authCode != null) {
                result.setCode(authCode);
            }
            // The result string is copied whether or not the code was recognised; a null reply
            // bundle throws earlier and falls to the catch.
            result.setResult(resultData);
        } catch (Throwable e) {
            result.setCode(UniversalAuthCode.FAILURE);
            LoggerFactory.getTraceLogger().print(TAG, e);
        }
        return result;
    }

    private int parseMinVersionCode(JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160738")) {
            return (Integer) change.ipc$dispatch("160738", new Object[]{this, param});
        }
        // optString turns a numeric JSON value into its text, and an absent key gives "0"; e.g.
        // "130" gives 130, while "0", "-5" or an absent key give the fallback 121.
        int minVersionCode = Integer.parseInt(param.optString("minVersionCode", "0"));
        return minVersionCode > 0 ? minVersionCode : 121;
    }

    private UniversalAuthCode mapWalletStatus(WalletStatusEnum status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160732")) {
            return (UniversalAuthCode) change.ipc$dispatch("160732", new Object[]{this, status});
        }
        UniversalAuthCode result = UniversalAuthCode.SUCCESS;
        // Only these four statuses are mapped; any other value keeps the initial SUCCESS.
        switch (status) {
            case SUCCESS:
                result = UniversalAuthCode.SUCCESS;
                break;
            case NOT_INSTALL:
                result = UniversalAuthCode.ALIPAY_NOT_INSTALL;
                break;
            case SIGN_ERROR:
                result = UniversalAuthCode.ALIPAY_SIGN_ERROR;
                break;
            case VERSION_UNMATCH:
                result = UniversalAuthCode.ALIPAY_VERSION_UNMATCH;
                break;
            default:
                break;
        }
        LoggerFactory.getTraceLogger().print(TAG, "UniCodeAuthAction::adapterWalletStatus > code:" + result.getValue());
        return result;
    }
}
