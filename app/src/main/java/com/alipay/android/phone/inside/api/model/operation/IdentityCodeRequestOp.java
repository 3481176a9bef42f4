/*
 * Stateless operation for requesting an identity code: it reports the REQUEST_IDCODE action and
 * parses the result string into an IdentityCodeRequestCode.
 */
package com.alipay.android.phone.inside.api.model.operation;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 请求身份码操作
 */
public class IdentityCodeRequestOp implements IBizOperation<IdentityCodeRequestCode> {

    static {
        ReportUtil.addClassCallTime(-1799303801);
        ReportUtil.addClassCallTime(398062087);
    }

    public IdentityCodeRequestOp() {

    }

    /**
     * resultStatus plays no part; the code comes from the result string through
     * IdentityCodeRequestCode.parse.
     */
    @Override
    public IdentityCodeRequestCode parseResultCode(String resultStatus, String result) {
        return IdentityCodeRequestCode.parse(result);
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.REQUEST_IDCODE;
    }
}
