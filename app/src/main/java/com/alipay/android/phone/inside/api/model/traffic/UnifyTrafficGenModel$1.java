/*
 * Binds the unified traffic code generation action to its result type: getAction names
 * UNIFY_TRAFFIC_GEN_ACTION, and parseResultCode turns the returned value string into a
 * UnifyTrafficGenCode for the owning model.
 */
package com.alipay.android.phone.inside.api.model.traffic;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class UnifyTrafficGenModel$1 implements IBizOperation<UnifyTrafficGenCode> {
    final UnifyTrafficGenModel model;

    static {
        ReportUtil.addClassCallTime(1679177352);
        ReportUtil.addClassCallTime(398062087);
    }

    UnifyTrafficGenModel$1(UnifyTrafficGenModel unifyTrafficGenModel) {
        this.model = unifyTrafficGenModel;
    }

    /**
     * The status argument is never read; only value decides the result, so an unknown value gives
     * whatever UnifyTrafficGenCode.parse returns for it.
     */
    public UnifyTrafficGenCode parseResultCode(String status, String value) {
        return UnifyTrafficGenCode.parse(value);
    }

    public ActionEnum getAction() {
        return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION;
    }
}
