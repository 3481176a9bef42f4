/*
 * Ties the ALIPAY_TRANSFER_START_SCHEME action to StartAlipaySchemeCode: getAction reports which
 * action runs, and parseResultCode maps the value string that comes back into that code type.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.StartAlipaySchemeCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class StartAlipaySchemeModel$1 implements IBizOperation<StartAlipaySchemeCode> {
    final StartAlipaySchemeModel model;

    static {
        ReportUtil.addClassCallTime(1780297356);
        ReportUtil.addClassCallTime(398062087);
    }

    StartAlipaySchemeModel$1(StartAlipaySchemeModel startAlipaySchemeModel) {
        this.model = startAlipaySchemeModel;
    }

    /**
     * Only value reaches StartAlipaySchemeCode.parse and status is dropped, so two calls with the
     * same value but different statuses give the same code.
     */
    public StartAlipaySchemeCode parseResultCode(String status, String value) {
        return StartAlipaySchemeCode.parse(value);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_START_SCHEME;
    }
}
