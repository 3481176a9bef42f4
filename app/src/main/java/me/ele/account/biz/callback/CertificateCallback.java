package me.ele.account.biz.callback;

/**
 * @description 证书回调
 */
public interface CertificateCallback<T> {
    /**
     * 启动证书认证成功
     *
     * @param data
     */
    void onSuccess(T data);

    /**
     * 启动证书认证错误
     *
     * @param errorCode
     * @param extMsg
     */
    void onError(int errorCode, String extMsg);

    /**
     * 认证失败
     *
     * @param statusCode
     * @param resultCode
     */
    void onFailure(int statusCode, String resultCode);
}
