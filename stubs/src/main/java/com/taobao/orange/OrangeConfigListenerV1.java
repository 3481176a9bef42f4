/*
 * Stand-in for the remote configuration SDK's OrangeConfigListenerV1: told when a namespace's
 * configuration has been loaded, and whether it came from local storage.
 */
package com.taobao.orange;

public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String namespace, boolean isFromLocal);
}
