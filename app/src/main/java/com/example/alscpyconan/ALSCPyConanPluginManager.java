/*
 * Keeps one process-wide registry that maps ability names to handler objects, and routes calls to
 * them. Loading the class also loads the AlscPyConanCore native library. sharedInstance builds the
 * single instance lazily under a class lock, creates its map and registers the two default
 * abilities. The static handleNativeCall and handleNativeDictCall go through sharedInstance to
 * handleAbilityWithArgsArr. That method passes the arguments to the registered
 * ALSCPyConanPluginInterface, or returns a one-entry default map. handleNativeDictCall flattens
 * the resulting map into an array that alternates keys and values.
 */
package com.example.alscpyconan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.example.alscpyconan.plugin.PyConanGetJarvisResultPlugin;
import com.example.alscpyconan.plugin.PyConanOpenUrlPlugin;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.base.AppLogger;

public class ALSCPyConanPluginManager {
    private static transient IpChange $ipChange;

    static{
        ReportUtil.addClassCallTime(736937606);
        System.loadLibrary("AlscPyConanCore");
    }

    /**
     * volatile makes the unsynchronized first null check in sharedInstance read the most recently
     * published reference.
     */
    private static volatile  ALSCPyConanPluginManager instance = null;
    private HashMap<String, Object> map;

    public static ALSCPyConanPluginManager sharedInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33168")) {
            return (ALSCPyConanPluginManager) change.ipc$dispatch("33168", new Object[0]);
        }
        //double check
        if (instance == null) {
            synchronized (ALSCPyConanPluginManager.class) {
                if (instance == null) {
                    instance = new ALSCPyConanPluginManager();
                    instance.map = new HashMap<>();
                    // The default handlers are registered only here, once, when the instance is
                    // first created.
                    instance.registerDefaultAbility();
                }
            }
        }
        return instance;
    }

    //注册默认能力
    private void registerDefaultAbility(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33160")) {
            change.ipc$dispatch("33160", new Object[]{this});
            return;
        }
        registerAbility("open_url",new PyConanOpenUrlPlugin());
        registerAbility("get_jarvis_result",new PyConanGetJarvisResultPlugin());
   }

    public void registerAbility(String key, Object value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33149")) {
            change.ipc$dispatch("33149", new Object[]{this, key, value});
            return;
        }
        // HashMap.put replaces any handler already stored under the same key, so a later
        // registerAbility("open_url", ...) overrides the default one.
        map.put(key, value);
    }

    public HashMap<String, String> handleAbilityWithArgsArr(String ability, Object[] argsArr){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33104")) {
            return (HashMap) change.ipc$dispatch("33104", new Object[]{this, ability, argsArr});
        }
        AppLogger.logInfo("ALSCPyConan", "ALSCPyConanPluginManager","handleAbilityWithArgsArr call, ability=" + ability);
        HashMap<String, String> result = new HashMap<>(1);
        // An unknown ability, or a stored value that does not implement
        // ALSCPyConanPluginInterface, skips dispatch and falls through to the fallback map below;
        // a matching plugin's own map is returned unchanged.
        if(map.containsKey(ability)){
            Object obj = map.get(ability);
            if(obj instanceof ALSCPyConanPluginInterface){
                return ((ALSCPyConanPluginInterface)obj).handleAbilityWithArgsArr(argsArr);
            }
        }

        result.put("leinlix", "success");
        return result;
    }

    public static void handleNativeCall(String ability, Object[] argsArr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33120")) {
            change.ipc$dispatch("33120", new Object[]{ability, argsArr});
            return;
        }
        // The returned map is discarded; this entry is used only for the side effects of the
        // ability.
        sharedInstance().handleAbilityWithArgsArr(ability, argsArr);
    }
    /** 特供Python调用返回array结构
     * @return array of {key, value, key, value ...}*/

    public static String[] handleNativeDictCall(String ability, Object[] argsArr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33143")) {
            return (String[]) change.ipc$dispatch("33143", new Object[]{ability, argsArr});
        }
        HashMap<String, String> result = sharedInstance().handleAbilityWithArgsArr(ability, argsArr);
        ArrayList<String> array = new ArrayList<>();
        // The pairs follow HashMap iteration order, which is unspecified: {a=1, b=2} can give [a,
        // 1, b, 2] or [b, 2, a, 1], but a key is always directly followed by its value.
        for (String key: result.keySet()) {
            array.add(key);
            array.add(result.get(key));
        }
        // Passing a zero-length array makes toArray allocate a String[] of the exact size.
        return (String[]) array.toArray(new String[0]);
    }
}
