package com.taobao.metrickit;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Receiver of block-stack reports: the committed report data and extra arguments that go with it.
 */
public interface IBlockStackHub {

    void commitData(@NonNull Map<String, ?> data);

    void putArg(String key, Object value);
}
