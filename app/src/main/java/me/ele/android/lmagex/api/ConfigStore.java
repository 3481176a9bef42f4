/*
 * Declares a keyed string store with reads, writes, a reload and a lookup that returns a key's
 * value as a string map; the constants are key names.
 */
package me.ele.android.lmagex.api;

import java.util.Map;

/**
 * 配置存储
 */
public interface ConfigStore extends Component2 {

    String PRESET_KEY = "binary_preset";

    String SCENE_CONFIG_KEY = "scene_config";

    String REPORT_APF_ANSWERS_KEY = "report_apfAnswers";

    String HOMEPAGE_PERFORMANCE_KEY = "homepage_performance_10_12";

    String PRE_RENDER_FILTER_KEY = "preRenderFilterList";

    String PARENT_VIEW_STOP_SCROLL_KEY = "parentViewStopScroll";

    String getString(String key);

    void setString(String key, String json);

    void reload();

    Map<String, String> getMap(String key);
}
