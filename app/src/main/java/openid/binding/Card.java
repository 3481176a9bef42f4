package openid.binding;

import openid.aidl.IOpenId;

/**
 * What a bind of the open-id service hands back: the service interface once connected, and the
 * lock that a thread waiting for the connection waits on.
 */
public class Card {

  public IOpenId openId;

  public final Object lock = new Object();
}
