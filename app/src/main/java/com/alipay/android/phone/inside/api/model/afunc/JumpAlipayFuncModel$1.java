/*
 * Ties the JUMP_ALIPAY_FUNC action to JumpAlipayFuncCode parsing. getAction reports the action,
 * and parseResultCode converts a returned code string into a JumpAlipayFuncCode. The instance
 * keeps the JumpAlipayFuncModel that created it.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.JumpAlipayFuncCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class JumpAlipayFuncModel$1 implements IBizOperation<JumpAlipayFuncCode> {
    final JumpAlipayFuncModel this$0;

    static {
        // Runs once, when the class is first initialized, and hands two fixed ids to
        // ReportUtil.addClassCallTime; the second id, 398062087, is the same in every class of
        // this kind.
        ReportUtil.addClassCallTime(-650882342);
        ReportUtil.addClassCallTime(398062087);
    }

    JumpAlipayFuncModel$1(JumpAlipayFuncModel jumpAlipayFuncModel) {
        this.this$0 = jumpAlipayFuncModel;
    }


    public JumpAlipayFuncCode parseResultCode(String result, String code) {
        return JumpAlipayFuncCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.JUMP_ALIPAY_FUNC;
    }
}
