/*
 * Shared generic base for IoT pay request models, binding each to its result code type.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.model.BaseIotModel;
import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class IotPayBaseModel<T extends ResultCode> extends BaseIotModel<T> {
}
