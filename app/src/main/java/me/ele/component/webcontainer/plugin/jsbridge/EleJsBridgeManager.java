/*
 * Reads a registry map from bridge names to plugin classes, builds each class through its
 * no-argument constructor, and registers the instance with WindVane's plugin manager under the
 * name's string form. A lazily created singleton is the shared entry point, and each map entry is
 * handled on its own, so a failing entry is logged and skipped.
 */
package me.ele.component.webcontainer.plugin.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.log.LogFacade;
import me.ele.rc.RegistryCentral;

public class EleJsBridgeManager {
    private static EleJsBridgeManager instance = null;
    public static final String TAG = "EleJsBridgeManager";
    public static final String JS_BRIDGE_REGISTRY_KEY = "EleWebContainer_JsBridge";

    private EleJsBridgeManager() {
    }

    public static EleJsBridgeManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (EleJsBridgeManager.class) {
                if (instance == null) {
                    instance = new EleJsBridgeManager();
                }
            }
        }
        return instance;
    }

    public void registerJsBridgePlugins() {
        Map<Object, Class> JsBridgeMap = RegistryCentral.map(JS_BRIDGE_REGISTRY_KEY);
        if (JsBridgeMap != null && JsBridgeMap.size() > 0) {
            Set keys = JsBridgeMap.keySet();
            List<Object> list = new ArrayList<>(keys);
            for (int i = 0; i < list.size(); i++) {
                try {
                    Object item = list.get(i);
                    Class clazz = JsBridgeMap.get(item);
                    // Needs an accessible no-argument constructor; a class that is not a
                    // WVApiPlugin fails the cast and lands in the catch below.
                    WVApiPlugin plugin = (WVApiPlugin) clazz.newInstance();
                    WVPluginManager.registerPlugin(item.toString(), plugin);
                    LogFacade.logMessage("EleWebContainer", TAG, 3, "autoRegisterOtherEleJsBridge item:" + item.toString() + "," + clazz.toString());
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    LogFacade.logMessage("EleWebContainer", TAG, 6, "autoRegisterOtherEleJsBridge item Exception:" + exception.toString());
                }
            }
        }
    }
}
