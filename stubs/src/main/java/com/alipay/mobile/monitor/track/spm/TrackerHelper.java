/*
 * Stand-in for the wallet tracking SDK's page tracker (com.alipay.mobile.monitor.track.spm.TrackerHelper):
 * only the members the program calls. The SDK's page monitor is not had here, so no page is ever
 * tracked: there are no tracker params to merge into a url and no top page with an spm.
 */
package com.alipay.mobile.monitor.track.spm;

public enum TrackerHelper {
    instance;

    /**
     * Adds the tracked page's tracker params to url. With no page tracked there are none, so url
     * comes back as given.
     */
    public String mergeTrackerParamToUrl(String url) {
        return url;
    }

    /**
     * The spm id of the page on top, or null when no page is tracked.
     */
    public String getLastSpmIdOfTopPage() {
        return null;
    }
}
