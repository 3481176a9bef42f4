/*
 * Couples the ALIPAY_CHECK_WALLET_APP_STATUS action with parsing its result string into a
 * CheckWalletAppStatusCode, as the operation used by CheckWalletAppStatusModel.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class CheckWalletAppStatusModel$1 implements IBizOperation<CheckWalletAppStatusCode> {
    final CheckWalletAppStatusModel this$0;

    static {
        ReportUtil.addClassCallTime(1572589565);
        ReportUtil.addClassCallTime(398062087);
    }

    CheckWalletAppStatusModel$1(CheckWalletAppStatusModel checkWalletAppStatusModel) {
        this.this$0 = checkWalletAppStatusModel;
    }

    public CheckWalletAppStatusCode parseResultCode(String appId, String result) {
        return CheckWalletAppStatusCode.parse(result);
    }

    public ActionEnum getAction() {
        // Returns the same constant on every call, so the reported action never depends on the
        // result being parsed or on the owning model's state.
        return ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS;
    }
}
