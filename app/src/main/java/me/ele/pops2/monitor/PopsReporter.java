/*
 * Reports popup lifecycle actions and errors to two sinks at once: an SLS event through SlsTracker
 * and a 1.0 counter through MonitorReporter under tag "Epops". Queue, show, close and interrupt go
 * through reportManage with a fixed action string, and order, home and other dialogs each build a
 * named SlsEvent. reportStepError also writes an error line to the local log, and the STAGE_ and
 * ERROR_ constants are the step and error values callers pass to it. Every report adds the app
 * version name as a dimension or tag.
 */
package me.ele.pops2.monitor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;

/**
 * 弹窗事务与错误上报
 */

public class PopsReporter {

    /**
     * Tag used on every MonitorReporter counter in this class.
     */
    public static final String TAG = "Epops";

    /**
     * Each lifecycle helper passes an empty extra, so reportManage adds no args entry for it.
     */
    public static void reportQueue(final String type, final String from, final String uniqueId) {
        reportManage(type, "pops2_to_queue", from, uniqueId, "");
    }

    public static void reportShow(final String type, final String from, final String uniqueId) {
        reportManage(type, "pops2_show", from, uniqueId, "");
    }

    public static void reportClose(final String type, final String from, final String uniqueId) {
        reportManage(type, "pops2_close", from, uniqueId, "");
    }

    public static void reportInterrupt(final String type, final String from, final String uniqueId, String args) {
        // An interrupt is recorded twice: once as a manage action carrying args, and once as a
        // render-stage drop_data error with args as the message and an empty phase.
        reportManage(type, "pops2_interrupt", from, uniqueId, args);
        reportStepError(type, STAGE_RENDER, ERROR_DROP_DATA, args, "");
    }

    /**
     * 事务弹窗上报
     *
     * @param type 弹窗类型
     * @param act  行为
     */
    public static void reportManage(String type, String act, String from, String uniqueId, String extra) {
        final HashMap<String, String> dimensionParams = new HashMap<>();
        dimensionParams.put("type", type);
        dimensionParams.put("from", from);
        dimensionParams.put("action", act);
        // The version name is read from the application context on every call.
        dimensionParams.put("version", AppUtils2.getVersionName(BaseApplication.get()));
        HashMap<String, Object> extraData = new HashMap<>();
        // An empty or null extra adds no args key; uniqueId is put in every case, even when null.
        if (!TextUtils.isEmpty(extra)) {
            extraData.put("args", extra);
        }
        extraData.put("uniqueId", uniqueId);

        // The SLS count event is named pops2_2manage, while the counter below uses pops2_manage.
        SlsTracker.getInstance().trackCount("pops2_2manage", extraData, dimensionParams);

        // The counter's dimension is a JSON-shaped string built by format; for example,
        // reportShow("home", "launch", id) gives action pops2_show, from launch, type home.
        MonitorReporter.commitCounter(TAG, "pops2_manage", 1.0,
                String.format("{\n" +
                        "\"action\": \"%s\",\n" +
                        "\"from\": \"%s\",\n" +
                        "\"type\":\"%s\"\n" +
                        "}", act, from, type), null);
    }

    /**
     * 订单
     */
    public static void reportOrderDialog(String version) {
        final SlsEvent.Builder builder = new SlsEvent.Builder("pops_order_dialog", version);
        // The version argument serves as both the event value and the type tag, while the version
        // tag holds the app version name.
        builder.putTag("type", version);
        builder.putTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        SlsTracker.getInstance().track((LogRecord) builder.build());

        // Here the counter's dimension is the raw version argument, not a JSON string.
        MonitorReporter.commitCounter(TAG, "pops_order_dialog", 1.0, version, null);
    }

