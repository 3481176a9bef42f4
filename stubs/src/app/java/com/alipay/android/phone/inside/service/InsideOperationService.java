/*
 * Stand-in for the payment SDK's entry point (com.alipay.android.phone.inside.service.InsideOperationService).
 * Not the SDK: no payment or wallet sign-in can be had here, so every action answers as not done
 * (no result code, no result), never as success. Like the SDK it refuses calls on the main thread.
 */
package com.alipay.android.phone.inside.service;

import android.content.Context;
import android.os.Looper;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

public final class InsideOperationService {
    private static final InsideOperationService INSTANCE = new InsideOperationService();

    private InsideOperationService() {
    }

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    public <T extends ResultCode> OperationResult<T> startAction(Context context, BaseModel<T> model)
            throws RunInMainThreadException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RunInMainThreadException("startAction must not run on the main thread");
        }
        IBizOperation<T> operation = model.getOperaion();
        return new OperationResult<>(null, operation.getAction().getActionName());
    }

    public static class RunInMainThreadException extends Exception {
        public RunInMainThreadException(String message) {
            super(message);
        }
    }
}
