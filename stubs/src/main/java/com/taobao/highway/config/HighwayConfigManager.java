// Stand-in for the behaviour-event channel's configuration (com.taobao.highway.config.HighwayConfigManager):
// the channel counts as set up and open once HighwayService.sdkInitialize has run.
package com.taobao.highway.config;

public class HighwayConfigManager {
    private static final HighwayConfigManager INSTANCE = new HighwayConfigManager();
    private volatile boolean inited;

    public static HighwayConfigManager getInstance() {
        return INSTANCE;
    }

    /** Marks the channel set up; HighwayService.sdkInitialize calls it. */
    public void setInited() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isHighwayOpened() {
        return inited;
    }

    /** Least seconds between two sends of this event; no config comes from a server here, so none. */
    public float getTimeGap(String eventName) {
        return 0F;
    }
}
