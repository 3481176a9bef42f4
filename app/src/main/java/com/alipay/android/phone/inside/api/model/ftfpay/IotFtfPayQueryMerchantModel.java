/*
 * Request model for the IOT_FTF_PAY_QUERY_MERCHANT action. It adds an activeToken string to
 * IotFtfPayBaseModel and, through getOperaion, supplies the IBizOperation that names this action
 * and parses its result into IotFtfPayQueryMerchantCode. The caller sets the token before
 * obtaining the operation, and the operation itself reads none of the model's fields. Every method
 * checks the static $ipChange with AndroidInstantRuntime.support first and returns the
 * ipc$dispatch result when that check passes.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayQueryMerchantCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotFtfPayQueryMerchantModel extends IotFtfPayBaseModel<IotFtfPayQueryMerchantCode> {
    /**
     * This is static, so one value controls dispatch for every instance. It is copied into a local
     * in each method before use.
     */
    private static transient IpChange $ipChange;
    /**
     * Protected and initially null. Subclasses can change it without going through setActiveToken,
     * and no check is made on its content.
     */
    protected String activeToken;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(655911982);
    }

    public String getActiveToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158913")) {
            return (String) ipChange.ipc$dispatch("158913", new Object[]{this});
        }
        return this.activeToken;
    }

    public void setActiveToken(String activeToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158960")) {
            ipChange.ipc$dispatch("158960", new Object[]{this, activeToken});
            return;
        }
        this.activeToken = activeToken;
    }

    @Override
    public IBizOperation<IotFtfPayQueryMerchantCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158930")) {
            return (IBizOperation) ipChange.ipc$dispatch("158930", new Object[]{this});
        }
        // A fresh operation is built on every call, with its own static $ipChange distinct from
        // the model's.
        return new IBizOperation<IotFtfPayQueryMerchantCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1028776645);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158840")) {
                    return (ActionEnum) ipChange.ipc$dispatch("158840", new Object[]{this});
                }
                return ActionEnum.IOT_FTF_PAY_QUERY_MERCHANT;
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public IotFtfPayQueryMerchantCode parseResultCode(String resultStatus, String result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158858")) {
                    return (IotFtfPayQueryMerchantCode) ipChange.ipc$dispatch("158858", new Object[]{this, resultStatus, result});
                }
                // How the result string becomes an IotFtfPayQueryMerchantCode, including null or
                // unknown text, is decided entirely by IotFtfPayQueryMerchantCode.parse.
                return IotFtfPayQueryMerchantCode.parse(result);
            }
        };
    }
}
