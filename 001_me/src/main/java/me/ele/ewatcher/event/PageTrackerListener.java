/*
 * Contract PageTracker implements: start once, then receive pages to track, key-id updates, page
 * teardown and ignored-element maps.
 */
package me.ele.ewatcher.event;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

public interface PageTrackerListener {

    void start();

    void trackPage(Object obj, PageModel2 pageModel);

    void updateExtra(Object obj, JSONObject jSONObject);

    void destroyPage(Object obj);

    void updateIgnoreList(Map<String, Set<String>> map);
}
