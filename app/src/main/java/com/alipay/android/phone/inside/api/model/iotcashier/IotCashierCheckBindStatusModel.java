/*
 * Queries whether an IoT cashier binding exists. getOperaion returns a new operation that
 * dispatches IOT_CASHIER_CHECK_BIND_STATUS and maps the returned result string to an
 * IotCashierCheckBindStatusCode. The model has no fields of its own.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierCheckBindStatusCode;

/***
 * iot checkbindstatus
 *
 */
public class IotCashierCheckBindStatusModel extends IotCashierBaseModel<IotCashierCheckBindStatusCode> {

    @Override
    public IBizOperation<IotCashierCheckBindStatusCode> getOperaion() {
        return new IBizOperation<IotCashierCheckBindStatusCode>() {

            @Override
            public IotCashierCheckBindStatusCode parseResultCode(String resultStatus, String result) {
                // The status code is taken from the result string only, and resultStatus is passed
                // in but never read.
                return IotCashierCheckBindStatusCode.parse(result);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_CASHIER_CHECK_BIND_STATUS;
            }
        };
    }
}
