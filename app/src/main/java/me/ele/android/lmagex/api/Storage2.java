/*
 * Component contract for string key-value storage that can also return a map for a key and clear
 * everything, and it defines three shared key names.
 */
package me.ele.android.lmagex.api;

import java.util.Map;

/**
 * 存储
 */
public interface Storage2 extends Component2 {
    String BINARY_PRESET_KEY = "binary_preset";
    String SCENE_CONFIG_KEY = "scene_config";
    String REPORT_APF_ANSWERS_KEY = "report_apfAnswers";

    String getValue(String key);

    Map<String,String> getMap(String key);

    void putValue(String key,String value);

    void clear();

}
