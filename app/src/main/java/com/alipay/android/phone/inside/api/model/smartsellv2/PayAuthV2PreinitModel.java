/*
 * Models the preinit step of the v2 pay-auth flow. Callers accumulate authorization parameters as
 * one JSON object string. The operation binds the model to SMART_SELL_PAY_AUTH_V2_PREINIT and maps
 * reply content to a PayAuthV2ResultCode.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

import org.json.JSONObject;

public class PayAuthV2PreinitModel extends BaseModel<PayAuthV2ResultCode> {

    private String authParams;

    public void addAuthParams(String key, String val) {
        // When nothing has been added yet, authParams is null or empty, so it is seeded with an
        // empty JSON object before the merge.
        if (TextUtils.isEmpty(authParams)) {
            authParams = new JSONObject().toString();
        }
        try {
            // The stored string is rebuilt on each add. For example, "x"="1" then "x"="2" leaves
            // only "x":"2". If put throws, the exception is printed and authParams is left as it
            // was.
            JSONObject jsonObject = new JSONObject(this.authParams);
            jsonObject.put(key, val);
            authParams = jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getAuthParams() {
        return authParams;
    }

    @Override
    public IBizOperation<PayAuthV2ResultCode> getOperaion() {
        return new IBizOperation<PayAuthV2ResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.SMART_SELL_PAY_AUTH_V2_PREINIT;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String resultStatus, String resultContent) {
                return PayAuthV2ResultCode.parse(resultContent);
            }
        };
    }
}
