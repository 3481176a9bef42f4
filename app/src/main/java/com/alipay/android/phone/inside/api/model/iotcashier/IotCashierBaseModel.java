/*
 * Package-private base that binds the IoT cashier models to BaseIotModel, generic over each
 * model's result-code type.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.BaseIotModel;
import com.alipay.android.phone.inside.api.result.ResultCode;

abstract class IotCashierBaseModel<T extends ResultCode> extends BaseIotModel<T> {

}
