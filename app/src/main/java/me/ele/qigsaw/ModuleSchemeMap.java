/*
 * Supplies the fixed mapping from route scheme to plugin module name, plus the module name
 * constants.
 */
package me.ele.qigsaw;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

//scheme 与插件名字的映射
public class ModuleSchemeMap {

    static {
        ReportUtil.addClassCallTime(-1914617675);
    }

    /**
     * Builds a new HashMap on each call holding the single batch-order checkout entry, so callers
     * can change the result without affecting other callers.
     */
    public static Map<String,String> getSchemeModules(){
        if(AndroidInstantRuntime.support($ipChange, "43055")){
            return (Map)$ipChange.ipc$dispatch("43055", new Object[0]);
        }
        Map<String,String> schemeModules = new HashMap<>();
        schemeModules.put("eleme://batchOrderCheckout",ModuleNames.BATCH_ORDER);
        return schemeModules;
    }

    /**
     * Only BATCH_ORDER is mapped; the other names exist only as constants.
     */
    public interface ModuleNames{
        //示范插件
        String DEMO = "demo";
        //消息插件
        String MESSAGE= "message";
        //批量下单插件
        String BATCH_ORDER= "ebatchorder";
        //动态化示范插件
        String DYNAMIC_FEATURE = "dynamicfeature";

    }

    private static transient IpChange $ipChange;
}
