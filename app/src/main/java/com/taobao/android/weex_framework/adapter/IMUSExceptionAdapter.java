/*
 * Records an exception, given code and tag string maps, through a host adapter.
 */
package com.taobao.android.weex_framework.adapter;

import java.util.Map;

public interface IMUSExceptionAdapter {
    void recordException(Map<String, String> code, Map<String, String> tags);
}
