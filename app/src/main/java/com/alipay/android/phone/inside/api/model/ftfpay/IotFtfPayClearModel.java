/*
 * Request model that resets face-to-face payment sign-up state. It declares no fields beyond those
 * it inherits, and its operation pairs IOT_FTF_PAY_CLEAR with parsing the reply data into an
 * IotFtfPayClearCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayClearCode;

/**
 * 当面付重置签约状态模型
 * 
 *
 */
public class IotFtfPayClearModel extends IotFtfPayBaseModel<IotFtfPayClearCode> {

    @Override
    public IBizOperation<IotFtfPayClearCode> getOperaion() {
        return new IBizOperation<IotFtfPayClearCode>() {
            @Override
            public IotFtfPayClearCode parseResultCode(String resultStatus, String resultData) {
                return IotFtfPayClearCode.parse(resultData);

            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_FTF_PAY_CLEAR;
            }
        };
    }
}
