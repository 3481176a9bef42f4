/*
 * Declares a call contract, generic over schema type T, for invoking against a MUSDKInstance with
 * an argument array or one value, plus a nullable default and a thread strategy.
 */
package com.taobao.android.weex_framework.bridge;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

public interface MUSInvokable<T> {
    @AnyThread
    Object invoke(MUSDKInstance musdkInstance, Object extra, T schema, MUSValue[] args) throws Exception;

    /**
     * Single-value overloads take extra as a MUSValue here or a plain Object below, and receive no
     * args array.
     */
    @AnyThread
    Object invokeSingle(MUSDKInstance musdkInstance, T schema, MUSValue extra) throws Exception;

    @AnyThread
    Object invokeSingle(MUSDKInstance musdkInstance, T schema, Object extra) throws Exception;

    @Nullable
    Object getDefault();

    MUSThreadStrategy getStrategy();
}
