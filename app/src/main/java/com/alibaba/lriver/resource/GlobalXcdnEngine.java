package com.alibaba.lriver.resource;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.util.HashMap;

/**
 * Shares one process-wide XcdnEngine and builds the parameter map used with it. getXcdnEngine
 * creates and configures the engine on first use; getParams returns a new map on each call.
 */
public class GlobalXcdnEngine{

    private static transient IpChange $ipChange;
    private static volatile XcdnEngine engine;

    public static XcdnEngine getXcdnEngine(Context context){
        if (AndroidInstantRuntime.support($ipChange, "58782")) {
            return (XcdnEngine) $ipChange.ipc$dispatch("58782",new Object[]{context});
        }
        // The outer null check skips the lock once the engine exists; the inner one stops two
        // threads that both saw null from each building an engine. Only the first caller's context
        // is used.
        if(engine == null){
            synchronized (GlobalXcdnEngine.class) {
                if (engine == null){
                    HashMap<String, String> confMap = new HashMap<>();
                    //最大并发任务
                    confMap.put("max_concurrent_download_task", "10");
                    engine = new XcdnEngine(context);
                    engine.setGlobalConfigs(confMap);
                }
            }

        }
        return engine;
    }

    public static HashMap<String, String> getParams(boolean normalPriority){
        if (AndroidInstantRuntime.support($ipChange, "58769")) {
            return (HashMap) $ipChange.ipc$dispatch("58769",new Object[]{normalPriority});
        }
        // A new map is built per call, so a caller that changes its copy does not affect other
        // callers.
        HashMap<String, String> params = new HashMap<>(6);
        params.put("dwn_prio","2");

        params.put("use_backup_storage","1");
        params.put("biz_id","7");
        params.put("support_http","1");
        params.put("retry_count","3");
        params.put("disable_p2p", "1");
        return params;
    }

}
