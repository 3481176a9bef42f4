/*
 * Links an IotCashierInitModel to the IOT_CASHIER_INIT action and converts the returned code
 * string into an IotCashierInitCode.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierInitModelOperation implements IBizOperation<IotCashierInitCode> {

    final IotCashierInitModel owner;

    static {

        // Runs once when the class is initialized and sends two fixed values to
        // ReportUtil.addClassCallTime; the second value matches the one in the other operation
        // classes here.
        ReportUtil.addClassCallTime(-568980819);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierInitModelOperation(IotCashierInitModel owner) {

        this.owner = owner;
    }

    @Override
    public IotCashierInitCode parseResultCode(String status, String code) {

        return IotCashierInitCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_CASHIER_INIT;
    }
}
