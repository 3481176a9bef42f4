package com.alibaba.security.biometrics.service.build;

import android.os.Message;

/**
 * 状态类基础接口
 */
public interface State {
    /**
     * 启用状态
     */
    boolean ENABLED = true;
    /**
     * 未启用状态
     */
    boolean DISABLED = false;

    /**
     * Implementations may leave this empty, as EmptyState does.
     */
    void start();

    /**
     * 处理消息
     *
     * @param message 消息
     * @return 是否已处理该消息
     */
    boolean handleMessage(Message message);

    /**
     * 进入状态机的变更
     */
    void enter();

    /**
     * 获取名称
     */
    String getName();
}
