/*
 * Registers the tag selection page with ActivityTracker under its page name and identifier
 * constants; TRACKER is a shared instance.
 */
package com.taobao.taopai.business.ut;

public class VideoTagPageTracker extends ActivityTracker {
    private static final String PAGE_SPM = "a211fk.13112623";
    private static final String PAGE_NAME = "Page_SelectTag";

    public static final VideoTagPageTracker TRACKER = new VideoTagPageTracker();

    public VideoTagPageTracker() {
        super(PAGE_NAME, PAGE_SPM);
    }
}
