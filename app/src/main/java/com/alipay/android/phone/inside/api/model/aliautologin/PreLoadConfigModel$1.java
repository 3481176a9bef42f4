/*
 * Pairs ActionEnum.PRE_LOAD_CONFIG_ACTION with PreLoadConfigCode parsing, so PreLoadConfigModel
 * can state which action to run and how to read its result.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.PreLoadConfigCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class PreLoadConfigModel$1 implements IBizOperation<PreLoadConfigCode> {
    final PreLoadConfigModel model;

    static {
        // Executes a single time when the class loads, passing two fixed values to ReportUtil.
        ReportUtil.addClassCallTime(-777143864);
        ReportUtil.addClassCallTime(398062087);
    }

    PreLoadConfigModel$1(PreLoadConfigModel model) {
        this.model = model;
    }

    public PreLoadConfigCode parseResultCode(String resultStatus, String result) {
        return PreLoadConfigCode.parse(result);
    }

    public ActionEnum getAction() {
        // Returns an enum constant, so every call on any instance reports the same action.
        return ActionEnum.PRE_LOAD_CONFIG_ACTION;
    }
}
