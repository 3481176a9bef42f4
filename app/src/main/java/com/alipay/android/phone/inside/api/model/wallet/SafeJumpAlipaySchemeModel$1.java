/*
 * Connects the SAFE_JUMP_ALIPAY_SCHEME action with SafeJumpAlipaySchemeCode, giving an
 * IBizOperation caller the action to run and a way to read its returned value string back as a
 * typed code.
 */
package com.alipay.android.phone.inside.api.model.wallet;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wallet.SafeJumpAlipaySchemeCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class SafeJumpAlipaySchemeModel$1 implements IBizOperation<SafeJumpAlipaySchemeCode> {
    final SafeJumpAlipaySchemeModel model;

    static {
        ReportUtil.addClassCallTime(238707724);
        ReportUtil.addClassCallTime(398062087);
    }

    SafeJumpAlipaySchemeModel$1(SafeJumpAlipaySchemeModel safeJumpAlipaySchemeModel) {
        this.model = safeJumpAlipaySchemeModel;
    }

    /**
     * Reads value only and ignores status, then hands the match to SafeJumpAlipaySchemeCode.parse.
     */
    public SafeJumpAlipaySchemeCode parseResultCode(String status, String value) {
        return SafeJumpAlipaySchemeCode.parse(value);
    }

    public ActionEnum getAction() {
        return ActionEnum.SAFE_JUMP_ALIPAY_SCHEME;
    }
}
