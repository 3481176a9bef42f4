/*
 * Page-state contract: background and tracking flags, page name and parameter, creation and
 * background timestamps, and event enrichment.
 */
package me.ele.privacycheck;

import java.util.HashMap;

public interface PageInfo2 {
    boolean isBackground();
    boolean isTracked();
    String getPageName();

    long getCreateTime();

    long getLastBackgroundTime();

    void fillEventInfo(PrivacyEvent event, HashMap<String, Object> eventInfo);

    String getPageParam();
}
