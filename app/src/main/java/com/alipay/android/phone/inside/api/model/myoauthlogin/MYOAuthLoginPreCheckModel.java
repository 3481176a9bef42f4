/*
 * Request model for the session pre-check step of OAuth login. It carries an app id and a login
 * session type that the caller sets before asking getOperaion for a PreCheckOperation. That
 * operation names the MY_OAUTH_LOGIN_SESSION_PRECHECK action and turns the result JSON into a
 * MYOAuthLoginPreCheckCode. Every accessor and operation method lets $ipChange handle the call
 * when AndroidInstantRuntime.support accepts its id, and otherwise falls back to plain field
 * access or object creation.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MYOAuthLoginPreCheckModel extends BaseOpenAuthModel {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Both fields start as null and stay null until their setters run; nothing here checks or
     * defaults them.
     */
    private String appId;
    private String loginSessionType;

    static {
        ReportUtil.addClassCallTime(295799211);
    }

    public String getAppId() {
        if (AndroidInstantRuntime.support($ipChange, "159219")) {
            return (String) $ipChange.ipc$dispatch("159219", new Object[]{this});
        }
        return this.appId;
    }

    public void setAppId(String appId) {
        // The test is inverted compared with the getters: the field is written only when the hook
        // does not claim the id, so a claimed call leaves appId unchanged in this body.
        if (!AndroidInstantRuntime.support($ipChange, "159297")) {
            this.appId = appId;
        } else {
            $ipChange.ipc$dispatch("159297", new Object[]{this, appId});
        }
    }

    public String getLoginSessionType() {
        if (AndroidInstantRuntime.support($ipChange, "159244")) {
            return (String) $ipChange.ipc$dispatch("159244", new Object[]{this});
        }
        return this.loginSessionType;
    }

    public void setLoginSessionType(String loginSessionType) {
        if (!AndroidInstantRuntime.support($ipChange, "159301")) {
            this.loginSessionType = loginSessionType;
        } else {
            $ipChange.ipc$dispatch("159301", new Object[]{this, loginSessionType});
        }
    }

    @Override
    public IBizOperation getOperaion() {
        if (AndroidInstantRuntime.support($ipChange, "159274")) {
            return (IBizOperation) $ipChange.ipc$dispatch("159274", new Object[]{this});
        }
        // Each call returns a new PreCheckOperation bound to this model, so later setter changes
        // stay visible through its model field.
        return new PreCheckOperation(this);
    }

    static class PreCheckOperation implements IBizOperation<MYOAuthLoginPreCheckCode> {
        private static transient /* synthetic */ IpChange $ipChange;
        final MYOAuthLoginPreCheckModel model;

        static {
            ReportUtil.addClassCallTime(795201400);
            ReportUtil.addClassCallTime(398062087);
        }

        PreCheckOperation(MYOAuthLoginPreCheckModel model) {
            this.model = model;
        }

        @Override
        public MYOAuthLoginPreCheckCode parseResultCode(String stateCode, String resultJson) {
            if (AndroidInstantRuntime.support($ipChange, "159366")) {
                return (MYOAuthLoginPreCheckCode) $ipChange.ipc$dispatch("159366", new Object[]{this, stateCode, resultJson});
            }
            // Parsing uses resultJson alone, so two calls with different state codes but the same
            // JSON give equal codes.
            return MYOAuthLoginPreCheckCode.parse(resultJson);
        }

        @Override
        public ActionEnum getAction() {
            if (AndroidInstantRuntime.support($ipChange, "159346")) {
                return (ActionEnum) $ipChange.ipc$dispatch("159346", new Object[]{this});
            }
            // Separates this operation from LoginOperation, which reports MY_OAUTH_LOGIN for the
            // login model.
            return ActionEnum.MY_OAUTH_LOGIN_SESSION_PRECHECK;
        }
    }
}
