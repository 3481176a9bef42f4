/*
 * Stand-in for the device log SDK's event helper: hands an event to the statistics hook that
 * TLogInitializer was given, if any.
 */
package com.taobao.tao.log.statistics;

import com.taobao.tao.log.TLogInitializer;

import java.util.Map;

public class TLogEventHelper {

    public static void event(String stage, Map<String, String> params) {
        ITLogStatistics statistics = TLogInitializer.getInstance().getTLogStatistics();
        if (statistics != null) {
            statistics.event(stage, params);
        }
    }
}
