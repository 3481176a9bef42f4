package openid.client;

import openid.aidl.OpenIdInterface;

/**
 * Shared state of a bind of the open-id service: the service interface once connected, and the
 * lock that a thread waiting for the connection waits on.
 */
public class OpenIdServiceHolder {

    public OpenIdInterface openIdInterface;

    public final Object lock = new Object();
}
