/*
 * Reports pop-up lifecycle events and pop-up errors to two sinks: the SlsTracker singleton and an
 * AppMonitorHelper counter under the "Epops" tag. Queue, show, close and interrupt events all go
 * through logManage, which builds a dimension map and an extras map stamped with the app version
 * name. An interrupt also records a render-stage error through logPopStep. The three dialog
 * methods instead build a BizLogRecord and submit it with track. Every method first checks the
 * static IpChange hook, and when that hook takes over, the local body does not run.
 */
package me.ele.pops2.monitor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;

public class PopsLogger {
    /**
     * Checked at the start of every method: when AndroidInstantRuntime.support accepts the
     * method's string id, the arguments are boxed into an Object array and handed to ipc$dispatch,
     * and nothing else in that method runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Used as the module name of every commitCounter call in this class.
     */
    public static final String LOG_TAG = "Epops";
    /**
     * Stage values for the step argument of logPopStep; within this class only STAGE_RENDER is
     * used, by logInterrupt.
     */
    public static final String STAGE_REQUEST = "d_request";
    public static final String STAGE_HANDLE = "d_handle";
    public static final String STAGE_RENDER = "d_render";
    /**
     * Error codes meant for the error argument of logPopStep; logInterrupt passes the literal
     * "drop_data", which equals ERROR_DROP_DATA.
     */
    public static final String ERROR_JSON_PARSE = "json_parse_error";
    public static final String ERROR_MINI = "mini_error";
    public static final String ERROR_REQ_DATA_TIMEOUT = "req_data_timeout";
    public static final String ERROR_MIST = "mist_error";
    public static final String ERROR_NETWORK = "network_error";
    public static final String ERROR_PRELOAD_IMAGE = "preload_image_error";
    public static final String ERROR_PRELOAD_TJ_SIZE_EMPTY = "preload_tj_size_empty";
    public static final String ERROR_DOWNLOAD_MIST = "download_mist_failed";
    public static final String ERROR_MIST_TEMPLATE_NULL = "mist_template_null";
    public static final String ERROR_MIST_DATA_NULL = "mist_data_null";
    public static final String ERROR_DROP_DATA = "drop_data";
    public static final String ERROR_PRELOAD_H5 = "preload_h5_error";
    public static final String ERROR_CONTEXT_NULL = "context_null";
    public static final String ERROR_POP_CONFLICT = "pop_conflict";
    public static final String ACTION_CLEAR_ALL = "clear_all";
    public static final String ERROR_POP_DOWNGRADE = "pop_downgrade";
    public static final String ERROR_NOT_IN_TARGET_PAGE = "not_in_target_page";

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(-700808528);
    }

    /**
     * Records action "pops2_to_queue" with empty args, so logManage adds no "args" extra.
     */
    public static void logQueue(String type, String from, String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101573")) {
            ipChange.ipc$dispatch("101573", new Object[]{type, from, uniqueId});
        } else {
            logManage(type, "pops2_to_queue", from, uniqueId, "");
        }
    }

    /**
     * Same as logQueue, but with action "pops2_show".
     */
    public static void logShow(String type, String from, String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101570")) {
            ipChange.ipc$dispatch("101570", new Object[]{type, from, uniqueId});
        } else {
            logManage(type, "pops2_show", from, uniqueId, "");
        }
    }

    /**
     * Same as logQueue, but with action "pops2_close".
     */
    public static void logClose(String type, String from, String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101565")) {
            ipChange.ipc$dispatch("101565", new Object[]{type, from, uniqueId});
        } else {
            logManage(type, "pops2_close", from, uniqueId, "");
        }
    }

    /**
     * Reports the interrupt twice: once as a manage event with the reason as args, and once as a
     * render-stage "drop_data" error with the reason as message and an empty extra.
     */
    public static void logInterrupt(String type, String from, String uniqueId, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101567")) {
            ipChange.ipc$dispatch("101567", new Object[]{type, from, uniqueId, reason});
            return;
        }
        logManage(type, "pops2_interrupt", from, uniqueId, reason);
        logPopStep(type, STAGE_RENDER, "drop_data", reason, "");
    }

    /**
     * Shared sink for the lifecycle methods. type, from, action and version go into dimensions,
     * while uniqueId and any args go into extras. The tracker event is named "pops2_2manage" and
     * the monitor counter is named "pops2_manage".
     */
    public static void logManage(String type, String action, String from, String uniqueId, String args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101560")) {
            ipChange.ipc$dispatch("101560", new Object[]{type, action, from, uniqueId, args});
            return;
        }
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("type", type);
        dimensions.put("from", from);
        dimensions.put("action", action);
        dimensions.put("version", AppUtils2.getVersionName(BaseApplication.get()));
        HashMap<String, Object> extras = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either value leaves "args" out. uniqueId
        // is stored even when it is null.
        if (!TextUtils.isEmpty(args)) {
            extras.put("args", args);
        }
        extras.put("uniqueId", uniqueId);
        SlsTracker.getInstance().count("pops2_2manage", extras, dimensions);
        // The counter value is always 1.0. For example, action "pops2_show", from "home" and type
        // "t1" give a three-line JSON-style string with those three fields. A null argument is
        // formatted as the text null.
        AppMonitorHelper.commitCounter(LOG_TAG, "pops2_manage", 1.0d, String.format("{\n\"action\": \"%s\",\n\"from\": \"%s\",\n\"type\":\"%s\"\n}", action, from, type), null);
    }

    /**
     * The type is both the record's second builder argument and a "type" tag, and it is also the
     * counter's argument string.
     */
    public static void logOrderDialog(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101577")) {
            ipChange.ipc$dispatch("101577", new Object[]{type});
            return;
        }
        BizLogRecord.Builder builder = new BizLogRecord.Builder("pops_order_dialog", type);
        builder.putTag("type", type);
        builder.putTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        SlsTracker.getInstance().track((SlsRecord) builder.build());
        AppMonitorHelper.commitCounter(LOG_TAG, "pops_order_dialog", 1.0d, type, null);
    }

    /**
     * Identical to logOrderDialog except that both the record and the counter are named
     * "pops_home_dialog".
     */
    public static void logHomeDialog(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101575")) {
            ipChange.ipc$dispatch("101575", new Object[]{type});
            return;
        }
        BizLogRecord.Builder builder = new BizLogRecord.Builder("pops_home_dialog", type);
        builder.putTag("type", type);
        builder.putTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        SlsTracker.getInstance().track((SlsRecord) builder.build());
        AppMonitorHelper.commitCounter(LOG_TAG, "pops_home_dialog", 1.0d, type, null);
    }

    /**
     * Delegates with null extras, so the record carries only the type and version tags.
     */
    public static void logOtherDialog(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101580")) {
            ipChange.ipc$dispatch("101580", new Object[]{type});
            return;
        }
        logOtherDialogWithParams(type, null);
    }

    public static void logOtherDialogWithParams(String type, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101583")) {
            ipChange.ipc$dispatch("101583", new Object[]{type, extras});
            return;
        }
        BizLogRecord.Builder builder = new BizLogRecord.Builder("pops_other_dialog", type);
        builder.putTag("type", type);
        builder.putTag("version", AppUtils2.getVersionName(BaseApplication.get()));
        // Only a non-null, non-empty map is merged into the record's extras.
        if (extras != null && extras.size() > 0) {
            builder.putAllExtra(extras);
        }
        SlsTracker.getInstance().track((SlsRecord) builder.build());
        AppMonitorHelper.commitCounter(LOG_TAG, "pops_other_dialog", 1.0d, type, null);
    }

    /**
     * Error sink: the pop, step and error values are also written as a single line to
     * LogFacade.logError, under "Pops2" and "Pops2Manager".
     */
    public static void logPopStep(String pop, String step, String error, String message, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101586")) {
            ipChange.ipc$dispatch("101586", new Object[]{pop, step, error, message, extra});
            return;
        }
        LogFacade.logError("Pops2", "Pops2Manager", String.format("reportPopStep,pop=%s,step=%s,error=%s,message=%s,extra=%s", new Object[]{pop, step, error, message, extra}), null);
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("pop", pop);
        dimensions.put("step", step);
        dimensions.put("error", error);
        dimensions.put("version", AppUtils2.getVersionName(BaseApplication.get()));
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("message", message);
        extras.put("extra", extra);
        // The error code is kept in extras as well as in dimensions, so it travels with the
        // message and extra.
        extras.put("error", error);
        SlsTracker.getInstance().count("pops2_all_error", extras, dimensions);
        // Its counter string mirrors the one built in logManage, but uses the pop, step and error
        // fields; message and extra are left out.
        AppMonitorHelper.commitCounter(LOG_TAG, "pops2_all_error", 1.0d, String.format("{\n\"pop\": \"%s\",\n\"step\": \"%s\",\n\"error\":\"%s\"\n}", new Object[]{pop, step, error}), null);
    }
}
