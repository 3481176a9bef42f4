package com.o2o.ad.net;

/**
 * 网络请求的回调
 */
public interface NetRequestCallback {

    /** 网络请求成功  */
    void onSuccess(String result, Object obj);

    /** 网络请求临时失败  */
    void onTempFailed(String errCode, String msg);

    /** 网络请求最终失败  */
    void onFinalFailed(String errCode, String msg);
}
