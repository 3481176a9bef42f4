package com.ralrolia.mist.mist_flutter.action;

import android.support.annotation.NonNull;

import io.flutter.plugin.common.MethodChannel;

/**
 * MethodChannelInvokeActionHandler
 * 处理mist action中定义的invokeChannel行为，解析invokeChannel定义要调用的flutter方法，及回调方法，并通过methodChannel调用flutter方法
 */
public interface MethodChannelInvokeActionHandler {

    /**
     *
     * @param mistItemId action来源的mist item ID
     * @param nodeId action来源控件的ID
     * @param methodName 要调用的flutter方法名
     * @param methodParams 要调用的flutter方法参数
     * @param result 调用结果的回调方法，处理flutter方法回调并交给mist引擎继续处理
     */
    void invokeAction(long mistItemId, String nodeId, String methodName, Object methodParams, @NonNull MethodChannel.Result result);

}
