/*
 * Plain holder for a response: headers, status and error codes as strings, raw body bytes and
 * extra parameters.
 */
package com.taobao.android.muise_sdk.common;

import java.util.List;
import java.util.Map;

public class MUSResponse {

    public Map<String, List<String>> headers;
    // 状态码
    public String statusCode;
    // 原始数据
    public byte[] originalData;
    // 错误码
    public String errorCode;
    // 错误描述
    public String errorMsg;
    // 扩展参数
    public Map<String, Object> extendParams;

}
