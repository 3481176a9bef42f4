package com.alibaba.poplayer.trigger.view;

/** Triggers pops on views; holds the view config manager. */
public class ViewTriggerService {
    private static final ViewTriggerService INSTANCE = new ViewTriggerService();

    public final ViewConfigMgr mConfigMgr = new ViewConfigMgr();

    public static ViewTriggerService instance() {
        return INSTANCE;
    }
}
