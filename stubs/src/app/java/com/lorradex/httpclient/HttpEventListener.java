// Stand-in for the ad SDK's renamed HTTP client (readable names): the listener told of a call's failures,
// handed to OkHttp as its EventListener. Each hook does nothing unless a subclass overrides it.
package com.lorradex.httpclient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import com.lorradex.yht.tn;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

public class HttpEventListener {

    public void connectFailed(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy, HttpProtocol protocol, IOException ioe) {
    }

    public void callFailed(HttpCall call, IOException ioe) {
    }

    /** The OkHttp listener that reports to this one. */
    public EventListener asEventListener() {
        return new EventListener() {
            @Override
            public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                HttpEventListener.this.connectFailed(new tn(call), inetSocketAddress, proxy,
                        protocol == null ? null : new HttpProtocol(protocol), ioe);
            }

            @Override
            public void callFailed(Call call, IOException ioe) {
                HttpEventListener.this.callFailed(new tn(call), ioe);
            }
        };
    }
}
