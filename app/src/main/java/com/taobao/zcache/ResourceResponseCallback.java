package com.taobao.zcache;

/**
 * Receives the answer of an asynchronous resource lookup.
 */
public interface ResourceResponseCallback {

    void finish(ResourceResponse response);
}
