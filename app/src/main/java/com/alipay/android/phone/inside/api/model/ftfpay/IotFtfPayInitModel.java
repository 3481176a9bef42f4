/*
 * Request model for the IOT_FTF_PAY_INIT action. On top of what IotFtfPayBaseModel holds, it
 * carries a device model string, and getOperaion gives callers an IBizOperation that names the
 * action and turns a raw result string into an IotFtfPayInitCode. A caller fills the model through
 * setDeviceModel and then obtains the operation, whose methods read none of the model's fields.
 * Each method first checks the static $ipChange through AndroidInstantRuntime.support; when that
 * returns true, it returns whatever ipc$dispatch yields for its string key instead of running its
 * own body.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayInitCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotFtfPayInitModel extends IotFtfPayBaseModel<IotFtfPayInitCode> {
    /**
     * This is static, so one value governs every instance, and each method copies it into a local
     * once before checking it. While support rejects it for a key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Protected, so subclasses can read or overwrite it without the setter. It is null until
     * setDeviceModel runs, and nothing here checks its content.
     */
    protected String deviceModel;

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        ReportUtil.addClassCallTime(-1383052668);
    }

    public String getDeviceModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158958")) {
            return (String) ipChange.ipc$dispatch("158958", new Object[]{this});
        }
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158986")) {
            ipChange.ipc$dispatch("158986", new Object[]{this, deviceModel});
            return;
        }
        this.deviceModel = deviceModel;
    }

    @Override
    public IBizOperation<IotFtfPayInitCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158977")) {
            return (IBizOperation) ipChange.ipc$dispatch("158977", new Object[]{this});
        }
        // A new anonymous operation is built on every call, so two results from getOperaion are
        // never the same object. It has its own static $ipChange, separate from the model's field.
        return new IBizOperation<IotFtfPayInitCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1968718319);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158909")) {
                    return (ActionEnum) ipChange.ipc$dispatch("158909", new Object[]{this});
                }
                return ActionEnum.IOT_FTF_PAY_INIT;
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public IotFtfPayInitCode parseResultCode(String resultStatus, String result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158919")) {
                    return (IotFtfPayInitCode) ipChange.ipc$dispatch("158919", new Object[]{this, resultStatus, result});
                }
                // Conversion into IotFtfPayInitCode is left entirely to IotFtfPayInitCode.parse,
                // including how null or unknown text is handled.
                return IotFtfPayInitCode.parse(result);
            }
        };
    }
}
