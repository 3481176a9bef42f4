/*
 * Request model for the IoT cashier unbind action; it carries a countdown value and supplies an
 * operation that tags the request with IOT_CASHIER_UNBIND and turns the raw reply into an
 * IotCashierUnbindCode.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierUnbindCode;

@Deprecated
public class IotCashierUnbindModel extends IotCashierBaseModel<IotCashierUnbindCode> {

    /**
     * Stays 0 unless set, and the setter takes any int with no range check.
     */
    private int countDownTime;

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    @Override
    public IBizOperation<IotCashierUnbindCode> getOperaion() {
        return new IBizOperation<IotCashierUnbindCode>() {
            @Override
            public IotCashierUnbindCode parseResultCode(String resultStatus, String rawData) {
                // Only rawData reaches the parser; resultStatus is ignored.
                return IotCashierUnbindCode.parse(rawData);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_CASHIER_UNBIND;
            }
        };
    }
}
