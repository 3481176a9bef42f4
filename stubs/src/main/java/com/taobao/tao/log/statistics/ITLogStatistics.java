/*
 * Stand-in for the device log SDK's statistics hook: the program hands one in at TLog's start
 * and is told of the SDK's stages.
 */
package com.taobao.tao.log.statistics;

import java.util.Map;

public interface ITLogStatistics {

    void event(String stage, Map<String, String> params);
}
