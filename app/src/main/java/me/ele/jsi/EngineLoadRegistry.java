/*
 * Records, per engine type, whether its native libraries were loaded, in a synchronized map; any
 * type never marked reads as not loaded.
 */
package me.ele.jsi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EngineLoadRegistry {

    private static Map<EngineType2, Boolean> loadedEngines = Collections.synchronizedMap(new HashMap<EngineType2, Boolean>(3));

    /**
     * 标记指定的引擎为已加载状态
     *
     * @param engineType engine类型
     */
    public static void markEngineLoaded(EngineType2 engineType) {
        loadedEngines.put(engineType, true);
    }

    public static boolean isEngineLoaded(EngineType2 engineType) {
        Boolean loaded = loadedEngines.get(engineType);
        return Boolean.TRUE.equals(loaded);
    }

}
