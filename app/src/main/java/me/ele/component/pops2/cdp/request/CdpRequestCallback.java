/*
 * Callback reporting whether a request succeeded, or failed with a message.
 */
package me.ele.component.pops2.cdp.request;

public interface CdpRequestCallback {
    /**
     * 请求成功
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailure(String message);
}
