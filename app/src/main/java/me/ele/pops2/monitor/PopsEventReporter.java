/*
 * Reports pops2 pop-up lifecycle and error events to two sinks at once: an SLS tracker and
 * MonitorReporter counters under the tag "Epops", with the app version name added as a tag on the
 * SLS side. The queue, show, close and interrupt helpers all go through reportManageEvent with a
 * fixed action name, and an interrupt also files a pop error at the render stage. The dialog
 * methods build one ErrorLog per dialog category, and reportPopError also writes a local error log
 * before uploading.
 */
package me.ele.pops2.monitor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;
import me.ele.log.MonitorReporter;
import me.ele.log.a.ErrorLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.a.SlsTracker;

/**
 * pops2的质量监控上报
 */
public class PopsEventReporter {

    public static final String LOG_TAG = "Epops";

    /**
     * Stage values passed as the from argument of reportPopError, where they become the step tag;
     * reportInterrupt uses d_render.
     */
    public static final String STAGE_REQUEST_KEY = "d_request";
    public static final String STAGE_HANDLE = "d_handle";
    public static final String STAGE_RENDER_KEY = "d_render";

    //人工上报常量
    public static final String JSON_PARSE_ERROR = "json_parse_error";

    public static final String MINI_ERROR = "mini_error";

    public static final String REQ_DATA_TIMEOUT = "req_data_timeout";

    public static final String MIST_ERROR = "mist_error";

    public static final String NETWORK_ERROR = "network_error";

    public static final String PRELOAD_IMAGE_ERROR = "preload_image_error";

    public static final String PRELOAD_TJ_SIZE_EMPTY = "preload_tj_size_empty";

    public static final String DOWNLOAD_MIST_FAILED = "download_mist_failed";

    public static final String MIST_TEMPLATE_NULL = "mist_template_null";

    public static final String MIST_DATA_NULL = "mist_data_null";

    public static final String DROP_DATA = "drop_data";

    public static final String PRELOAD_H5_ERROR = "preload_h5_error";

    //业务逻辑拦截
    public static final String CONTEXT_NULL = "context_null";

    public static final String POP_CONFLICT = "pop_conflict";

    public static final String CLEAR_ALL = "clear_all";

    public static final String POP_DOWNGRADE = "pop_downgrade";

    public static final String NOT_IN_TARGET_PAGE = "not_in_target_page";


    public static void reportQueueEvent(String type, String from, String uniqueId) {
        reportManageEvent(type, "pops2_to_queue", from, uniqueId, "");
    }

    public static void reportShowEvent(String type, String from, String uniqueId) {
        reportManageEvent(type, "pops2_show", from, uniqueId, "");
    }

    public static void reportCloseEvent(String type, String from, String uniqueId) {
        reportManageEvent(type, "pops2_close", from, uniqueId, "");
    }

    public static void reportInterrupt(String type, String from, String uniqueId, String args) {
        reportManageEvent(type, "pops2_interrupt", from, uniqueId, args);

        // Counts an interrupt also as a dropped-data error at the render stage, with args as the
        // message and an empty extra.
        reportPopError(type, STAGE_RENDER_KEY, DROP_DATA, args, "");
    }

    /**
     * The SLS count carries type, from, action and version as tags and uniqueId plus optional args
     * as extras, while the MonitorReporter counter, incremented by 1.0, gets only action, from and
     * type in a hand-built JSON string.
     */
    public static void reportManageEvent(String type, String action, String from, String uniqueId, String args) {

        HashMap<String, String> tags = new HashMap<>();
        tags.put("type", type);
        tags.put("from", from);
        tags.put("action", action);
        tags.put("version", AppUtils2.getVersionName(BaseApplication.get()));

        HashMap<String, Object> extras = new HashMap<>();
        // Null or empty args is left out instead of being stored; queue, show and close always
        // pass "".
        if (!TextUtils.isEmpty(args)) {
            extras.put("args", args);
        }
        extras.put("uniqueId", uniqueId);
        SlsTracker.getInstance().count("pops2_2manage", extras, tags);

        // String.format inserts the values as they are, e.g. action "pops2_show", from "home" and
        // type "banner" give {"action": "pops2_show", "from": "home", "type":"banner"}.
        MonitorReporter.commitCounter(LOG_TAG, "pops2_manage", 1.0,
                String.format("{\n" +
                        "\"action\": \"%s\",\n" +
                        "\"from\": \"%s\",\n" +
                        "\"type\":\"%s\"\n" +
                        "}", action, from, type), null);

    }

    /**
     * The value is used as the ErrorLog message, as the type tag and as the counter's detail
     * string.
     */
    public static void reportOrderDialog(String value) {
        ErrorLog.Builder builder = new ErrorLog.Builder("pops_order_dialog", value);
        builder.addTag("type", value);
        builder.addTag("version", AppUtils2.getVersionName(BaseApplication.get()));

        // The built ErrorLog is cast to LogRecord for the tracker.
        SlsTracker.getInstance().track((LogRecord) builder.build());

        MonitorReporter.commitCounter(LOG_TAG, "pops_order_dialog", 1.0, value, null);
    }

    public static void reportHomeDialog(String value) {
        ErrorLog.Builder builder = new ErrorLog.Builder("pops_home_dialog", value);
        builder.addTag("type", value);
        builder.addTag("version", AppUtils2.getVersionName(BaseApplication.get()));

        SlsTracker.getInstance().track((LogRecord) builder.build());

        MonitorReporter.commitCounter(LOG_TAG, "pops_home_dialog", 1.0, value, null);
    }

    /**
     * Same as reportOtherDialog with no extras.
     */
    public static void reportOtherDialogSimple(String value) {
        reportOtherDialog(value, null);
    }

    public static void reportOtherDialog(String value, Map<String, Object> ext) {
        ErrorLog.Builder builder = new ErrorLog.Builder("pops_other_dialog", value);
        builder.addTag("type", value);
        builder.addTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        // A null or empty ext adds no extras.
        if (ext != null && ext.size() > 0) {
            builder.addExtras(ext);
        }
        SlsTracker.getInstance().track((LogRecord) builder.build());

        MonitorReporter.commitCounter(LOG_TAG, "pops_other_dialog", 1.0, value, null);
    }

    /**
     * 记录弹窗错误信息
     *
     * @param from handle or render 处理或者渲染阶段
     */
    public static void reportPopError(String type, String from, String error, String message, String extra) {
        //本地化上报
        LogFacade.logError("Pops2", "Pops2Manager", String.format("reportPopStep,pop=%s,step=%s,error=%s,message=%s,extra=%s", type, from, error, message, extra), null);

        //错误信息上报到sls
        HashMap<String, String> tags = new HashMap<>();
        // The error is stored both as a tag and as an extra, while message and extra go only into
        // extras and are kept even when null or empty.
        tags.put("pop", type);
        tags.put("step", from);
        tags.put("error", error);
        tags.put("version", AppUtils2.getVersionName(BaseApplication.get()));

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("message", message);
        extras.put("extra", extra);
        extras.put("error", error);
        SlsTracker.getInstance().count("pops2_all_error", extras, tags);

        //阿里monitor上报
        MonitorReporter.commitCounter(LOG_TAG, "pops2_all_error", 1.0,
                String.format("{\n" +
                        "\"pop\": \"%s\",\n" +
                        "\"step\": \"%s\",\n" +
                        "\"error\":\"%s\"\n" +
                        "}", type, from, error), null);
    }

}
