/*
 * Shared base for the ADX models that holds one JSON parameter object, which callers fill key by
 * key or replace whole.
 */
package com.alipay.android.phone.inside.api.model.iotadx;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdxBaseModel extends BaseModel<IotAdxResultCode> {
    private JSONObject mParams;

    public AdxBaseModel() {

    }

    public void addParams(String key, String value) {
        // Created lazily, so mParams stays null until the first add or put.
        if (mParams == null) {
            mParams = new JSONObject();
        }
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            // ignored
        }
    }

    public void putParams(JSONObject params) {
        // Stores the given reference, so later addParams calls write into that object; passing
        // null makes the next add start a new object.
        this.mParams = params;
    }
}
