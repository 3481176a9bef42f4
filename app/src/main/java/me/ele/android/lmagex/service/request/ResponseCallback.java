package me.ele.android.lmagex.service.request;

import me.ele.android.lmagex.model.ApiResponse;

/**
 * 接口请求返回结果
 *
 */
public interface ResponseCallback {

    /**
     * @param response 请求结果
     */
    void onResult(ApiResponse response);
}
