package com.taobao.android.weex_framework.jws.handshake;

/**
 * The client's opening handshake as it is built: the resource it asks for.
 */
public interface ClientHandshakeBuilder {
    String getResourceDescriptor();

    void setResourceDescriptor(String resourceDescriptor);
}
