/*
 * Response contract giving status, body bytes, headers, and an MD5-verification flag that defaults
 * to true.
 */
package com.taobao.pha.core.network;

import java.util.List;
import java.util.Map;

public interface INetworkResponse {

    public int getStatusCode();

    public byte[] getByteData();

    public Map<String, List<String>> getHeaders();

    public default boolean enableVerifyMd5(){
        return true;
    }
}
