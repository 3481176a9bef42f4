/*
 * Plain mutable holder for a response's status, raw body bytes, multi-valued headers, error
 * details and extra parameters.
 */
package com.taobao.android.weex_framework.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MUSResponse {
    public String statusCode;
    public byte[] originalData;
    /**
     * Starts as an empty map, so headers can be added without a null check.
     */
    public Map<String, List<String>> headers = new HashMap<>();
    public String errorMsg;
    public String errorCode;
    public Map<String,Object> extendParams;
}
