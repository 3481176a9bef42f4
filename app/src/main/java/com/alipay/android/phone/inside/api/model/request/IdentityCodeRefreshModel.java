/*
 * Request model for refreshing identity codes, carrying a login token, a push device id and a list
 * of business tokens. The list is held internally as a JSONArray of objects with bizToken,
 * codeType and bizContent keys. setOutBizTokenList writes that array, and getOutBizTokenList
 * builds new model objects from it on each call. getOperaion returns a new IdentityCodeRefreshOp
 * each time, which supplies the action and the result parsing.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeBizTokenModel;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.model.operation.IdentityCodeRefreshOp;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityCodeRefreshModel extends BaseOpenAuthModel<IdentityCodeRefreshCode> {
    private String                      loginToken;
    private String                      pushDeviceId;
    /**
     * Starts empty, so getOutBizTokenList returns an empty list, not null, before any setter call.
     */
    private JSONArray                   bizTokenList = new JSONArray();

    static {
        ReportUtil.addClassCallTime(1945122383);
    }

    public String getLoginToken() {
        return this.loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getPushDeviceId() {
        return this.pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    @Override
    public IBizOperation<IdentityCodeRefreshCode> getOperaion() {
        return new IdentityCodeRefreshOp();
    }

    /**
     * A non-empty list is appended to whatever the array already holds; only a null or empty list
     * replaces it with an empty array.
     */
    public void setOutBizTokenList(List<IdentityCodeBizTokenModel> list) {
        if (list != null && !list.isEmpty()) {
            for (IdentityCodeBizTokenModel model : list) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("bizToken", model.getOutBizToken());
                    // If a model's getCodeType() returns null, calling getName() throws
                    // NullPointerException, which is not caught here and stops the loop.
                    object.put("codeType", model.getCodeType().getName());
                    object.put("bizContent", model.getOutBizContent());
                    this.bizTokenList.put(object);
                } catch (JSONException e) {
                    ;
                }
            }
        } else {
            this.bizTokenList = new JSONArray();
        }

    }

    public List<IdentityCodeBizTokenModel> getOutBizTokenList() {
        ArrayList<IdentityCodeBizTokenModel> list = new ArrayList<IdentityCodeBizTokenModel>();
        if (this.bizTokenList.length() > 0) {
            for (int i = 0; i < this.bizTokenList.length(); ++i) {
                try {
                    JSONObject object = this.bizTokenList.getJSONObject(i);
                    IdentityCodeBizTokenModel model = new IdentityCodeBizTokenModel();
                    // valueOf matches the stored text against the enum constant names; an
                    // unmatched string throws IllegalArgumentException, which this catch does not
                    // handle.
                    model.setCodeType(IdentityCodeTypeEnum.valueOf(object.optString("codeType")));
                    model.setOutBizToken(object.optString("bizToken"));
                    model.setOutBizContent(object.optString("bizContent"));
                    list.add(model);
                } catch (JSONException e) {
                    ;
                }
            }
        }

        return list;
    }
}
