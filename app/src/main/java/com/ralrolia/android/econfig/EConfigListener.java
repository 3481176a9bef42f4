/*
 * A callback for namespace config updates, plus constant keys that name the config MD5 and where a
 * config came from.
 */
package com.ralrolia.android.econfig;

import java.util.Map;

public interface EConfigListener extends EBaseListener {

    String CONFIG_MD5 = "configMd5";
    String FROM_CACHE = "fromCache";
    String FROM_PERSIST = "fromPersist";
    String FROM_UPDATE = "fromUpdated";

    void onConfigUpdate(String namespace, Map<String, String> extInfo);
}
