/*
 * Reports unified-UI events as TraceEvents under the module name ELMUnifyUISDK, all at Error
 * level. Each public method builds string tags, numeric values and optional extra info for one
 * event name and hands them to send. The events cover resource downloads, skin counts, mtop query
 * results, and stage/status pairs built from the STAGE_ constants. The maps use double-brace
 * initialisation: anonymous HashMap subclasses that capture the method arguments.
 */
package me.ele.unifyui.stats;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class UnifyUiTracker {
    /**
     * Values for the stage tag of trackStage; SkinCacheHelper uses STAGE_SAVE_CACHE for both
     * saving and clearing.
     */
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
     * 楼像资源下载逻辑执行情况
     *
     * @param skinCode 皮肤id
     * @param success 成功下载的资源数量
     * @param isCache 是否是从缓存取得
     */
    public static void trackResource(String skinCode, int success, boolean isCache) {
        // A null or empty skinCode sends nothing here, whereas trackSkinCodeLoad has no such check
        // and sends the tag as given.
        if (TextUtils.isEmpty(skinCode)) {
            return;
        }

        send("ELMUnifyUIGetLMagexRes", new HashMap<String, String>() {{
            put("skinCode", skinCode);
            // The boolean becomes a readable tag, "cache" for cached data and "online" otherwise.
            put("cache", isCache ? "cache" : "online");
        }}, new HashMap<String, Number>() {{
            put("successCount", success);
        }}, null);
    }

    /**
     * 皮肤数量
     *
     * @param skinCode 皮肤id
     * @param success 皮肤数量
     * @param isCache 是否是从缓存取得
     */
    public static void trackSkinCodeLoad(String skinCode, int success, boolean isCache) {
        send("ELMUnifyUIGetSkinCode", new HashMap<String, String>() {{
            put("skinCode", skinCode);
            put("cache", isCache ? "cache" : "online");
        }}, new HashMap<String, Number>() {{
            put("skinCount", success);
        }}, null);
    }

    /**
     * mtop返回结果
     *
     * @param success 返回个数
     */
    public static void trackMtopQuery(int success) {
        send("ELMUnifyUIMtop", new HashMap<String, String>() {{
            // The API name is fixed, so this event only ever describes the one material-info
            // query.
            put("apiName", "mtop.alsc.unify.ui.queryMaterialInfo");
        }}, new HashMap<String, Number>() {{
            put("successCount", success);
        }}, null);
    }

    /**
     * 埋入关键决策点
     *
     * @param status status of current event, e.g. "success", "fail"
     */
    public static void trackStage(String stage, String status, String extraInfo) {
        send("ELMUnifyUIStage", new HashMap<String, String>() {{
            put("stage", stage);
            put("status", status);
        }}, null, TextUtils.isEmpty(extraInfo) ? null : new HashMap<String, Object>() {{
            put("extra", extraInfo);
        }});
    }

    private static void send(String eventName, HashMap<String, String> tags, HashMap<String, Number> values,
            HashMap<String, Object> extra) {
        // Values go into TraceEvent.of while tags and extra are set afterwards; null values or
        // extra are passed through unchanged.
        TraceEvent.of(eventName, values)
                .setLevel(LogLevel2.Error)
                .setModule(SDK_NAME)
                .setTags(tags)
                .setExtra(extra)
                .send();
    }
}
