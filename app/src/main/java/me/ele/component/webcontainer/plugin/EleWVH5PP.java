/*
 * Answers the WindVane "getStages" action by collecting the stages of three procedures into one
 * JSON object: the launcher procedure, the current activity procedure, and the procedure of the
 * calling web view. Stage times are converted from uptime to wall-clock milliseconds before they
 * are returned. execute returns true for every action but only acts on "getStages".
 */
package me.ele.component.webcontainer.plugin;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.View;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;
import com.taobao.tao.log.TLog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class EleWVH5PP extends WVApiPlugin {

    private static final String TAG = "EleWVH5PP";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if ("getStages".equals(action)) {
            getStages(params, callBackContext);
        }
        return true;
    }

    /**
     * Procedures are read in a fixed order, so a stage name found in a later procedure overwrites
     * the value from an earlier one. Any exception, including a null web view in the callback
     * context, becomes an error callback carrying the exception message.
     */
    private void getStages(String params, WVCallBackContext callBackContext) {

        try {
            JSONObject jsonObject = new JSONObject();

            //LauncherProcedure
            IProcedure procedure = ProcedureManagerProxy.PROXY.getLauncherProcedure();
            if (procedure != null && procedure.isAlive()) {
                getProcedureStates(jsonObject, procedure);

            } else {
                TLog.logd("WindVane", TAG, "LauncherProcedure is not Alive");
            }

            //CurrentActivityProcedure
            procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            if (procedure != null && procedure.isAlive()) {
                getProcedureStates(jsonObject, procedure);

            } else {
                TLog.logd("WindVane", TAG, "CurrentActivityProcedure is not Alive");
            }

            //WebView Procedure
            procedure = ProcedureManagerProxy.PROXY.getProcedure((View)callBackContext.getWebview());
            // As with the first two procedures, a missing or dead web-view procedure is only
            // logged, and the result still contains whatever was collected before.
            if (procedure != null && procedure.isAlive()) {
                getProcedureStates(jsonObject, procedure);

            } else {
                TLog.logd("WindVane", TAG, "Procedure is not Alive");
            }

            WVResult result = new WVResult("HY_SUCCESS");
            result.setData(jsonObject);
            callBackContext.success(result);
        } catch (Throwable e) {
            callBackContext.error(e.getMessage());
        }

    }

    /**
     * Only proxy procedures contribute stages. The base is cast to ProcedureImpl, so a different
     * base type throws and getStages turns that into an error callback.
     */
    private void getProcedureStates(JSONObject jsonObject, IProcedure procedure)
            throws JSONException {
        if (procedure instanceof ProcedureProxy) {
            ProcedureImpl cur = (ProcedureImpl)((ProcedureProxy)procedure).base();
            Value value = cur.value();
            // The stages are copied into a queue before iterating, so the loop walks a snapshot of
            // the list.
            ConcurrentLinkedQueue<Stage> stages = new ConcurrentLinkedQueue<Stage> (value.stages());
            Iterator<Stage> ite = stages.iterator();
            while (ite.hasNext()) {
                Stage stage = ite.next();
                jsonObject.put(stage.name(), uptimeToCurrentTime(stage.timestamp()));
            }
        }
    }

    /**
     * 把一个基于 Uptime 的时间戳 转换为基于 1970 年的 EpochTime。
     *
     * @param timestamp 基于 Uptime 的时间戳
     * @return 基于 1970 年的 EpochTime
     */
    static long uptimeToCurrentTime(long timestamp) {
        // Adds the current gap between the wall clock and uptime. For example, with a gap of
        // 1,000,000 ms, an uptime of 2,500 becomes 1,002,500. Zero or negative values are returned
        // unchanged.
        return timestamp > 0 ? timestamp + (System.currentTimeMillis() - SystemClock.uptimeMillis()) : timestamp;
    }

    /**
     * Accepts Long, any other Number, or a numeric string. Strings are parsed as doubles and
     * truncated, so "12.9" gives 12, and anything else gives null.
     */
    static Long toLong(Object arg) {
        if (arg instanceof Long) {
            return (Long) arg;
        } else if (arg instanceof Number) {
            return ((Number) arg).longValue();
        } else if (arg instanceof String) {
            try {
                return (long) Double.parseDouble((String) arg);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
