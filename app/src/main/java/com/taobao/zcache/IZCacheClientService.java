package com.taobao.zcache;

/**
 * Tells the offline package cache when the client app turns active or inactive.
 */
public interface IZCacheClientService {

    void addClientEventListener(IZCacheClientListener listener);
}
