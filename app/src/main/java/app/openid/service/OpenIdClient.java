package app.openid.service;

import app.openid.aidl.IOpenId;

/**
 * Client side of the open-id service: the service interface once connected, and the lock that a
 * thread waiting for the connection waits on.
 */
public class OpenIdClient {

    public IOpenId openId;

    public final Object lock = new Object();
}
