/*
 * Stateless operation for the pay-code un-auth action. getAction names ActionEnum.UN_AUTH, and
 * parseResultCode builds a PayCodeUnAuthCode from the result JSON. Each method defers to $ipChange
 * when AndroidInstantRuntime.support accepts its id.
 */
package com.alipay.android.phone.inside.api.model.operation;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayCodeUnAuthOp implements IBizOperation<PayCodeUnAuthCode> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        // The second registered id is the same one that every IBizOperation class shown here also
        // registers.
        ReportUtil.addClassCallTime(950862137);
        ReportUtil.addClassCallTime(398062087);
    }

    @Override
    public PayCodeUnAuthCode parseResultCode(String statusCode, String resultJson) {
        if (AndroidInstantRuntime.support($ipChange, "159489")) {
            return (PayCodeUnAuthCode) $ipChange.ipc$dispatch("159489", new Object[]{this, statusCode, resultJson});
        }
        // statusCode is not read; the code comes only from parsing resultJson.
        return PayCodeUnAuthCode.parse(resultJson);
    }

    @Override
    public ActionEnum getAction() {
        if (AndroidInstantRuntime.support($ipChange, "159470")) {
            return (ActionEnum) $ipChange.ipc$dispatch("159470", new Object[]{this});
        }
        return ActionEnum.UN_AUTH;
    }
}
