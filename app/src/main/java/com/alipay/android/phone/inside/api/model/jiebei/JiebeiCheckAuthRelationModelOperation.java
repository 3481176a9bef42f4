/*
 * Links a JiebeiCheckAuthRelationModel to the JIEBEI_CHECK_AUTH_RELATION_ACTION action and
 * converts the returned code string into a JiebeiCheckAuthRelationCode.
 */
package com.alipay.android.phone.inside.api.model.jiebei;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.jiebei.JiebeiCheckAuthRelationCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class JiebeiCheckAuthRelationModelOperation implements IBizOperation<JiebeiCheckAuthRelationCode> {

    final JiebeiCheckAuthRelationModel owner;

    static {

        ReportUtil.addClassCallTime(1051153059);
        ReportUtil.addClassCallTime(398062087);
    }

    JiebeiCheckAuthRelationModelOperation(JiebeiCheckAuthRelationModel owner) {

        this.owner = owner;
    }

    /**
     * Only code goes to JiebeiCheckAuthRelationCode.parse, and status is not consulted.
     */
    @Override
    public JiebeiCheckAuthRelationCode parseResultCode(String status, String code) {

        return JiebeiCheckAuthRelationCode.parse(code);
    }

    /**
     * The answer is fixed, so each instance reports JIEBEI_CHECK_AUTH_RELATION_ACTION regardless
     * of its owner.
     */
    @Override
    public ActionEnum getAction() {

        return ActionEnum.JIEBEI_CHECK_AUTH_RELATION_ACTION;
    }
}
