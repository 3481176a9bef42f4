/*
 * Connects an IotPayCheckAuditStatusModel to the IOT_PAY_CHECK_AUDIT_STATUS action and turns the
 * returned code string into an IotPayCheckAuditStatusCode, as its IBizOperation type argument
 * requires.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotPayCheckAuditStatusModelOperation implements IBizOperation<IotPayCheckAuditStatusCode> {

    /**
     * A final reference, fixed by the constructor.
     */
    final IotPayCheckAuditStatusModel owner;

    static {

        ReportUtil.addClassCallTime(-864361800);
        ReportUtil.addClassCallTime(398062087);
    }

    IotPayCheckAuditStatusModelOperation(IotPayCheckAuditStatusModel owner) {

        this.owner = owner;
    }

    /**
     * The result depends on code alone, which is passed to IotPayCheckAuditStatusCode.parse;
     * status is not read.
     */
    @Override
    public IotPayCheckAuditStatusCode parseResultCode(String status, String code) {

        return IotPayCheckAuditStatusCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS;
    }
}
