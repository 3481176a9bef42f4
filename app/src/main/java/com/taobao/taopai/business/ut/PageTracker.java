/*
 * Page-level tracker that sends exposure, button and control hits. It uses the inherited builders
 * unchanged and adds no current-page property, unlike ModuleTracker.
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;

public class PageTracker extends Tracker {
    public PageTracker(String page, String pageSpm) {
        super(page, pageSpm);
    }

    protected final void send(UTHitBuilders.UTHitBuilder event) {
        tracker.send(event.build());
    }

    protected void sendExposure(String name) {
        send(onExposure(name));
    }

    protected void sendButton(String name) {
        send(onButtonHit(name));
    }

    protected void sendControl(String name) {
        send(onControlHit(name));
    }
}
