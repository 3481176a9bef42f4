/*
 * Base for module-level trackers: it defines the shared property keys and the default page and SPM
 * values. Every exposure id is prefixed with the page, and each event gets the name of the page
 * currently shown before the inherited tracker sends it. Subclasses build events with onExposure
 * and finish them with send or sendExposure.
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

public class ModuleTracker extends Tracker {
    // protocol
    protected static final String KEY_CURRENT_PAGE = "currentPage";
    protected static final String KEY_ERROR_MESSAGE = "errorMessage";
    // navigation
    static final String MODULE_DEFAULT = "Page_Taopai";
    static final String SPM_CNT_DEFAULT = "a211st.12087539";
    // params
    static final String KEY_SESSION = "session";
    static final String KEY_DURATION = "duration";
    static final String KEY_ELAPSED_TIME = "elapsedTime";
    static final String KEY_FILE_PATH = "filePath";
    static final String KEY_FILE_SIZE = "fileSize";
    static final String KEY_BIT_RATE = "bitrate";
    static final String KEY_FRAME_RATE = "frameRate";
    static final String KEY_WIDTH = "width";
    static final String KEY_HEIGHT = "height";

    public ModuleTracker() {
        // Trackers built with no arguments, such as the module singletons, get these defaults.
        this(MODULE_DEFAULT, SPM_CNT_DEFAULT);
    }

    public ModuleTracker(String pageName, String spmCnt) {
        super(pageName, spmCnt);
    }

    protected String getCurrentPage() { return UTPageHitHelper.getInstance().getCurrentPageName(); }

    @Override
    protected UTHitBuilders.UTHitBuilder onExposure(String eventId) {
        // For example, eventId importCut-begin becomes the page value followed by
        // _importCut-begin.
        return super.onExposure(page + "_" + eventId);
    }

    protected final void send(UTHitBuilders.UTHitBuilder event) {
        // The current page is read when the event is sent, not when it was built.
        event.setProperty(KEY_CURRENT_PAGE, getCurrentPage());
        tracker.send(event.build());
    }

    protected void sendExposure(String eventId) {
        send(onExposure(eventId));
    }
}
