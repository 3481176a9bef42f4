package me.ele.component.verification;

/**
 * 验证码回调
 */
public interface VerifyCallback {

    /**
     * 验证码获取结果的回调
     *
     * @param response VerifyResponse
     */
    void onResult(VerifyResponse response);
}
