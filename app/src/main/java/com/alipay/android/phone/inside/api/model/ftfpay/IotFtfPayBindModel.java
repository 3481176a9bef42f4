/*
 * Request model for binding face-to-face payment on an IoT device. It carries an activation token
 * and returns an operation that tags the request IOT_FTF_PAY_BIND and parses the reply data into
 * an IotFtfPayBindCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayBindCode;

/**
 * 当面付绑定模型
 * 
 *
 */
public class IotFtfPayBindModel extends IotFtfPayBaseModel<IotFtfPayBindCode> {

    /**
     * Protected, so subclasses can read or assign it directly as well as through the accessors.
     */
    protected String activeToken;

    public String getActiveToken() {
        return activeToken;
    }

    public void setActiveToken(String activeToken) {
        this.activeToken = activeToken;
    }

    @Override
    public IBizOperation<IotFtfPayBindCode> getOperaion() {
        return new IBizOperation<IotFtfPayBindCode>() {
            @Override
            public IotFtfPayBindCode parseResultCode(String resultStatus, String resultData) {
                return IotFtfPayBindCode.parse(resultData);

            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_FTF_PAY_BIND;
            }
        };
    }
}
