/*
 * Request model for the auto-login condition check. It carries one optional target URL, and
 * through getOperaion it supplies the operation that names ALI_AUTO_LOGIN_CHECK_CONDITION and
 * turns the result JSON into an AliAutoLoginCheckConditionCode. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its string key. If it does, the call and its
 * arguments go to ipc$dispatch and the body below is skipped.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCheckConditionCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliAutoLoginCheckConditionModel extends BaseModel {
    /**
     * Static and shared by every method here, including those of the anonymous operation, as the
     * target of dispatched calls.
     */
    private static transient IpChange $ipChange;
    private String targetUrl;

    static {
        // Runs once when the class is initialized, passing this class's number to ReportUtil
        // unchanged.
        ReportUtil.addClassCallTime(115540893);
    }

    public String getTargetUrl() {
        if (AndroidInstantRuntime.support($ipChange,"159177")){return (String)$ipChange.ipc$dispatch("159177",new Object[]{this});}
        return targetUrl;
    }

    /**
     * Stored as given, null included; the operation built below never reads it.
     */
    public void setTargetUrl(String targetUrl) {
        if (AndroidInstantRuntime.support($ipChange,"159204")){$ipChange.ipc$dispatch("159204",new Object[]{this,targetUrl});return;}
        this.targetUrl = targetUrl;
    }

    @Override
    public IBizOperation getOperaion() {
        if (AndroidInstantRuntime.support($ipChange,"159168")){return (IBizOperation)$ipChange.ipc$dispatch("159168",new Object[]{this});}
        // Each call that is not dispatched builds a fresh operation, so two calls never return the
        // same instance.
        return new IBizOperation<AliAutoLoginCheckConditionCode>() {
            @Override
            public ActionEnum getAction() {
                if (AndroidInstantRuntime.support($ipChange,"159236")){return (ActionEnum)$ipChange.ipc$dispatch("159236",new Object[]{this});}
                return ActionEnum.ALI_AUTO_LOGIN_CHECK_CONDITION;
            }

            @Override
            public AliAutoLoginCheckConditionCode parseResultCode(String action, String json) {
                if (AndroidInstantRuntime.support($ipChange,"159252")){return (AliAutoLoginCheckConditionCode)$ipChange.ipc$dispatch("159252",new Object[]{this,action,json});}
                return AliAutoLoginCheckConditionCode.parse(json);
            }
        };
    }

}
