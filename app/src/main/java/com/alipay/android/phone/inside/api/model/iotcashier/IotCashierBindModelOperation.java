/*
 * Pairs an IotCashierBindModel with the IOT_CASHIER_BIND action and maps the code string it gets
 * back to an IotCashierBindCode.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierBindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierBindModelOperation implements IBizOperation<IotCashierBindCode> {

    final IotCashierBindModel owner;

    static {

        // Runs once when the class is initialized and reports two fixed values via ReportUtil.
        ReportUtil.addClassCallTime(1839812320);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierBindModelOperation(IotCashierBindModel owner) {

        this.owner = owner;
    }

    /**
     * Delegates to IotCashierBindCode.parse with code only, so status plays no part in the result.
     */
    @Override
    public IotCashierBindCode parseResultCode(String status, String code) {

        return IotCashierBindCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_CASHIER_BIND;
    }
}
