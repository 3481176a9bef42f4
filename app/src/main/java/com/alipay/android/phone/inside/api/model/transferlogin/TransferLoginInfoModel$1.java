/*
 * Pairs ALIPAY_TRANSFER_LOGIN_INFO with TransferLoginInfoCode parsing, giving
 * TransferLoginInfoModel one object that states its action and decodes result strings.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferLoginInfoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class TransferLoginInfoModel$1 implements IBizOperation<TransferLoginInfoCode> {
    final TransferLoginInfoModel this$0;

    static {
        ReportUtil.addClassCallTime(-1695890383);
        ReportUtil.addClassCallTime(398062087);
    }

    TransferLoginInfoModel$1(TransferLoginInfoModel transferLoginInfoModel) {
        this.this$0 = transferLoginInfoModel;
    }

    public TransferLoginInfoCode parseResultCode(String appId, String result) {
        // The code returned is exactly what TransferLoginInfoCode.parse produces for the given
        // result string, with nothing added at this level.
        return TransferLoginInfoCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_LOGIN_INFO;
    }
}
