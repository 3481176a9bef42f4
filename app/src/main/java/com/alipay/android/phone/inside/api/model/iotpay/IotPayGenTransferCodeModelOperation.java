/*
 * Ties an IotPayGenTransferCodeModel to the IOT_PAY_GEN_TRANSFER_CODE action and parses the code
 * string returned for it into an IotPayGenTransferCode.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayGenTransferCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotPayGenTransferCodeModelOperation implements IBizOperation<IotPayGenTransferCode> {

    final IotPayGenTransferCodeModel owner;

    static {

        // Runs once when the class is initialized and sends two fixed values to ReportUtil.
        ReportUtil.addClassCallTime(-1285480185);
        ReportUtil.addClassCallTime(398062087);
    }

    IotPayGenTransferCodeModelOperation(IotPayGenTransferCodeModel owner) {

        this.owner = owner;
    }

    /**
     * Hands code alone to IotPayGenTransferCode.parse; status is accepted but not read.
     */
    @Override
    public IotPayGenTransferCode parseResultCode(String status, String code) {

        return IotPayGenTransferCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_PAY_GEN_TRANSFER_CODE;
    }
}
