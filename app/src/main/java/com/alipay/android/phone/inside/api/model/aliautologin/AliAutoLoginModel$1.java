/*
 * Gives AliAutoLoginModel an IBizOperation that reports ActionEnum.ALI_AUTO_LOGIN_DO_LOGIN as its
 * action and turns returned result text into an AliAutoLoginCode.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AliAutoLoginModel$1 implements IBizOperation<AliAutoLoginCode> {
    final AliAutoLoginModel model;

    static {
        // Static initializer, run once per class load, which records the load with ReportUtil.
        ReportUtil.addClassCallTime(438896029);
        ReportUtil.addClassCallTime(398062087);
    }

    AliAutoLoginModel$1(AliAutoLoginModel model) {
        this.model = model;
    }

    public AliAutoLoginCode parseResultCode(String resultStatus, String result) {
        // Changes to which result strings map to which AliAutoLoginCode belong in
        // AliAutoLoginCode.parse, not here.
        return AliAutoLoginCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALI_AUTO_LOGIN_DO_LOGIN;
    }
}
