/*
 * A sink for tracking parameters, taken one key at a time or as a map.
 */
package me.ele.address.util.track;

import java.util.Map;

public interface Tracker {

    void putParam(String key, Object value);

    void putParams(Map<String, String> params);
}
