/*
 * Plugin that collects extra key-value data per index. Each call reads "extra_msg_index",
 * "extra_msg_key" and "extra_msg_value" from the payload map. It stores the value in that index's
 * inner map, and getExtaMap exposes the whole structure to readers.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.util.ArrayMap;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

/**
 * Description :额外信息插件，按索引保存额外的键值信息
 */
public class IEExtraMsgPlugin implements IPlugin {
    /**
     * The outer key is the index taken from the payload; each inner map is created on first use
     * for its index.
     */
    private Map<Integer,Map<String,Object>> mExtaMap=new ArrayMap<>();

    static {
        ReportUtil.addClassCallTime(2095138919);
        ReportUtil.addClassCallTime(-1731273996);
    }

    public IEExtraMsgPlugin(){

    }

    @Override
    public String getName() {
        return "plugin_image_extra_msg";
    }

    @Override
    public void excute(Object o, PluginCallback callback) {
        Map map= (Map) o;
        Integer moduleId= (Integer) map.get("extra_msg_index");
        Map<String,Object> map1=mExtaMap.get(moduleId);
        if(map1==null){
            map1=new ArrayMap<>();
            mExtaMap.put(moduleId,map1);
        }
        // A repeated key under the same index overwrites the earlier value.
        map1.put((String) map.get("extra_msg_key"),map.get("extra_msg_value"));
    }

    /**
     * Returns the map the plugin keeps writing to, so later plugin calls show up in it.
     */
    public Map<Integer, Map<String, Object>> getExtaMap() {
        return mExtaMap;
    }
}
