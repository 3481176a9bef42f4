/*
 * Ties the ALIPAY_TRANSFER_INIT_INFO_STATUS action to TransferInitInfoCode parsing, so
 * TransferInitInfoModel can expose both through one IBizOperation.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferInitInfoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class TransferInitInfoModel$1 implements IBizOperation<TransferInitInfoCode> {
    final TransferInitInfoModel this$0;

    static {
        // Class initialization reports two numbers to ReportUtil: one specific to this class, and
        // one repeated in every operation class of this set.
        ReportUtil.addClassCallTime(-32381690);
        ReportUtil.addClassCallTime(398062087);
    }

    TransferInitInfoModel$1(TransferInitInfoModel transferInitInfoModel) {
        this.this$0 = transferInitInfoModel;
    }

    public TransferInitInfoCode parseResultCode(String appId, String result) {
        return TransferInitInfoCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_INIT_INFO_STATUS;
    }
}
