/*
 * Adds no fields or methods to BaseModel; subclasses still supply getOperaion.
 */
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseIotModel<T extends ResultCode> extends BaseModel<T> {
}
