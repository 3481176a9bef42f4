/*
 * Stateless operation for refreshing identity codes: getAction names the REFRESH_IDCODE action,
 * and parseResultCode maps the returned result string to an IdentityCodeRefreshCode.
 */
package com.alipay.android.phone.inside.api.model.operation;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 刷新身份码操作
 */
public class IdentityCodeRefreshOp implements IBizOperation<IdentityCodeRefreshCode> {

    static {
        ReportUtil.addClassCallTime(1237158611);
        ReportUtil.addClassCallTime(398062087);
    }

    /**
     * Has no state, so the new instance IdentityCodeRefreshModel creates on each call behaves the
     * same as a shared one would.
     */
    public IdentityCodeRefreshOp() {

    }

    @Override
    public IdentityCodeRefreshCode parseResultCode(String resultStatus, String result) {
        return IdentityCodeRefreshCode.parse(result);
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.REFRESH_IDCODE;
    }

}
