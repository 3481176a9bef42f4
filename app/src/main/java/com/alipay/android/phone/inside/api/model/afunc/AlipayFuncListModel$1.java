/*
 * Binds ActionEnum.ALIPAY_FUNC_LIST to AlipayFuncListCode parsing, giving AlipayFuncListModel an
 * IBizOperation that names its action and decodes the result it gets back.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.AlipayFuncListCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AlipayFuncListModel$1 implements IBizOperation<AlipayFuncListCode> {
    final AlipayFuncListModel model;

    static {
        // Runs once when the class is loaded, reporting that load to ReportUtil with two fixed
        // values.
        ReportUtil.addClassCallTime(-16042518);
        ReportUtil.addClassCallTime(398062087);
    }

    AlipayFuncListModel$1(AlipayFuncListModel model) {
        this.model = model;
    }

    public AlipayFuncListCode parseResultCode(String resultStatus, String result) {
        // AlipayFuncListCode.parse turns the result text into the code, so rules for recognising
        // codes belong there.
        return AlipayFuncListCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_FUNC_LIST;
    }
}
