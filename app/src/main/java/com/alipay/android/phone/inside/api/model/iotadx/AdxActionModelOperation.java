/*
 * Pairs an AdxActionModel with the IOT_ADX_ACTION action and maps the code string returned for it
 * to an IotAdxResultCode, the type fixed by the IBizOperation argument.
 */
package com.alipay.android.phone.inside.api.model.iotadx;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AdxActionModelOperation implements IBizOperation<IotAdxResultCode> {

    final AdxActionModel owner;

    static {

        ReportUtil.addClassCallTime(-1367948291);
        ReportUtil.addClassCallTime(398062087);
    }

    AdxActionModelOperation(AdxActionModel owner) {

        this.owner = owner;
    }

    /**
     * Only code is handed to IotAdxResultCode.parse; status is accepted for the interface but
     * never read.
     */
    @Override
    public IotAdxResultCode parseResultCode(String status, String code) {

        return IotAdxResultCode.parse(code);
    }

    @Override
    public ActionEnum getAction() {

        return ActionEnum.IOT_ADX_ACTION;
    }
}
