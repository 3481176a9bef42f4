/*
 * Ties the OAuth-login request model to its operation. getOperaion builds a fresh LoginOperation
 * around the model, and that operation reports the MY_OAUTH_LOGIN action and turns the returned
 * JSON into a MYOAuthLoginCode. Each method first offers its call to the $ipChange hook, and runs
 * its own body only when AndroidInstantRuntime.support declines that method's id.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MYOAuthLoginModel extends BaseOpenAuthModel {
    /**
     * Hook consulted at the top of every method; when it supports a method's id, it takes over
     * that call and the normal body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1630613968);
    }

    @Override
    public IBizOperation getOperaion() {
        if (AndroidInstantRuntime.support($ipChange, "159302")) {
            return (IBizOperation) $ipChange.ipc$dispatch("159302", new Object[]{this});
        }
        // A new operation is created on each call, so callers do not get the same instance twice.
        return new LoginOperation(this);
    }

    /**
     * Keeps a reference to the model it was built for; being package-private, it is normally
     * obtained through getOperaion.
     */
    static class LoginOperation implements IBizOperation<MYOAuthLoginCode> {
        private static transient /* synthetic */ IpChange $ipChange;
        final MYOAuthLoginModel model;

        static {
            ReportUtil.addClassCallTime(-643038627);
            ReportUtil.addClassCallTime(398062087);
        }

        LoginOperation(MYOAuthLoginModel model) {
            this.model = model;
        }

        @Override
        public MYOAuthLoginCode parseResultCode(String stateCode, String resultJson) {
            if (AndroidInstantRuntime.support($ipChange, "159246")) {
                return (MYOAuthLoginCode) $ipChange.ipc$dispatch("159246", new Object[]{this, stateCode, resultJson});
            }
            // Only resultJson decides the code; stateCode is passed in but not read here.
            return MYOAuthLoginCode.parse(resultJson);
        }

        @Override
        public ActionEnum getAction() {
            if (AndroidInstantRuntime.support($ipChange, "159240")) {
                return (ActionEnum) $ipChange.ipc$dispatch("159240", new Object[]{this});
            }
            return ActionEnum.MY_OAUTH_LOGIN;
        }
    }
}
