/*
 * Interceptor that drops events according to the stored demotion config, with each rule backed by
 * a sampling value passed to Sampler2.isSampled. An event is checked in this order: by its id and
 * then its metric_name against the metric table, then by its level against the priority settings,
 * then by its module against the module table. The first check that demotes stops the event.
 * Without any stored config, every event is allowed.
 */
package me.ele.wp.apfanswers.interceptor.demote;

import java.util.HashMap;

import me.ele.wp.apfanswers.device.Sampler2;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.interceptor.Event2;
import me.ele.wp.apfanswers.interceptor.Interceptor2;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class DemoteFilter implements Interceptor2 {

    @Override
    public Event2 intercept(Chain chain) {
        if (isAllowed(chain)) {
            return chain.proceed(chain.getName(), chain.getParams());
        } else {
            // Returning null instead of calling proceed stops the event here, so no later
            // interceptor sees it.
            return null;
        }
    }

    private boolean isAllowed(Chain chain) {
        HashMap<String, Object> params = chain.getParams();
        DemoteConfig config = DemoteConfigStore.getConfig();
        if (config == null) {
            return true;
        }

        // Both id and metric_name are looked up in the same metric table, so either one can demote
        // the event.
        Object id = params.get("id");
        Object metricName = params.get("metric_name");
        if (id instanceof String) {
            if (isMetricDemoted(config, (String) id)) {
                return false;
            }
        }
        if (metricName instanceof String) {
            if (isMetricDemoted(config, (String) metricName)) {
                return false;
            }
        }

        // Only Integer levels are checked; a level stored as another numeric type skips both the
        // level check and the error exemption below.
        Object level = params.get("level");
        if (level instanceof Integer) {
            if (isLevelDemoted(config, (Integer) level)) {
                return false;
            }
        }

        Object module = params.get("module");
        if (module instanceof String) {
            // error logs are never dropped by module demotion
            if (level instanceof Integer && LogLevel2.Error.value == (Integer) level) {
                // An error event can still have been dropped by the level check above; this only
                // skips module demotion.
                return true;
            }
            if (isModuleDemoted(config, (String) module)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A metric absent from the table, or a missing config body, is never demoted; a listed metric
     * is demoted when Sampler2.isSampled rejects its value.
     */
    private boolean isMetricDemoted(DemoteConfig config, String metricKey) {
        DemoteConfig.ConfigDTO demoteConfig = config.getConfig();
        if (demoteConfig != null) {
            HashMap<String, Integer> metric = demoteConfig.getMetric();
            if (metric != null && metric.containsKey(metricKey)) {
                return !Sampler2.isSampled(metric.get(metricKey));
            }
        }
        return false;
    }

    /**
     * Uses the same rule as the metric table, keyed by module name.
     */
    private boolean isModuleDemoted(DemoteConfig config, String module) {
        DemoteConfig.ConfigDTO demoteConfig = config.getConfig();
        if (demoteConfig != null) {
            HashMap<String, Integer> moduleMap = demoteConfig.getModule();
            if (moduleMap != null && moduleMap.containsKey(module)) {
                return !Sampler2.isSampled(moduleMap.get(module));
            }
        }
        return false;
    }

    /**
     * Each of Error, Warning and Info maps to its own sampling value in the priority settings.
     */
    private boolean isLevelDemoted(DemoteConfig config, int level) {
        DemoteConfig.ConfigDTO demoteConfig = config.getConfig();
        int sampling;
        if (demoteConfig != null) {
            DemoteConfig.ConfigDTO.PriorityDTO priority = demoteConfig.getPriority();
            if (priority != null) {
                if (level == LogLevel2.Error.value) {
                    sampling = priority.getError();
                } else if (level == LogLevel2.Warning.value) {
                    sampling = priority.getWarning();
                } else if (level == LogLevel2.Info.value) {
                    sampling = priority.getInfo();
                } else {
                    // Levels other than Error, Warning and Info are never demoted by priority.
                    return false;
                }
                // For example, a Warning event is demoted when Sampler2.isSampled rejects
                // priority.getWarning().
                return !Sampler2.isSampled(Integer.valueOf(sampling));
            }
        }
        return false;
    }

    private boolean isLogTypeDemoted(DemoteConfig config, String logType) {
        DemoteConfig.ConfigDTO.LogTypeDTO logTypeDTO = config.getConfig().getLogType();
        int sampling;
        if (logTypeDTO != null) {
            switch (logType) {
                case "count":
                    sampling = logTypeDTO.getCount();
                    break;
                case "business":
                    sampling = logTypeDTO.getBusiness();
                    break;
                case "trace":
                    sampling = logTypeDTO.getTrace();
                    break;
                case "timing":
                    sampling = logTypeDTO.getTiming();
                    break;
                case "network":
                    sampling = logTypeDTO.getNetwork();
                    break;
                case "page":
                    sampling = logTypeDTO.getPage();
                    break;
                default:
                    return false;
            }
            return !Sampler2.isSampled(Integer.valueOf(sampling));
        }
        return false;
    }
}
