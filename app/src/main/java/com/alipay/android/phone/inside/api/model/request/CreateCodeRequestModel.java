/*
 * Request for a new payment code: it carries the user id, policy and push device id, and its
 * operation names the GENERATE_CODE action and reads the result text as a GenerateCodeCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;

/**
 * Asks for a new payment code for the user in alipayUserId, chosen by the channel policy.
 */
public class CreateCodeRequestModel extends BaseModel<GenerateCodeCode> {
    private String alipayUserId;
    private String policy;
    private String pushDeviceId;

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    @Override
    public IBizOperation<GenerateCodeCode> getOperaion() {
        // Each call returns a new anonymous operation that reads none of the model's fields
        // itself.
        return new IBizOperation<GenerateCodeCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.GENERATE_CODE;
            }

            @Override
            public GenerateCodeCode parseResultCode(String resultStatus, String result) {
                // Only AUTH_INVALID and SUCCESS are matched; any other result text, or null, gives
                // null, and resultStatus is not read.
                return GenerateCodeCode.parse(result);
            }
        };
    }
}
