package com.taobao.android.muise_sdk.bridge;

import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;

/**
 * 上层可调用的方法定义，统一定义为接受参数和返回结果。
 * invokeSingle对应的是模块方法调用，实现上应当尽可能转换为其他对象类型，而不是MUSValue，方便实现。
 * invoke对应的是JSBridge方法调用。
 */

public interface MUSInvokable<T> {


    /**
     * May return null.
     */
    @Nullable
    Object getDefault();

    /**
     * 调用方法
     *
     * @param instance 调用时的环境
     * @param module 方法所属模块，与MUSModule对应
     * @param method 方法
     * @param arguments 输入参数
     * @return 返回值，如果有的话
     */
    @AnyThread
    Object invoke(MUSDKInstance instance, Object module, T method, MUSValue[] arguments) throws Exception;


    /**
     * callbackId arrives as a MUSValue.
     */
    @AnyThread
    Object invokeSingle(MUSDKInstance instance, T moduleProps, MUSValue callbackId) throws Exception;

    /**
     * Same call, but callbackId may be any object rather than a MUSValue.
     */
    @AnyThread
    Object invokeSingle(MUSDKInstance instance, T moduleProps, Object callbackId) throws Exception;

    /**
     * @return 执行的目标线程
     */
    MUSThreadStrategy getStrategy();
}
