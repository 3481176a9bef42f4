/*
 * Callbacks for loaded ad data, keyed by string, and for named events.
 */
package me.ele.o2oads.cpm;

import java.util.Map;

public interface CpmAdListener {

    void onAdsLoaded(Map<String, CpmAdData> cpmAdDataMap, boolean isCacheLoad);

    void onEvent(String eventName, String eventStr);
}
