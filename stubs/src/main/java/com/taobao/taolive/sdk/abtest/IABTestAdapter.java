// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.abtest.IABTestAdapter): the host app's experiment switches.
package com.taobao.taolive.sdk.abtest;

import java.util.Map;

public interface IABTestAdapter {

    /** The value of the experiment variable, or the default when the user is in no experiment. */
    String activate(String entryId, String alias, String key, String defaultValue);

    void activateServer(String bizName, Object extra);

    void activateServer(String point, Map<String, Object> activateMap, Object extra);
}
