/*
 * Holds the data for polling a universal code: the code value being checked plus institution code,
 * institution type and an extra-info string. getOperaion binds the request to
 * ActionEnum.UNI_CODE_POLL_ACTION and parses the returned result code into a UniversalPollCode.
 * Compared with the capture and generation models, only codeValue is added.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalPollCode;

public class UniCodePollModel extends BaseOpenAuthModel<UniversalPollCode> {

    /**
     * This stays null until setCodeValue runs, and no format or length check is applied.
     */
    private String codeValue;
    private String institutionCode;
    private String institutionType;
    private String extInfos;

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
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

    public String getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    @Override
    public IBizOperation<UniversalPollCode> getOperaion() {
        return new IBizOperation<UniversalPollCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.UNI_CODE_POLL_ACTION;
            }

            @Override
            public UniversalPollCode parseResultCode(String resultUrl, String resultCode) {
                return UniversalPollCode.parse(resultCode);
            }
        };
    }

}
