package me.ele.component.verification;

import me.ele.base.network.CallbackAdapter;

/**
 * 验证码发送接口
 */
public interface CodeSender {
    /**
     * 发送验证码
     *
     * @param mobile   手机号
     * @param geohash  位置geohash
     * @param scene    发送场景
     * @param type     发送类型
     * @param callback 发送结果的回调
     */
    void sendCode(String mobile, String geohash, VerifyScene scene, VerifyType type, CallbackAdapter<VerifyResponse> callback);
}
