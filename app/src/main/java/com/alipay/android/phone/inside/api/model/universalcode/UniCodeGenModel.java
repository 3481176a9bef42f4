/*
 * Holds the institution code, institution type and an extra-info string for a universal-code
 * generation request. Through getOperaion it binds them to ActionEnum.UNI_CODE_GEN_ACTION and
 * converts the returned result code into a UniversalGenCode. The accessors simply store and return
 * values, with no validation or defaults.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalGenCode;

public class UniCodeGenModel extends BaseOpenAuthModel<UniversalGenCode> {

    private String institutionCode;
    private String institutionType;
    private String extInfos;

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

    public String getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    @Override
    public IBizOperation<UniversalGenCode> getOperaion() {
        // Each call yields a new operation that keeps no fields, so nothing is shared between
        // calls.
        return new IBizOperation<UniversalGenCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.UNI_CODE_GEN_ACTION;
            }

            @Override
            public UniversalGenCode parseResultCode(String resultUrl, String resultCode) {
                return UniversalGenCode.parse(resultCode);
            }
        };
    }

}
