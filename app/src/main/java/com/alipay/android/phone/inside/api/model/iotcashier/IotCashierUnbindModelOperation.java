/*
 * Pairs an IotCashierUnbindModel with the IOT_CASHIER_UNBIND action and maps its returned code
 * into an IotCashierUnbindCode.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierUnbindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierUnbindModelOperation implements IBizOperation<IotCashierUnbindCode> {

    final IotCashierUnbindModel owner;

    static {

        // Runs once at class initialization and reports two fixed values via ReportUtil.
        ReportUtil.addClassCallTime(1135466727);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierUnbindModelOperation(IotCashierUnbindModel owner) {

        this.owner = owner;
    }

    /**
     * Parses code with IotCashierUnbindCode.parse and never reads status.
     */
    @Override
    public IotCashierUnbindCode parseResultCode(String status, String code) {

        return IotCashierUnbindCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_CASHIER_UNBIND;
    }
}
