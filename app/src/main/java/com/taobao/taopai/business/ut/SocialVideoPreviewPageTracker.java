/*
 * Single shared tracker bound to page Page_SocialVideoSampleModePreview and its spm value; the
 * constructor is package-private, so code outside this package uses TRACKER.
 */
package com.taobao.taopai.business.ut;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SocialVideoPreviewPageTracker extends ActivityTracker {
    private static final String PAGE_NAME = "Page_SocialVideoSampleModePreview";
    private static final String PAGE_SPM = "a2116i.11910820";

    static {
        ReportUtil.addClassCallTime(-265878936);
    }

    public static final SocialVideoPreviewPageTracker TRACKER = new SocialVideoPreviewPageTracker();

    SocialVideoPreviewPageTracker() {
        super(PAGE_NAME, PAGE_SPM);
    }
}
