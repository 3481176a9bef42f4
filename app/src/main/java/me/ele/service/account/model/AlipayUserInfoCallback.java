package me.ele.service.account.model;

import java.util.Map;

/**
 * Told the Alipay account info of the user (e.g. "loginId"), or why it could not be had.
 */
public interface AlipayUserInfoCallback {
    void onSuccess(Map<String, String> info);

    void onFailure(String reason);
}
