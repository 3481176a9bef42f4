/*
 * Stand-in for the remote configuration SDK's oldest listener form: told the namespace that loaded.
 */
package com.taobao.orange;

public interface OrangeConfigListener {

    void onConfigUpdate(String namespace);
}
