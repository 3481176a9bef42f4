/*
 * Registers JS bridge plugins with the WindVane plugin manager from classes listed in a registry
 * map. getInstance lazily creates one shared manager. registerOtherBridges reads the map under the
 * registry key, creates one instance per entry with its no-argument constructor and registers it
 * under the entry's key. An error on one entry is logged and does not stop the remaining entries.
 */
package me.ele.component.webcontainer.plugin.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.log.LogUtil2;
import me.ele.rc.RegistryCentral;

public class JsBridgeManager {
    private static transient IpChange $ipChange;
    public static final String logTag = "EleJsBridgeManager";
    public static final String registryKey = "EleWebContainer_JsBridge";
    /**
     * Created lazily by getInstance and then returned on every later call.
     */
    private static JsBridgeManager instance;
    
    private JsBridgeManager() {}
    
    public static JsBridgeManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66346")) {
            return (JsBridgeManager)change.ipc$dispatch("66346", new Object[0]);
        } else {
            // The outer null check avoids locking once the instance exists; the inner one, inside
            // the lock, keeps two threads from each creating an instance.
            if (instance == null) {
                synchronized(JsBridgeManager.class) {
                    if (instance == null) {
                        instance = new JsBridgeManager();
                    }
                }
            }
            
            return instance;
        }
    }
    
    /**
     * Instantiates and registers every JS bridge plugin class registered under "EleWebContainer_JsBridge".
     */
    public void registerOtherBridges() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66339")) {
            change.ipc$dispatch("66339", new Object[]{this});
        } else {
            Map bridges = RegistryCentral.map("EleWebContainer_JsBridge");
            // A null or empty map registers nothing.
            if (bridges != null && bridges.size() > 0) {
                Set keys = bridges.keySet();
                // Keys are copied into a list so the entries can be walked by index.
                List names = new ArrayList(keys);
                
                for(int index = 0; index < names.size(); ++index) {
                    try {
                        Object name = names.get(index);
                        // Each value must be a Class whose instances are WVApiPlugin; a wrong type
                        // or a failing constructor throws into the catch below, which affects only
                        // this entry.
                        Class pluginClass = (Class)bridges.get(name);
                        WVApiPlugin plugin = (WVApiPlugin)pluginClass.newInstance();
                        // The registry key becomes the plugin name under which WindVane finds this
                        // plugin.
                        WVPluginManager.registerPlugin(name.toString(), plugin);
                        LogUtil2.log("EleWebContainer", "EleJsBridgeManager", 3, "autoRegisterOtherEleJsBridge item:" + name.toString() + "," + pluginClass.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LogUtil2.log("EleWebContainer", "EleJsBridgeManager", 6, "autoRegisterOtherEleJsBridge item Exception:" + e.toString());
                    }
                }
                
            }
        }
    }
}
