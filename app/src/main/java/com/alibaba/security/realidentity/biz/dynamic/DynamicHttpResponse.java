/*
 * Holds the reply to the dynamic-parameter request, and success depends only on whether result
 * holds text.
 */
package com.alibaba.security.realidentity.biz.dynamic;

import android.text.TextUtils;

import com.alibaba.security.common.http.model.HttpResponse;

/**
 * Describe: 请求动态参数
 */
public class DynamicHttpResponse extends HttpResponse {

    /** 获取到的结果 */
    public String result;


    @Override
    public boolean isSuccessful() {
        // A null or empty result counts as a failure.
        return !TextUtils.isEmpty(result);
    }
}
