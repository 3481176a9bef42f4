/*
 * Model for a device-environment report: it adds no fields and hands itself to a
 * ReportDeviceEnvOperation typed to ReportDeviceEnvCode results.
 */
package com.alipay.android.phone.inside.api.model.report;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;

public class ReportDeviceEnvModel extends BaseModel<ReportDeviceEnvCode> {

    @Override
    public IBizOperation<ReportDeviceEnvCode> getOperaion() {
        // Each call builds a new operation bound to this instance.
        return new ReportDeviceEnvOperation(this);
    }

}
