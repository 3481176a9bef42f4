/*
 * Logs a user in with an open-auth token passed in a Bundle. startLogin records whether the new
 * flow is requested, then checkParams validates the bundle and reports any failure itself. If
 * validation passes, doOpenAuthLogin waits on a background thread for the apdid token, then posts
 * to the main thread to build the LoginParam and call doUnifyLogin. getCheckMcBind feeds both
 * validation and parameter building, so the openMcUid requirement and the checkMcBind parameter
 * follow the same setting.
 */
package com.alipay.openauthlogin.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.alipay.user.mobile.loginbiz.BaseLoginService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 快捷授权免密登录
 */
public class OpenAuthLoginService extends BaseLoginService {

    private static final String TRUST_LOGIN_BY_OPENAUTHTOKEN = "BY_OPEN_AUTH_TOKEN";

    private static final String TAG = "OpenAuthLoginService";

    /**
     * Assigned in startLogin before checkParams runs and read again later from the posted
     * runnable, so both steps see the same flow choice.
     */
    boolean mIsNewOpenAuthFlow;

    static {
        ReportUtil.addClassCallTime(569865628);
    }

    /**
     * 开始登录
     *
     * @param iAuthInsideCallback
     * @param extMap,bundle可传参数:openAuthToken、openAuthUserId、openMcUid、isNewOpenAuthFlow
     */
    @Override
    public void startLogin(IInsideServiceCallback<String> iAuthInsideCallback, Bundle extMap) {
        super.startLogin(iAuthInsideCallback, extMap);
        LoggerUtils.writeUpdateBehaviorLog("", "OpenAuthTokenLogin", "login", "");

        // Must be set before checkParams, which picks its required keys from this flag.
        mIsNewOpenAuthFlow = extMap.getBoolean("isNewOpenAuthFlow", false);
        if (checkParams(extMap)) {
            doOpenAuthLogin(extMap);
        }
    }

    private void doOpenAuthLogin(final Bundle bundle) {
        AliUserLog.d(TAG, "method doOpenAuthLogin()");
        LoggerUtils.writeUpdateBehaviorLog("clicked", "trustlogin_by_openauthtoken", "UC-OAT_TRUSTLOGIN-LOG-170401-2", TRUST_LOGIN_BY_OPENAUTHTOKEN);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait up to 5 times for the apdid token before logging in
                int i = 0;
                // Polls at most five times, 800 ms apart, so the wait is capped near 4 s; login
                // goes ahead even if the token never appears. Example: token present on the third
                // check (i=2) means 1.6 s was slept.
                while (i < 5) {
                    if (!TextUtils.isEmpty(com.alipay.user.mobile.info.AppInfo.getInstance().getApdidToken())) {
                        AliUserLog.d(TAG, "等待apdid生成：i=" + i);
                        break;
                    }
                    SystemClock.sleep(800);
                    i++;
                }
                // The polling runs off the main thread; the login itself is handed back to the
                // main looper once waiting ends.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AliUserLog.d(TAG, "doOpenAuthLogin start");
                        LoginParam param = new LoginParam();
                        getLoginParams(param);
                        param.token = bundle.getString("openAuthToken");
                        param.validateTpye = "withopenauthtoken";
                        param.addExternalParam("openAuthUserId", bundle.getString("openAuthUserId"));

                        // Only the new flow sends the multi-account uid and the bind-check flag;
                        // getCheckMcBind parses app info again here rather than reusing the value
                        // from validation.
                        if (mIsNewOpenAuthFlow) {
                            param.addExternalParam("openMcUid", bundle.getString("openMcUid"));
                            param.addExternalParam("checkMcBind", getCheckMcBind());    //是否验证多帐号绑定
                        }
                        doUnifyLogin(param);
                    }
                });
            }
        }).start();
    }

    private boolean checkParams(Bundle bundle) {
        boolean checkPass = true;

        // openMcUid is required only when the new flow is on and the setting is exactly "true";
        // any other value, e.g. "false", falls back to the two-key check.
        if (mIsNewOpenAuthFlow && "true".equals(getCheckMcBind())) {
            if (bundle == null
                    || TextUtils.isEmpty(bundle.getString("openAuthToken"))
                    || TextUtils.isEmpty(bundle.getString("openAuthUserId"))
                    || TextUtils.isEmpty(bundle.getString("openMcUid"))) {
                checkPass = false;
            }
        } else {
            if (bundle == null
                    || TextUtils.isEmpty(bundle.getString("openAuthToken"))
                    || TextUtils.isEmpty(bundle.getString("openAuthUserId"))) {
                checkPass = false;
            }
        }

        // The failure callback fires here, so startLogin only has to skip the login when false
        // comes back.
        if (!checkPass) {
            String error = "openauth_login_param_error";
            AliUserLog.d(TAG, error);
            callBackFailed(error);
        }
        return checkPass;
    }

    /**
     * Returns "true" when the app info string is not valid JSON or has no "checkMindBind" key, so
     * parsing errors default to requiring bind checks.
     */
    public String getCheckMcBind() {
        String checkMindBind = "true";
        String appInfo = AppInfo.a().i();
        try {
            JSONObject appInfoJo = new JSONObject(appInfo);
            checkMindBind = appInfoJo.optString("checkMindBind", "true");
        } catch (Exception e) {
            LoggerFactory.f().b(TAG, "getCheckMcBind error:", e);
        }
        LoggerFactory.f().b(TAG, "getCheckMcBind checkMindBind:" + checkMindBind);
        return checkMindBind;
    }

}
