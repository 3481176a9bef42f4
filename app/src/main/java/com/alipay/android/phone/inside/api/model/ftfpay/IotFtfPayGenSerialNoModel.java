/*
 * Request model for generating a face-to-face payment request serial number. It adds no fields,
 * and its operation tags the call IOT_FTF_PAY_GEN_SERIAL_NO.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayGenSerialNoCode;

/**
 * 生成支付宝当面付请求流水号模型
 * 
 *
 */
public class IotFtfPayGenSerialNoModel extends IotFtfPayBaseModel<IotFtfPayGenSerialNoCode> {

    @Override
    public IBizOperation<IotFtfPayGenSerialNoCode> getOperaion() {
        return new IBizOperation<IotFtfPayGenSerialNoCode>() {
            @Override
            public IotFtfPayGenSerialNoCode parseResultCode(String resultStatus, String resultData) {
                // Only resultData reaches IotFtfPayGenSerialNoCode.parse; resultStatus is not
                // read.
                return IotFtfPayGenSerialNoCode.parse(resultData);

            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_FTF_PAY_GEN_SERIAL_NO;
            }
        };
    }
}
