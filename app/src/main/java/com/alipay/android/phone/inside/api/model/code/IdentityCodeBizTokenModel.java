/*
 * Carries a code type together with an outside business token and content as a mutable bean with
 * plain getters and setters.
 */
package com.alipay.android.phone.inside.api.model.code;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IdentityCodeBizTokenModel {
    /**
     * All three fields start null, and the setters store whatever they receive without checks, so
     * readers must handle values that were never set.
     */
    private IdentityCodeTypeEnum codeType;
    private String outBizContent;
    private String outBizToken;

    static {
        ReportUtil.addClassCallTime(-910179828);
    }

    public IdentityCodeTypeEnum getCodeType() {
        return this.codeType;
    }

    public void setCodeType(IdentityCodeTypeEnum codeType) {
        this.codeType = codeType;
    }

    public String getOutBizToken() {
        return this.outBizToken;
    }

    public void setOutBizToken(String outBizToken) {
        this.outBizToken = outBizToken;
    }

    public String getOutBizContent() {
        return this.outBizContent;
    }

    public void setOutBizContent(String outBizContent) {
        this.outBizContent = outBizContent;
    }
}
