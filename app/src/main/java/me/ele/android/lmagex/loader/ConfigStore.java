/*
 * Service module for key-value configuration: read one value or a named group or scope as a string
 * map, write a value, or clear everything. Shared key names are kept as constants.
 */
package me.ele.android.lmagex.loader;

import java.util.Map;

/**
 * 配置存储接口
 */
public interface ConfigStore extends ServiceModule {

    String BINARY_PRESET = "binary_preset";
    String SCENE_CONFIG = "scene_config";
    String REPORT_APF_ANSWERS = "report_apfAnswers";
    String HOMEPAGE_PERFORMANCE = "homepage_performance_10_12";
    String PRE_RENDER_FILTER_LIST = "preRenderFilterList";
    String PARENT_VIEW_STOP_SCROLL = "parentViewStopScroll";

    String getConfig4(String key);

    Map<String,String> getConfigGroup(String name);

    Map<String,String> getScopedConfig(String name);

    void setConfig(String key, String value);

    void clearConfig();
}
