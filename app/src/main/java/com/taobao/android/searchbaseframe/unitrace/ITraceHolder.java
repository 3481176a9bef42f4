package com.taobao.android.searchbaseframe.unitrace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 链路节点存储区
 */
public interface ITraceHolder {
    /**
     * 获取链路节点
     * @param traceKey 链路Key
     * @return 链路节点
     */
    @Nullable
    UniTraceBean getUniTrace(String traceKey);

    /**
     * 存储节点
     * @param traceKey     节点key
     * @param UniTraceBean 链路节点
     */
    void recordUniTrace(@NonNull String traceKey, @NonNull UniTraceBean UniTraceBean);
}
