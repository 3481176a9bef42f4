/*
 * Page tracker for Page_VideoShare, shared through TRACKER; all behavior is inherited.
 */
package com.taobao.taopai.business.ut;

public class PublishPageTracker extends ActivityTracker {
    public static final PublishPageTracker TRACKER = new PublishPageTracker();

    public PublishPageTracker() {
        super("Page_VideoShare", "a211fk.10471558");
    }

}
