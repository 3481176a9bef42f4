/*
 * Models the face-request step of the v2 pay-auth flow. Callers add key/value pairs, which are
 * kept as a single JSON object string. The operation binds the model to
 * SMART_SELL_PAY_AUTH_V2_FACE_REQUEST and parses replies into a PayAuthV2ResultCode.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

import org.json.JSONObject;

public class PayAuthV2FaceRequestModel extends BaseModel<PayAuthV2ResultCode> {

    private String authParams;

    public void addAuthParams(String key, String val) {
        // authParams stays null until the first add, so getAuthParams returns null before then; an
        // empty value is replaced with an empty JSON object first.
        if (TextUtils.isEmpty(authParams)) {
            authParams = new JSONObject().toString();
        }
        try {
            // Each call parses and re-serializes the whole string. For example, adding "a" then
            // "b" yields both keys, and a repeated key replaces its old value. If the put throws,
            // authParams keeps its previous text.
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
                return ActionEnum.SMART_SELL_PAY_AUTH_V2_FACE_REQUEST;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String resultStatus, String resultContent) {
                return PayAuthV2ResultCode.parse(resultContent);
            }
        };
    }
}
