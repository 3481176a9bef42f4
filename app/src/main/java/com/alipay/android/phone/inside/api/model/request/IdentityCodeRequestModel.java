/*
 * Request model for a single identity code: it holds a push device id, a login token, an outer
 * business token, a code type and business content through plain getters and setters. getOperaion
 * supplies a new IdentityCodeRequestOp, which names the REQUEST_IDCODE action and parses its
 * result.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.model.operation.IdentityCodeRequestOp;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IdentityCodeRequestModel extends BaseOpenAuthModel<IdentityCodeRequestCode> {
    private String            pushDeviceId;
    private String            loginToken;
    private String            outBizToken;
    /**
     * Unlike the refresh model, which stores several typed tokens as JSON, this request holds one
     * type as an enum value.
     */
    private IdentityCodeTypeEnum codeType;
    private String            bizContent;

    static {
        ReportUtil.addClassCallTime(-1000372453);
    }

    public String getPushDeviceId() {
        return this.pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    /**
     * Returns a new operation on every call; the operation keeps no reference to this model, so it
     * carries none of the request fields.
     */
    @Override
    public IBizOperation<IdentityCodeRequestCode> getOperaion() {
        return new IdentityCodeRequestOp();
    }

    public String getLoginToken() {
        return this.loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getOutBizToken() {
        return this.outBizToken;
    }

    public void setOutBizToken(String outBizToken) {
        this.outBizToken = outBizToken;
    }

    public IdentityCodeTypeEnum getCodeType() {
        return this.codeType;
    }

    public void setCodeType(IdentityCodeTypeEnum codeType) {
        this.codeType = codeType;
    }

    public String getBizContent() {
        return this.bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }
}
