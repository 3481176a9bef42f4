/*
 * Pairs the ALIPAY_TRANSFER_SAVE_LOGININFO action with SaveTransferLoginInfoCode, so a caller
 * holding this IBizOperation can name the action and also turn its returned value string into a
 * typed result code.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class SaveTransferLoginInfoModel$1 implements IBizOperation<SaveTransferLoginInfoCode> {
    final SaveTransferLoginInfoModel model;

    static {
        ReportUtil.addClassCallTime(-1405438130);
        ReportUtil.addClassCallTime(398062087);
    }

    SaveTransferLoginInfoModel$1(SaveTransferLoginInfoModel saveTransferLoginInfoModel) {
        this.model = saveTransferLoginInfoModel;
    }

    /**
     * The status argument is not read; the result depends on value alone, through
     * SaveTransferLoginInfoCode.parse.
     */
    public SaveTransferLoginInfoCode parseResultCode(String status, String value) {
        return SaveTransferLoginInfoCode.parse(value);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO;
    }
}
