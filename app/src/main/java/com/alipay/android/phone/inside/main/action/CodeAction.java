package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;

import org.json.JSONObject;

/**
 * An identity-code action whose result carries codes of type T.
 */
public interface CodeAction<T extends ResultCode> extends SdkAction {
    @Override
    OperationResult<T> startAction(JSONObject params);
}
