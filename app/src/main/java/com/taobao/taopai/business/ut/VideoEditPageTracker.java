/*
 * Holds one shared ActivityTracker bound to page Page_VideoWatch and its spm value; its
 * constructor is public, unlike the social preview tracker's.
 */
package com.taobao.taopai.business.ut;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoEditPageTracker extends ActivityTracker {
    static {
        ReportUtil.addClassCallTime(2089905963);
    }

    public static final VideoEditPageTracker TRACKER = new VideoEditPageTracker();

    public VideoEditPageTracker() {
        super("Page_VideoWatch", "a2141.9076461");
    }
}
