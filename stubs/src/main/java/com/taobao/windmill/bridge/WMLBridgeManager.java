// Stand-in for the mini-app runtime's JS engine bridge (com.taobao.windmill.bridge.WMLBridgeManager): only the members
// that the program calls. The JS engine is not here: app frameworks and contexts are only recorded, and messages to
// them go nowhere.
package com.taobao.windmill.bridge;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WMLBridgeManager {
    private static final WMLBridgeManager INSTANCE = new WMLBridgeManager();

    private final Set<String> frameworks = ConcurrentHashMap.newKeySet();
    private final Set<String> contexts = ConcurrentHashMap.newKeySet();

    public static WMLBridgeManager getInstance() {
        return INSTANCE;
    }

    public void initAppFramework(String appId, String appJsPath, String appFilePath, Map<String, Object> initParams,
                                 ExecuteCallback callback) {
        if (appId != null) {
            frameworks.add(appId);
        }
    }

    public void createContext(String appId, String jsPath, Map<String, Object> initParams, ExecuteCallback callback) {
        if (appId != null) {
            contexts.add(appId);
        }
    }

    public void destroyAppContext(String appId) {
        if (appId != null) {
            contexts.remove(appId);
            frameworks.remove(appId);
        }
    }

    /** A message from a page to its app's JS context; with no engine it is dropped. */
    public void onMessage(String appId, String clientId, Map<String, Object> message) {
    }
}
