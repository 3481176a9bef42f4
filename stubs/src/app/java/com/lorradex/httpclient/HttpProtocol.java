// Stand-in for the ad SDK's renamed HTTP client (readable names): the protocol a connection speaks, as OkHttp's Protocol.
package com.lorradex.httpclient;

import okhttp3.Protocol;

public final class HttpProtocol {
    public final Protocol protocol;

    public HttpProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    // The ALPN name, such as "http/1.1" or "h2".
    @Override
    public String toString() {
        return protocol.toString();
    }
}
