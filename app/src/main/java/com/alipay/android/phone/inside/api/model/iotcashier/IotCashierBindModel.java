/*
 * Deprecated IoT cashier bind request. Its operation dispatches IOT_CASHIER_BIND and parses the
 * result string into an IotCashierBindCode, ignoring resultStatus. The model also carries a
 * countdown value that the caller sets before the request is run.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierBindCode;

/***
 * iot: bind
 *
 */
@Deprecated
public class IotCashierBindModel extends IotCashierBaseModel<IotCashierBindCode> {

    /**
     * The value is only stored and returned here, and it defaults to 0 until the setter is called.
     */
    private int countDownTime;

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    @Override
    public IBizOperation<IotCashierBindCode> getOperaion() {
        return new IBizOperation<IotCashierBindCode>() {

            @Override
            public IotCashierBindCode parseResultCode(String resultStatus, String result) {
                return IotCashierBindCode.parse(result);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_CASHIER_BIND;
            }
        };
    }
}
