/*
 * Sends click-tracking events to the IUTAdapter obtained from AppLink, under the page name
 * PAGE_NAME unless the caller gives another. The string constants are the event names used by
 * callers such as the install screen. Failures are logged and never reach the caller.
 */
package com.taobao.android.evocation;

import com.taobao.android.evocation.adapter.IUTAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class Tracker {
    static {
        ReportUtil.addClassCallTime(-493903514);
    }

    /**
     * Page name used by the two-argument overload.
     */
    public static final String PAGE_NAME = "Page_Gateway";


    /**
     * 唤端埋点
     */
    public static final String NOTIFICATION = "Button-Notification";
    public static final String EVOCATION_APP = "Button-EvocationApp";

    /**
     * 更新埋点
     */
    public static final String INSTALL_SUCCESS = "Button-InstallSuccess";
    public static final String INSTALL_PAGE = "Button-InstallPage";
    public static final String NO_CLOSE_Activity = "Button-NoCloseActivity";
    public static final String DOWNLOAD_SUCCESS = "Button-DownloadSuccess";
    public static final String DOWNLOAD_ERROR = "Button-DownloadError";
    public static final String START_INSTALL = "Button-StartInstall";
    public static final String DOWNLOAD = "Button-Download";
    public static final String PERMISSION = "Button-Permission";
    public static final String PERMISSION_ERROR = "Button-PermissionError";

    /**
     * Convenience form that delegates with PAGE_NAME. param may be null, as several callers pass.
     */
    public static void commitClickEvent(String event, Map<String, String> param) {
        commitClickEvent(PAGE_NAME, event, param);
    }

    public static void commitClickEvent(String pageName, String event, Map<String, String> param) {
        try {
            IUTAdapter utAdapter = AppLink.getUtAdapter();
            // When no adapter is registered, the event is dropped without error.
            if (utAdapter != null) {
                utAdapter.commitClick(pageName, event, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
