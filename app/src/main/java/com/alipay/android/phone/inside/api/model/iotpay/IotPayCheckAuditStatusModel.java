/*
 * Request model for checking IoT pay audit status; it has no fields of its own, so it only names
 * the action and parses the reply.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode;

public class IotPayCheckAuditStatusModel extends IotPayBaseModel<IotPayCheckAuditStatusCode> {

    @Override
    public IBizOperation<IotPayCheckAuditStatusCode> getOperaion() {
        return new IBizOperation<IotPayCheckAuditStatusCode>() {
            @Override
            public IotPayCheckAuditStatusCode parseResultCode(String resultStatus, String rawData) {
                // Builds the result from rawData alone and leaves resultStatus unused.
                return IotPayCheckAuditStatusCode.parse(rawData);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS;
            }
        };
    }
}
