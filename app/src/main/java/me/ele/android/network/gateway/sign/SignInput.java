/*
 * Inputs that InnerSigner puts into its security-factor request: app key, signed data, wua flag,
 * API name, environment mode, auth code and extension fields.
 */
package me.ele.android.network.gateway.sign;

import java.util.HashMap;

public interface SignInput {
    /**
     * 接入方标识
     */
    String getAppKey();

    /**
     * 请求参数
     */
    String getData();

    /**
     * 是否需要wua
     */
    boolean isUseWua();

    /**
     * api名称
     */
    String getApi();

    /**
     * debug/online
     */
    int getEnvMode2();

    /**
     * 安全鉴权码
     */
    String getAuthCode();

    /**
     * 业务字段扩展
     */
    HashMap<String, String> getExtendParas();
}
