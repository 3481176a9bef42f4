/*
 * Binds ActionEnum.INSIDE_INIT to InsideInitCode parsing, giving InsideInitModel an IBizOperation
 * that names its action and decodes its result.
 */
package com.alipay.android.phone.inside.api.model.insideinit;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.insideinit.InsideInitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class InsideInitModel$1 implements IBizOperation<InsideInitCode> {
    final InsideInitModel model;

    static {
        // Runs once when the class is loaded, recording that load with ReportUtil.
        ReportUtil.addClassCallTime(-54746755);
        ReportUtil.addClassCallTime(398062087);
    }

    InsideInitModel$1(InsideInitModel model) {
        this.model = model;
    }

    public InsideInitCode parseResultCode(String resultStatus, String result) {
        // InsideInitCode.parse alone chooses the code from the result text.
        return InsideInitCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.INSIDE_INIT;
    }
}
