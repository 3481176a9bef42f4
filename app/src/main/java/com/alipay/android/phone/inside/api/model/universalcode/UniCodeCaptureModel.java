/*
 * Holds the request data for a universal-code capture call: institution code, institution type and
 * an extra-info string. Through getOperaion it maps the request to
 * ActionEnum.UNI_CODE_CAPTURE_ACTION and parses result codes into UniversalCaptureCode. Its fields
 * and accessors match those of the generation model, and only the action and the result type tell
 * the two apart.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalCaptureCode;

public class UniCodeCaptureModel extends BaseOpenAuthModel<UniversalCaptureCode> {

    /**
     * Fields stay null until set, and the setters store values unchanged.
     */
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
    public IBizOperation<UniversalCaptureCode> getOperaion() {
        return new IBizOperation<UniversalCaptureCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.UNI_CODE_CAPTURE_ACTION;
            }

            @Override
            public UniversalCaptureCode parseResultCode(String resultUrl, String resultCode) {
                return UniversalCaptureCode.parse(resultCode);
            }
        };
    }

}
