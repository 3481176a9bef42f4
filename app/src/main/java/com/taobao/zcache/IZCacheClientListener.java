package com.taobao.zcache;

/**
 * Told when the client app turns active or inactive.
 */
public interface IZCacheClientListener {

    void clientActived();

    void clientDeactived();
}
