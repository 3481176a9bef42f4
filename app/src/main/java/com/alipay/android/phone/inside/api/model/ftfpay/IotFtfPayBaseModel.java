package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.model.BaseIotModel;
import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * 当面付基础模型
 * 
 *
 */
public abstract class IotFtfPayBaseModel<T extends ResultCode> extends BaseIotModel<T> {

}
