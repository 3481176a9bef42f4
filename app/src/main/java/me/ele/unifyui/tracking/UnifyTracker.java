/*
 * Builds telemetry events for the skin and resource SDK and sends each one through a single
 * private helper that stamps the module name and log level. Each public method fills a string tag
 * map and a numeric count map from its arguments, then passes both to sendEvent. trackStage is the
 * exception: it sends no counts and may add a free-form extra map.
 */
package me.ele.unifyui.tracking;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class UnifyTracker {

    public static final String STAGE_INIT = "init";
    public static final String STAGE_CONFIG = "config";
    public static final String STAGE_LOAD_CACHE = "loadCache";
    public static final String STAGE_SAVE_CACHE = "saveCache";
    public static final String STAGE_LOAD_DATA = "loadData";
    public static final String STAGE_RES_CHANGE = "resChange";
    public static final String STAGE_RECEIVE_NOTIFICATION = "receiveNotification";
    public static final String STAGE_SEND_NOTIFICATION = "sendNotification";
    public static final String STAGE_FORCE_RENDER = "forceRender";
    public static final String STAGE_SWITCH_OFF = "switchOff";
    public static final String STAGE_SWITCH_ON = "switchOn";
    public static final String STAGE_LOAD_TTF = "loadTtf";

    private static final String SDK_NAME = "ELMUnifyUISDK";

    /**
     * Returns without sending when skinCode is null or empty. The cache tag is "cache" when
     * fromCache is true and "online" otherwise.
     */
    public static void trackResourceLoad(String skinCode, int successCount, boolean fromCache) {
        if (TextUtils.isEmpty(skinCode)) {
            return;
        }
        sendEvent("ELMUnifyUIGetLMagexRes", new HashMap<String, String>() {{
            put("skinCode", skinCode);
            put("cache", fromCache ? "cache" : "online");
        }}, new HashMap<String, Number>() {{
            put("successCount", successCount);
        }}, null);
    }

    public static void trackSkinCodeCount(String querySkinCode, int skinCount, boolean fromCache) {
        // Unlike trackResourceLoad, this sends even when querySkinCode is null or empty, so the
        // skinCode tag may be blank or null.
        sendEvent("ELMUnifyUIGetSkinCode", new HashMap<String, String>() {{
            put("skinCode", querySkinCode);
            put("cache", fromCache ? "cache" : "online");
        }}, new HashMap<String, Number>() {{
            put("skinCount", skinCount);
        }}, null);
    }

    public static void trackMtopQuery(int successCount) {
        sendEvent("ELMUnifyUIMtop", new HashMap<String, String>() {{
            put("apiName", "mtop.alsc.unify.ui.queryMaterialInfo");
        }}, new HashMap<String, Number>() {{
            put("successCount", successCount);
        }}, null);
    }

    /**
     * A null counts map is passed here. The extra map is built only when extra is non-empty;
     * otherwise setExtra receives null.
     */
    public static void trackStage(String stageName, String stageDesc, String extra) {
        sendEvent("ELMUnifyUIStage", new HashMap<String, String>() {{
            put("stage", stageName);
            put("status", stageDesc);
        }}, null, (TextUtils.isEmpty(extra) ? null : new HashMap<String, Object>() {{
            put("extra", extra);
        }}));
    }

    private static void sendEvent(String eventName, HashMap<String, String> tags, HashMap<String, Number> counts, HashMap<String, Object> extra) {
        // Every event goes out at LogLevel2.Error, even for success counts, and its module is set
        // to SDK_NAME. The chain sets all fields before send() runs.
        TraceEvent.of(eventName, counts).setLevel(LogLevel2.Error).setModule(SDK_NAME).setTags(tags).setExtra(extra).send();
    }

}
