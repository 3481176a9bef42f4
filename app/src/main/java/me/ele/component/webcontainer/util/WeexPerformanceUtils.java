package me.ele.component.webcontainer.util;

import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;
import java.util.Map;

public class WeexPerformanceUtils {
    /**
     * Tag key of the stage map stored on a MUSInstance
     */
    public static final String STAGE_MAP_KEY = "weex_performance_stage_map";

    /*
    get stage map from MUSInstance, creating it if absent
     */
    public static Map<String, Long> getStageMap(MUSInstance instance) {
        // A null instance gives null, so callers must check before use.
        if (instance == null) {
            return null;
        }

        Object object = instance.getTag(STAGE_MAP_KEY);
        Map<String, Long> stageMap = null;
        // The returned map is the one stored on the instance, so entries put into it persist
        // there. A tag that is not a Map is replaced by a new empty map.
        if (object instanceof Map) {
            stageMap = (Map<String, Long>) object;
        } else {
            stageMap = new HashMap<String, Long>();
            instance.setTag(STAGE_MAP_KEY, stageMap);
        }
        return stageMap;
    }
}
