/*
 * Supplies a map of string configuration keys to string values.
 */
package me.ele.android.network;

import java.util.Map;

public interface ConfigProvider {

    Map<String, String> getConfig();

}
