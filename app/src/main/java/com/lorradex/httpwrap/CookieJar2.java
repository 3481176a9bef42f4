package com.lorradex.httpwrap;

import com.lorradex.http8.Call2;
import com.lorradex.http8.Protocol2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

/** Told when a call of the client fails to connect or fails as a whole. */
public interface CookieJar2 {

    void onConnectFailed(Call2 call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol2 protocol, IOException ioException);

    void onCallFailed(Call2 call, IOException ioException);
}
