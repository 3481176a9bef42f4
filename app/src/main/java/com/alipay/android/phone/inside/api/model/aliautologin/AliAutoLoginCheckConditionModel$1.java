/*
 * Links the ALI_AUTO_LOGIN_CHECK_CONDITION action to AliAutoLoginCheckConditionCode parsing. The
 * action is fixed per class, and parsing is delegated entirely to the code type's static parse
 * method.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCheckConditionCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AliAutoLoginCheckConditionModel$1 implements IBizOperation<AliAutoLoginCheckConditionCode> {
    /**
     * Assigned once, in the constructor, from the enclosing AliAutoLoginCheckConditionModel, and
     * final after that.
     */
    final AliAutoLoginCheckConditionModel this$0;

    static {
        ReportUtil.addClassCallTime(-634350358);
        ReportUtil.addClassCallTime(398062087);
    }

    AliAutoLoginCheckConditionModel$1(AliAutoLoginCheckConditionModel aliAutoLoginCheckConditionModel) {
        this.this$0 = aliAutoLoginCheckConditionModel;
    }


    /**
     * The result string is not read; the returned value is whatever
     * AliAutoLoginCheckConditionCode.parse gives for code.
     */
    public AliAutoLoginCheckConditionCode parseResultCode(String result, String code) {
        return AliAutoLoginCheckConditionCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.ALI_AUTO_LOGIN_CHECK_CONDITION;
    }
}
