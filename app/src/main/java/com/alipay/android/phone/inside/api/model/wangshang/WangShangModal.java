/*
 * Carries a business URL for a WangShang request and supplies the operation that tells the caller
 * which action to run and how to read its result. Callers set bizURL, then call getOperaion to get
 * an IBizOperation. That operation's getAction returns WANG_SHANG_START_ACTION, and its
 * parseResultCode turns the raw code into a WangShangOperationCode. Each method first asks
 * AndroidInstantRuntime whether a replacement exists for its string id. If one does, the method
 * forwards the call through $ipChange and returns that result instead of running its own body.
 */
package com.alipay.android.phone.inside.api.model.wangshang;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WangShangModal extends BaseOpenAuthModel<WangShangOperationCode> {

    /**
     * Static and shared by every instance, so one handler covers all WangShangModal objects; each
     * method checks it before doing its own work.
     */
    private static transient IpChange $ipChange;

    private String bizURL;

    static {
        ReportUtil.addClassCallTime(1014723438);
    }

    public WangShangModal() {
    }

    public String getBizURL() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158830")) {
            return (String)ipChange.ipc$dispatch("158830", new Object[]{this});
        }
        return bizURL;
    }

    public void setBizURL(String bizURL) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158867")) {
            ipChange.ipc$dispatch("158867", new Object[]{this, bizURL});
        } else {
            this.bizURL = bizURL;
        }
    }

    @Override
    public IBizOperation<WangShangOperationCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158852")) {
            return (IBizOperation)ipChange.ipc$dispatch("158852", new Object[]{this});
        }
        // Each call builds a new anonymous operation, and its methods never read bizURL.
        return new IBizOperation<WangShangOperationCode>() {

            // This is a separate instance field of the anonymous operation, checked by its two
            // methods in the same way as the outer class's field.
            private transient IpChange $ipChange;

            @Override
            public WangShangOperationCode parseResultCode(String resultMemo, String resultCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158788")) {
                    return (WangShangOperationCode)ipChange.ipc$dispatch("158788", new Object[]{this, resultMemo,
                        resultCode});
                }
                // resultMemo is not used, so the mapping depends on resultCode alone.
                return WangShangOperationCode.parse(resultCode);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158784")) {
                    return (ActionEnum)ipChange.ipc$dispatch("158784", new Object[]{this});
                }
                return ActionEnum.WANG_SHANG_START_ACTION;
            }
        };
    }

}
