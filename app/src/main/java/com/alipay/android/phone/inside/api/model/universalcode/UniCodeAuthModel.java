/*
 * Holds the request data for a universal-code authorization call: business data, institution code
 * and type, and a data token. Each value is set and read through plain accessors with no checks.
 * getOperaion ties the request to ActionEnum.UNI_CODE_AUTH_ACTION and converts the returned result
 * code into a UniversalAuthCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalAuthCode;

public class UniCodeAuthModel extends BaseOpenAuthModel<UniversalAuthCode> {

    /**
     * All four fields start as null and are stored exactly as given, since the setters accept null
     * or empty strings without complaint.
     */
    private String authBizData;
    private String institutionCode;
    private String institutionType;
    private String dataToken;

    public String getAuthBizData() {
        return authBizData;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }

    public String getDataToken() {
        return dataToken;
    }

    public void setDataToken(String dataToken) {
        this.dataToken = dataToken;
    }

    @Override
    public IBizOperation<UniversalAuthCode> getOperaion() {
        // A fresh operation is built on every call, so nothing is shared between calls.
        return new IBizOperation<UniversalAuthCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.UNI_CODE_AUTH_ACTION;
            }

            @Override
            public UniversalAuthCode parseResultCode(String resultUrl, String resultCode) {
                return UniversalAuthCode.parse(resultCode);
            }
        };
    }

}