    /**
     * 首页
     */
    public static void reportHomeDialog(String version) {
        final SlsEvent.Builder builder = new SlsEvent.Builder("pops_home_dialog", version);
        builder.putTag("type", version);
        builder.putTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        SlsTracker.getInstance().track((LogRecord) builder.build());

        MonitorReporter.commitCounter(TAG, "pops_home_dialog", 1.0, version, null);
    }

    public static void reportOther(String version) {

        // A null extra makes reportOtherDialog skip putAllExtra.
        reportOtherDialog(version, null);

    }


    public static void reportOtherDialog(String version, Map<String, Object> extra) {
        final SlsEvent.Builder builder = new SlsEvent.Builder("pops_other_dialog", version);
        builder.putTag("type", version);
        builder.putTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        // Extra is attached only when it is non-null and non-empty.
        if (extra != null && extra.size() > 0) {
            builder.putAllExtra(extra);
        }
        SlsTracker.getInstance().track((LogRecord) builder.build());

        MonitorReporter.commitCounter(TAG, "pops_other_dialog", 1.0, version, null);
    }

    /**
     * 上报错误信息，同时打印本地日志
     */
    public static void reportStepError(String popType, String step, String error, String errorMsg, String phase) {
        // Logged locally as an error first, independent of the remote reports below.
        LogUtil2.logError2("Pops2", "Pops2Manager", String.format("reportPopStep,pop=%s,step=%s,error=%s,message=%s,extra=%s", popType, step, error, errorMsg, phase), null);

        final HashMap<String, String> dimensionParams = new HashMap<>();
        dimensionParams.put("pop", popType);
        dimensionParams.put("step", step);
        dimensionParams.put("error", error);
        dimensionParams.put("version", AppUtils2.getVersionName(BaseApplication.get()));

        // The phase argument is stored under the key "extra", and error appears both as a
        // dimension and in extra.
        final HashMap<String, Object> extra = new HashMap<>();
        extra.put("message", errorMsg);
        extra.put("extra", phase);
        extra.put("error", error);

        SlsTracker.getInstance().trackCount("pops2_all_error", extra, dimensionParams);
        // The counter carries only pop, step and error; message and phase go only to SLS.
        MonitorReporter.commitCounter(TAG, "pops2_all_error", 1.0, String.format("{\n" +
                "\"pop\": \"%s\",\n" +
                "\"step\": \"%s\",\n" +
                "\"error\":\"%s\"\n" +
                "}", popType, step, error), null);
    }

    /**
     * Stage values for the step argument of reportStepError; reportInterrupt uses STAGE_RENDER.
     */
    public static final String STAGE_REQUEST = "d_request";
    public static final String STAGE_HANDLE = "d_handle";
    public static final String STAGE_RENDER = "d_render";

    /**
     * Error codes passed as the error argument of reportStepError.
     */
    public static final String ERROR_JSON_PARSE = "json_parse_error";
    public static final String ERROR_MINI = "mini_error";
    public static final String ERROR_REQ_TIMEOUT = "req_data_timeout";
    public static final String ERROR_MIST = "mist_error";
    public static final String ERROR_NETWORK = "network_error";
    public static final String ERROR_PRELOAD_IMAGE = "preload_image_error";
    public static final String ERROR_PRELOAD_TJ_EMPTY = "preload_tj_size_empty";
    public static final String ERROR_DOWNLOAD_MIST = "download_mist_failed";
    public static final String ERROR_TEMPLATE_NULL = "mist_template_null";
    public static final String ERROR_DATA_NULL = "mist_data_null";
    public static final String ERROR_DROP_DATA = "drop_data";
    public static final String ERROR_PRELOAD_H5 = "preload_h5_error";
    public static final String ERROR_CONTEXT_NULL = "context_null";
    public static final String ERROR_POP_CONFLICT = "pop_conflict";
    public static final String CLEAR_ALL = "clear_all";

    public static final String POP_DOWNGRADE = "pop_downgrade";

    public static final String ERROR_NOT_IN_TARGET_PAGE = "not_in_target_page";
}
