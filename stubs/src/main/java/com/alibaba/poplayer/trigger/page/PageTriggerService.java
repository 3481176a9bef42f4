/* Stand-in for the PopLayer SDK's page-pop trigger service: holds the page config manager. */
package com.alibaba.poplayer.trigger.page;

public class PageTriggerService {
    private static final PageTriggerService INSTANCE = new PageTriggerService();

    public final PageConfigMgr mConfigMgr = new PageConfigMgr();

    public static PageTriggerService instance() {
        return INSTANCE;
    }
}
