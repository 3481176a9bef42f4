/*
 * Provides UniCodeGenModel with an operation that reports UNI_CODE_GEN_ACTION and turns a raw
 * result string into a UniversalGenCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalGenCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class UniCodeGenModel$1 implements IBizOperation<UniversalGenCode> {
    final UniCodeGenModel this$0;

    static {
        ReportUtil.addClassCallTime(-404896202);
        ReportUtil.addClassCallTime(398062087);
    }

    UniCodeGenModel$1(UniCodeGenModel uniCodeGenModel) {
        this.this$0 = uniCodeGenModel;
    }

    public UniversalGenCode parseResultCode(String appId, String result) {
        return UniversalGenCode.parse(result);
    }

    public ActionEnum getAction() {
        // This is a fixed constant, so every result parsed by this object is attributed to
        // UNI_CODE_GEN_ACTION regardless of its content.
        return ActionEnum.UNI_CODE_GEN_ACTION;
    }
}
