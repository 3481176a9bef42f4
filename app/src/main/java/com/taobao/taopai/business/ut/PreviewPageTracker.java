/*
 * Page tracker for Page_VideoPreview, shared through TRACKER, with no behavior of its own.
 */
package com.taobao.taopai.business.ut;

public class PreviewPageTracker extends ActivityTracker {
    public static final PreviewPageTracker TRACKER = new PreviewPageTracker();

    public PreviewPageTracker() {
        super("Page_VideoPreview", "a211fk.12474877");
    }
}
