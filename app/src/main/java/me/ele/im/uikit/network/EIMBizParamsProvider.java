package me.ele.im.uikit.network;

import androidx.annotation.NonNull;

/**
 * 提供业务信息相关的参数获取方式。
 */
public interface EIMBizParamsProvider {

    /**
     * 根据 key 获取对应的 bizInfo
     */
    Object getBizInfo(String bizkey);

    /**
     * 根据名称获取对应的配置
     */
    String getConfig(String bizParamsName);

    /**
     * 获取公共的 HTTP Header
     */
    @NonNull
    EIMHeader getCommonHttpHeader();

}
