/*
 * Stand-in for the remote configuration SDK's OConfigListener: told when a namespace's
 * configuration has been loaded. See OrangeConfig for where the configuration comes from.
 */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    /** {@code args} carries "fromCache" and "configVersion" of the load. */
    void onConfigUpdate(String namespace, Map<String, String> args);
}
