/*
 * Binds an IotCashierPayAndResultModel to the IOT_CASHIER_PAY_AND_RESULT action and parses the
 * code string returned for it into an IotCashierPayAndResultCode.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierPayAndResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierPayAndResultModelOperation implements IBizOperation<IotCashierPayAndResultCode> {

    final IotCashierPayAndResultModel owner;

    static {

        ReportUtil.addClassCallTime(1756006449);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierPayAndResultModelOperation(IotCashierPayAndResultModel owner) {

        this.owner = owner;
    }

    /**
     * Only code reaches IotCashierPayAndResultCode.parse, and the status argument is left unread.
     */
    @Override
    public IotCashierPayAndResultCode parseResultCode(String status, String code) {

        return IotCashierPayAndResultCode.parse(code);
    }

    /**
     * The action is constant per class, so every instance answers IOT_CASHIER_PAY_AND_RESULT.
     */
    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_CASHIER_PAY_AND_RESULT;
    }
}
