package me.ele.android.network.gateway;

import me.ele.android.network.http.Request2;

/**
 * 获取签名的接口
 *
 */
public interface SignatureProvider {
    /**
     * 外部传入签名结果
     */
    String getSignature(Request2 request);
}
