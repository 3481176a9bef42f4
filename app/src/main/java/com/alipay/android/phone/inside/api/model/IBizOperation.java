package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * The action a model asks for, and how the answer's code text is read back into its result code.
 */
public interface IBizOperation<T extends ResultCode> {
    ActionEnum getAction();

    T parseResultCode(String resultStatus, String result);
}
