/*
 * Registers the video import page with ActivityTracker under a fixed page name and identifier
 * string; TRACKER is a shared instance.
 */
package com.taobao.taopai.business.ut;

public class VideoImportPageTracker extends ActivityTracker {
    private static final String PAGE_NAME = "Page_Import_Video";

    public static final VideoImportPageTracker TRACKER = new VideoImportPageTracker();

    public VideoImportPageTracker() {
        super(PAGE_NAME, "a211fk.12544057");
    }
}
