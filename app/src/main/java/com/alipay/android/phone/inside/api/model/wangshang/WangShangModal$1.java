/*
 * Links WANG_SHANG_START_ACTION to WangShangOperationCode: getAction names the action, and
 * parseResultCode converts the value string it returns into that code type.
 */
package com.alipay.android.phone.inside.api.model.wangshang;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class WangShangModal$1 implements IBizOperation<WangShangOperationCode> {
    final WangShangModal modal;

    static {
        ReportUtil.addClassCallTime(191648891);
        ReportUtil.addClassCallTime(398062087);
    }

    /**
     * Keeps the enclosing WangShangModal this operation was created for.
     */
    WangShangModal$1(WangShangModal wangShangModal) {
        this.modal = wangShangModal;
    }

    /**
     * The status argument is ignored; the returned code comes from
     * WangShangOperationCode.parse(value) alone.
     */
    public WangShangOperationCode parseResultCode(String status, String value) {
        return WangShangOperationCode.parse(value);
    }

    public ActionEnum getAction() {
        return ActionEnum.WANG_SHANG_START_ACTION;
    }
}
