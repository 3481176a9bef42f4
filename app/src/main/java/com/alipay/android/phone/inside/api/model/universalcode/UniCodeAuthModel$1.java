/*
 * Acts as the IBizOperation for UniCodeAuthModel: getAction names UNI_CODE_AUTH_ACTION and
 * parseResultCode maps a result string to a UniversalAuthCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalAuthCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class UniCodeAuthModel$1 implements IBizOperation<UniversalAuthCode> {
    final UniCodeAuthModel this$0;

    static {
        // Runs once at class initialization, sending this class's own number first and then the
        // number shared by every operation class in this set.
        ReportUtil.addClassCallTime(1435594366);
        ReportUtil.addClassCallTime(398062087);
    }

    UniCodeAuthModel$1(UniCodeAuthModel uniCodeAuthModel) {
        this.this$0 = uniCodeAuthModel;
    }

    public UniversalAuthCode parseResultCode(String appId, String result) {
        return UniversalAuthCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_AUTH_ACTION;
    }
}
