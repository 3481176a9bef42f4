/*
 * Ties an IotCashierCheckBindStatusModel to the IOT_CASHIER_CHECK_BIND_STATUS action and parses
 * the returned code into an IotCashierCheckBindStatusCode, the type set by its IBizOperation
 * argument.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierCheckBindStatusCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierCheckBindStatusModelOperation implements IBizOperation<IotCashierCheckBindStatusCode> {

    /**
     * Set once by the constructor and final afterwards.
     */
    final IotCashierCheckBindStatusModel owner;

    static {

        ReportUtil.addClassCallTime(1648265464);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierCheckBindStatusModelOperation(IotCashierCheckBindStatusModel owner) {

        this.owner = owner;
    }

    /**
     * Whatever status holds, the result comes only from IotCashierCheckBindStatusCode.parse
     * applied to code.
     */
    @Override
    public IotCashierCheckBindStatusCode parseResultCode(String status, String code) {

        return IotCashierCheckBindStatusCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_CASHIER_CHECK_BIND_STATUS;
    }
}
