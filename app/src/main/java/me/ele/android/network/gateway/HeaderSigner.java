/*
 * Signs a Request2 into a string; GatewayInterceptor passes it to header building.
 */
package me.ele.android.network.gateway;

import me.ele.android.network.http.Request2;

public interface HeaderSigner {
    String sign(Request2 request);
}
