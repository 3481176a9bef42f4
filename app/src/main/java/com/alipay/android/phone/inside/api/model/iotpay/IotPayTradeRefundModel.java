/*
 * Request model for an IoT pay trade refund, carrying the outside order number to refund; its
 * operation tags the request with IOT_PAY_TRADE_REFUND and parses the reply into an
 * IotPayTradeRefundCode.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayTradeRefundCode;

public class IotPayTradeRefundModel extends IotPayBaseModel<IotPayTradeRefundCode> {
    /**
     * Null until set; nothing here checks it before the operation is built.
     */
    private String outOrderNo;

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    @Override
    public IBizOperation<IotPayTradeRefundCode> getOperaion() {
        return new IBizOperation<IotPayTradeRefundCode>() {
            @Override
            public IotPayTradeRefundCode parseResultCode(String resultStatus, String rawData) {
                return IotPayTradeRefundCode.parse(rawData);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_PAY_TRADE_REFUND;
            }
        };
    }
}
