/*
 * Links UNI_CODE_CAPTURE_ACTION to UniversalCaptureCode parsing, so UniCodeCaptureModel can offer
 * a single object carrying both its action and its result decoder.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalCaptureCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class UniCodeCaptureModel$1 implements IBizOperation<UniversalCaptureCode> {
    final UniCodeCaptureModel this$0;

    static {
        ReportUtil.addClassCallTime(130692480);
        ReportUtil.addClassCallTime(398062087);
    }

    UniCodeCaptureModel$1(UniCodeCaptureModel uniCodeCaptureModel) {
        this.this$0 = uniCodeCaptureModel;
    }

    public UniversalCaptureCode parseResultCode(String appId, String result) {
        // Whatever UniversalCaptureCode.parse returns for the raw result string is handed back
        // unchanged to the caller, with no extra handling here.
        return UniversalCaptureCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_CAPTURE_ACTION;
    }
}
