/*
 * Receives the ApiResponse that RequestInterceptor.interceptAsync delivers when it finishes.
 */
package me.ele.android.lmagex.api;

import me.ele.android.lmagex.model.ApiResponse;

public interface InterceptorCallback {
    void onResult(ApiResponse result);
}
