// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here; the program's ELMMonitorImpl implements it.
package com.alibaba.ability.inject;

import java.util.Map;
import java.util.Set;

/** Where the framework reports its statistics, counts and alarms; a host that leaves out a kind reports none of it. */
public interface IMonitor {
    void commitStat(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);

    default void commitCount(String module, String monitorPoint, String dimensionSet, double value) {
    }

    default void commitSuccess(String module, String monitorPoint, String dimensionSet) {
    }

    default void commitFail(String module, String monitorPoint, String dimensionSet, String errorCode, String errorMsg) {
    }

    default void register(String module, String monitorPoint, Set<String> measures, Set<String> dimensions, boolean oversize) {
    }
}
