/*
 * Ties the device-environment report to the REPORT_DEVICE_ENV action and turns the returned result
 * string into a ReportDeviceEnvCode; it keeps the model it was constructed with in a final field.
 */
package com.alipay.android.phone.inside.api.model.report;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class ReportDeviceEnvOperation implements IBizOperation<ReportDeviceEnvCode> {

    final ReportDeviceEnvModel outer;

    static {
        ReportUtil.addClassCallTime(-1710719752);
        ReportUtil.addClassCallTime(398062087);
    }

    ReportDeviceEnvOperation(ReportDeviceEnvModel outer) {
        this.outer = outer;
    }

    /**
     * The status argument is ignored; only the result text is parsed.
     */
    @Override
    public ReportDeviceEnvCode parseResultCode(String resultStatus, String result) {
        return ReportDeviceEnvCode.parse(result);
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.REPORT_DEVICE_ENV;
    }
}
