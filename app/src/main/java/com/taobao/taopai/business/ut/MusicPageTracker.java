/*
 * Page tracker for Page_VideoMusic with its SPM value, shared through TRACKER; it adds no behavior
 * of its own.
 */
package com.taobao.taopai.business.ut;

public class MusicPageTracker extends ActivityTracker {
    public static final MusicPageTracker TRACKER = new MusicPageTracker();

    private static final String PAGE_NAME = "Page_VideoMusic";

    public MusicPageTracker() {
        super(PAGE_NAME, "a211fk.10471557");
    }

}
