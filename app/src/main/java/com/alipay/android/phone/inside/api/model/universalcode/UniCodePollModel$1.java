/*
 * Gives UniCodePollModel an IBizOperation whose action is UNI_CODE_POLL_ACTION and whose parser
 * maps a result string to a UniversalPollCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalPollCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class UniCodePollModel$1 implements IBizOperation<UniversalPollCode> {
    final UniCodePollModel this$0;

    static {
        // Reports this class's own number and then the number common to all the operation classes
        // here, once, when the class is first initialized.
        ReportUtil.addClassCallTime(1386249351);
        ReportUtil.addClassCallTime(398062087);
    }

    UniCodePollModel$1(UniCodePollModel uniCodePollModel) {
        this.this$0 = uniCodePollModel;
    }

    public UniversalPollCode parseResultCode(String appId, String result) {
        return UniversalPollCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_POLL_ACTION;
    }
}
