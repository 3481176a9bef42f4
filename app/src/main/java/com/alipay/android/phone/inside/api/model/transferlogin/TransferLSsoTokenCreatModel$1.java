/*
 * Serves TransferLSsoTokenCreatModel as its IBizOperation, naming ALIPAY_TRANSFER_SSOTOKEN_CREAT
 * as the action and converting a raw result string into an SsoTokenCreatCode.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SsoTokenCreatCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class TransferLSsoTokenCreatModel$1 implements IBizOperation<SsoTokenCreatCode> {
    final TransferLSsoTokenCreatModel this$0;

    static {
        ReportUtil.addClassCallTime(55597649);
        ReportUtil.addClassCallTime(398062087);
    }

    TransferLSsoTokenCreatModel$1(TransferLSsoTokenCreatModel transferLSsoTokenCreatModel) {
        this.this$0 = transferLSsoTokenCreatModel;
    }

    public SsoTokenCreatCode parseResultCode(String appId, String result) {
        // The result code type is SsoTokenCreatCode, not a type named after the model. Its parse
        // method alone decides the value returned here.
        return SsoTokenCreatCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_SSOTOKEN_CREAT;
    }
}
