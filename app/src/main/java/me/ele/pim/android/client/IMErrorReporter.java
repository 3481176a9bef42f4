package me.ele.pim.android.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * SDK警告与错误汇报器
 */
public interface IMErrorReporter{

    /**
     * 发生错误时被调用
     * @param message 原始错误信息
     * @param e exception
     */
    void onError(@Nullable String message, @Nullable Throwable e);

    /**
     * 警告
     * @param aMessage 警告内容
     */
    void onWarning(@NonNull String aMessage);
}
