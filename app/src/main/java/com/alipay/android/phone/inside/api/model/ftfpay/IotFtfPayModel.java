/*
 * Request model for the IOT_FTF_PAY action. Unlike the sibling models, it extends
 * BaseIotPaymentModel directly and adds no fields, so all of its request data comes from that base
 * class. Its one method, getOperaion, returns an IBizOperation that names the action and parses
 * result strings into IotFtfPayCode. As in the other models, each method defers to ipc$dispatch
 * when AndroidInstantRuntime.support accepts $ipChange for that method's key.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseIotPaymentModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotFtfPayModel extends BaseIotPaymentModel<IotFtfPayCode> {
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization; the number is passed through unchanged.
        ReportUtil.addClassCallTime(1119941428);
    }

    @Override
    public IBizOperation<IotFtfPayCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158893")) {
            return (IBizOperation) ipChange.ipc$dispatch("158893", new Object[]{this});
        }
        // A fresh operation is built on each call. It holds no state beyond its own static
        // $ipChange, so discarding or sharing it has no effect on the model.
        return new IBizOperation<IotFtfPayCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1773077823);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158926")) {
                    return (ActionEnum) ipChange.ipc$dispatch("158926", new Object[]{this});
                }
                // This constant is what ties the returned operation to the plain pay action rather
                // than the init, order-and-pay or merchant-query actions.
                return ActionEnum.IOT_FTF_PAY;
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public IotFtfPayCode parseResultCode(String resultStatus, String result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158949")) {
                    return (IotFtfPayCode) ipChange.ipc$dispatch("158949", new Object[]{this, resultStatus, result});
                }
                // Mapping the result text to an IotFtfPayCode, including null or unrecognised
                // input, is left entirely to IotFtfPayCode.parse.
                return IotFtfPayCode.parse(result);
            }
        };
    }
}
