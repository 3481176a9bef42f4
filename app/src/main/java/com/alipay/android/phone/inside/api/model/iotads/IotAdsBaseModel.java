/*
 * Shared generic base for the IoT ads models that binds each subclass's result code type T to
 * BaseModel and adds no members of its own.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

abstract class IotAdsBaseModel<T extends ResultCode> extends BaseModel<T> {
    static {
        ReportUtil.addClassCallTime(846747295);
    }
}
