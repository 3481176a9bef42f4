/*
 * Drops or keeps events in the processor chain by the cached demote config. intercept passes the
 * event's name and params on unchanged when shouldDemote keeps it. Checks run in a fixed order:
 * the global sample rate, then the id or metric_name rate, then the level rate, then the module
 * rate. Each rate is handed to RandomSampler.isInSample, and an event that falls outside the
 * sample is dropped. With no cached config every event is kept.
 */
package me.ele.wp.apfanswers.demote;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.filestore.interceptor.Event2;
import me.ele.wp.apfanswers.filestore.interceptor.Processor2;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.response.DemoteConfig.ConfigDTO;
import me.ele.wp.apfanswers.util.RandomSampler;

public class DemoteFilter implements Processor2 {
  @Override
  public Event2 intercept(Chain chain) {
    if (shouldDemote(chain)) {
      return chain.proceed(chain.getName(), chain.getParams());
    }
    // proceed is not called here, so later processors never see a dropped event.
    return null;
  }

  // Returns true when the event is kept, false when the demote config drops it
  private boolean shouldDemote(Chain chain) {
    Map map = chain.getParams();
    DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
    if (demoteConfig != null) {
      // The global rate is drawn first, so an event that loses this draw is dropped whatever its
      // other fields hold.
      if (isSampledOut(demoteConfig)) {
        return false;
      }
      Object id = map.get("id");
      Object metricName = map.get("metric_name");
      // metric_name is checked whenever id did not drop the event, including when id is a String
      // kept by its own rate, so an event with both can face two draws.
      if (id instanceof String && isMetricDemoted(demoteConfig, (String) id)) {
        return false;
      } else if (metricName instanceof String &&
          isMetricDemoted(demoteConfig, (String) metricName)) {
        return false;
      }
      Object level = map.get("level");
      if (level instanceof Integer && isLevelDemoted(demoteConfig, (Integer) level)) {
        return false;
      }
      Object module = map.get("module");
      if (module instanceof String) {
        // An Error-level event that has a module skips the module rate entirely; only the
        // priority.error draw above can still drop it.
        if (level instanceof Integer && LogLevel2.Error.value == (int) level) {
          return true;
        } else if (isModuleDemoted(demoteConfig, (String) module)) {
          return false;
        }
      }
    }
    return true;
  }

  private boolean isSampledOut(DemoteConfig demoteConfig) {
    ConfigDTO config = demoteConfig.getConfig();
    if (config != null) {
      HashMap<String, Integer> sample = config.getSample();
      if (sample != null && sample.containsKey("rate")) {
        return !RandomSampler.isInSample(sample.get("rate"));
      }
    }
    return false;
  }

  /**
   * Names missing from the metric map are never dropped here; the same holds for modules in
   * isModuleDemoted.
   */
  private boolean isMetricDemoted(DemoteConfig demoteConfig, String metric) {
    ConfigDTO config = demoteConfig.getConfig();
    if (config != null) {
      HashMap<String, Integer> metricMap = config.getMetric();
      if (metricMap != null && metricMap.containsKey(metric)) {
        return !RandomSampler.isInSample(metricMap.get(metric));
      }
    }
    return false;
  }


  private boolean isModuleDemoted(DemoteConfig demoteConfig, String module) {
    ConfigDTO config = demoteConfig.getConfig();
    if (config != null) {
      HashMap<String, Integer> moduleMap = config.getModule();
      if (moduleMap != null && moduleMap.containsKey(module)) {
        return !RandomSampler.isInSample(moduleMap.get(module));
      }
    }
    return false;
  }

  private boolean isLevelDemoted(DemoteConfig demoteConfig, int level) {
    ConfigDTO config = demoteConfig.getConfig();
    if (config != null) {
      ConfigDTO.PriorityDTO priority = config.getPriority();
      if (priority != null) {
        int sampleRate;
        // Only Error, Warning and Info map to a priority rate, and any other level is kept. For
        // example, a level equal to LogLevel2.Warning.value uses priority.getWarning() as its
        // rate.
        if (level == LogLevel2.Error.value) {
          sampleRate = priority.getError();
        } else if (level == LogLevel2.Warning.value) {
          sampleRate = priority.getWarning();
        } else if (level == LogLevel2.Info.value) {
          sampleRate = priority.getInfo();
        } else {
          //其它暂时不支持
          return false;
        }
        return !RandomSampler.isInSample(sampleRate);
      }
    }
    return false;
  }

  private boolean isLogTypeDemoted(DemoteConfig demoteConfig, String type) {
    ConfigDTO.LogTypeDTO logType = demoteConfig.getConfig().getLogType();
    if (logType != null) {
      int rate = -1;
      switch (type) {
        case "page":
          rate = logType.getPage();
          break;
        case "network":
          rate = logType.getNetwork();
          break;
        case "business":
          rate = logType.getBusiness();
          break;
        case "count":
          rate = logType.getCount();
          break;
        case "timing":
          rate = logType.getTiming();
          break;
        case "trace":
          rate = logType.getTrace();
          break;
        default:
          return false;
      }
      return !RandomSampler.isInSample(rate);
    }
    return false;
  }
}
