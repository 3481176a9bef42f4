/*
 * Tracks the video share cover page. The constructor registers the page name and identifier string
 * with ActivityTracker. Each public method reports one button hit under a fixed control name and
 * passes the caller's TaopaiParams through to onButtonHit.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

public class VideoPosterPageTracker extends ActivityTracker {
    private static final String PAGE_SPM = "a211fk.12544072";

    public static final VideoPosterPageTracker TRACKER = new VideoPosterPageTracker();

    public VideoPosterPageTracker() {
        super("Page_VideoShare", PAGE_SPM);
    }

    public void onOperation(TaopaiParams params) {
        onButtonHit("ShareVideoCover_Operation", params);
    }

    public void onTimeline(TaopaiParams params) {
        onButtonHit("ShareVideoCover_TimeLine", params);
    }

    public void onCancelCover(TaopaiParams params) {
        onButtonHit("ShareVideoCover_Cancel", params);
    }


}
