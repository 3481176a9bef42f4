/*
 * Sends Qigsaw-related tracking events by calling UTTrackerUtil.trackEvent directly on the
 * caller's thread, with no executor in between. Two shared concurrent maps collect key-value pairs
 * for the ebatchorder and elive install flows. The report methods send each map as a whole. The
 * other methods build a new map from their arguments for a single event. Update outcomes share one
 * event name and are told apart by the state field: 1 for success, 0 for failure.
 */
package me.ele.dynamic.tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.AppConfig3;
import me.ele.base.log.Logger2;
import me.ele.base.utils.UTTrackerUtil;

/**
 * qigsaw 相关事件埋点
 */

public class QigsawTrackUtil {

    private static final String TAG = "QigsawTrackUtil";

    public static final String STATE = "state";

    public static final String MODULE_STATE_EVENT = "qigsaw_module_state";

    public static final String PREINSTALL_EVENT = "qigsaw_preinstall";

    public static final String INSTALL_START_EVENT = "qigsaw_install_start";

    public static final String MODULE_INFO_EVENT = "qigsaw_module_info";

    public static final String SPLIT_STATE_EVENT = "qigsaw_split_state";

    public static final String INTERCEPT_EVENT = "qigsaw_intercept";

    public static final String IS_INTERCEPT_EVENT = "qigsaw_is_intercept";

    public static final String PARSE_STATE_EVENT = "qigsaw_parse_state";

    public static final String DOWNLOAD_EVENT = "qigsaw_download";

    public static final String MERGE_MAP_EVENT = "qigsaw_merge_map";

    public static final String UPDATE_SPLIT_EVENT = "qigsaw_update_split";

    public static final String UPDATE_EXCEPTION_EVENT = "qigsaw_update_exception";

    public static final String INSTALL_DOWNLOADED_EVENT = "qigsaw_install_downloaded";

    public static final String INSTALLING_EVENT = "qigsaw_installing";

    public static final String INSTALLED_EVENT = "qigsaw_installed";

    public static final String DOWNLOAD_COST_EVENT = "qigsaw_download_cost";

    public static final String INSTALL_COST_EVENT = "qigsaw_install_cost";

    public static final String EBATCHORDER_INSTALL_EVENT = "qigsaw_ebatchorder_install";

    public static final String ELIVE_INSTALL_EVENT = "qigsaw_elive_install";

    public static final String ELIVE_CREATE_EVENT = "qigsaw_elive_create";

    public static final String ELIVE_START_EVENT = "qigsaw_elive_start";

    public static final String ELIVE_INSTALLED_EVENT = "qigsaw_elive_installed";

    /**
     * Shared across threads and sent whole by reportEbatchOrderInstall. ConcurrentHashMap rejects
     * null keys and values, so every entry put here must be non-null.
     */
    public static ConcurrentHashMap<String, String> ebatchOrderEvents = new ConcurrentHashMap<>();

    /**
     * Same rules as ebatchOrderEvents; its contents are sent by reportEliveInstall.
     */
    public static ConcurrentHashMap<String, String> eliveEvents = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Long> eventCosts = new ConcurrentHashMap<>();


    public static void reportEbatchOrderInstall() {
        // An empty map sends nothing. The map is not cleared after sending, so a later call
        // resends earlier entries plus any added since.
        if (ebatchOrderEvents.size() > 0) {
            UTTrackerUtil.trackEvent(EBATCHORDER_INSTALL_EVENT, ebatchOrderEvents);
            // In debug builds each entry is logged after sending. Iteration is weakly consistent,
            // so entries added or removed meanwhile can make the log differ from what was sent.
            if (AppConfig3.debug) {
                for (Map.Entry<String, String> entry : ebatchOrderEvents.entrySet()) {
                    Logger2.error("qigsaw", "ebatchorder:  " + entry.getKey() + " : " + entry.getValue());
                }
            }
        }
    }
    public static void reportEliveInstall() {
        // Same pattern for the elive map: nothing is sent when it is empty, it is not cleared
        // afterwards, and debug builds log each entry.
        if (eliveEvents.size() > 0) {
            UTTrackerUtil.trackEvent(ELIVE_INSTALL_EVENT, eliveEvents);
            if (AppConfig3.debug) {
                for (Map.Entry<String, String> entry : eliveEvents.entrySet()) {
                    Logger2.error("qigsaw", "elive:  " + entry.getKey() + " : " + entry.getValue());
                }
            }
        }
    }

    public static void trackIsIntercept(int state, String module, String scheme) {
        Map<String, String> map = new HashMap<>();
        // state is sent as decimal text, for example 3 becomes "3"; module and scheme are stored
        // as given.
        map.put(STATE, String.valueOf(state));
        map.put("scheme", scheme);
        map.put("module", module);
        UTTrackerUtil.trackEvent(IS_INTERCEPT_EVENT, map);
    }

    public static void trackUpdateSplitSuccess(String old, String newVersion, String module) {
        Map<String, String> map = new HashMap<>();
        map.put("module", module);
        map.put("newVersion", newVersion);
        map.put("oldVersion", old);
        // Success and failure share UPDATE_SPLIT_EVENT; state 1 marks success here.
        map.put(STATE, String.valueOf(1));
        UTTrackerUtil.trackEvent(UPDATE_SPLIT_EVENT, map);
    }


    public static void trackUpdateSplitFailure(String old, String newVersion, String module, String err) {
        Map<String, String> map = new HashMap<>();
        map.put("module", module);
        map.put("newVersion", newVersion);
        map.put("oldVersion", old);
        // Only the failure variant adds errorMsg, alongside state 0.
        map.put("errorMsg", err);
        map.put(STATE, String.valueOf(0));
        UTTrackerUtil.trackEvent(UPDATE_SPLIT_EVENT, map);
    }

    public static void trackUpdateException(String module) {
        Map<String, String> map = new HashMap<>();
        map.put("module", module);
        // exception is always the fixed text "0"; only module varies between calls.
        map.put("exception", "0");
        UTTrackerUtil.trackEvent(UPDATE_EXCEPTION_EVENT, map);
    }

}
