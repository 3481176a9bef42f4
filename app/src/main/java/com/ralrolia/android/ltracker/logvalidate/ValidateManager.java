/*
 * Holds the single log-validation session for the process. init stores the context and, when the
 * validate switch is on, restarts validation from parameters saved earlier under today's key.
 * startValidate needs a non-blank validateId and uploadUrl. It replaces any running ValidateTask
 * with a new one registered as a tracker listener, records a start event and then saves or clears
 * the parameters. The storage key holds the current date, so saved parameters are only picked up
 * by an init on the same day.
 */
package com.ralrolia.android.ltracker.logvalidate;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.SharedPreUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Log online validate
 */
public class ValidateManager {
    public static transient volatile IpChange $ipChange;

    private Context context;

    private ValidateManager() {
    }

    static {
        ReportUtil.addClassCallTime(1512754181);
    }

    private static ValidateManager validateHolder = new ValidateManager();

    public static ValidateManager instance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ValidateManager) ipChange.ipc$dispatch("e16c99e8", new Object[0]);
        }
        return validateHolder;
    }

    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("609fd211", new Object[]{this, context});
            return;
        }
        this.context = context;
        // Restoring is skipped entirely when the switch is off, and startValidate checks the same
        // switch again.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_validate")) {
            // A blank result, which is also what saveValidateOptions writes when persistence is
            // off, means nothing is restarted.
            String startParam = SharedPreUtils.getStringData(this.context, getValidateKey());
            if (StringUtils.isNotBlank(startParam)) {
                JSONObject startParamObj = JSON.parseObject(startParam);
                startValidate(startParamObj);
            }
        }
    }

    /**
     * The currently running task, or null. startValidate swaps it and stopValidateTask clears it,
     * so at most one is registered at a time.
     */
    private ValidateTask validateTask;

    /**
     * Starts validation with the given parameters.
     *
     * @return whether validation was started
     */
    public boolean startValidate(JSONObject startParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("b4a542b5", new Object[]{this, startParam});
        }
        // A null or empty parameter object, or one failing the checks below, returns false and
        // leaves any running task untouched.
        if (startParam != null && !startParam.isEmpty()) {
            String validateId = startParam.getString("validateId");
            String uploadUrl = startParam.getString("uploadUrl");
            if (StringUtils.isNotBlank(validateId) &&
                    StringUtils.isNotBlank(uploadUrl) &&
                    UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_validate")) {
                // The old task must be unregistered and destroyed first. Otherwise two listeners
                // would each upload every event, and the old handler would keep running.
                stopValidateTask();
                validateTask = new ValidateTask(validateId, uploadUrl);
                LTrackerListenerMgr.instance.registerLTrackerListener(validateTask);

                Map<String, String> properties = new HashMap<>();
                properties.put("_key_ut_pagename", "LogValidate");
                LTracker.trackEvent("startLogValidate", 0, null);
                // This runs only after a successful start, so a rejected request never overwrites
                // stored parameters.
                saveValidateOptions(startParam);
                return true;
            }
        }
        return false;
    }

    private void stopValidateTask() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3c957ee4", new Object[]{this});
            return;
        }
        if (validateTask != null) {
            // The listener is unregistered by its name, "ltracker_validate", which is the value
            // ValidateTask.listenerName returns.
            LTrackerListenerMgr.instance.unregisterLTrackerListener(validateTask.listenerName());
            validateTask.destroy();
            validateTask = null;
        }
    }

    private void saveValidateOptions(JSONObject startParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("52734cbe", new Object[]{this, startParam});
            return;
        }
        // Only the exact value "YES" keeps the parameters. Any other value, or a missing one,
        // stores "" under today's key, so the next init does not restart validation.
        if (startParam != null && !startParam.isEmpty() && "YES".equals(startParam.getString("persistence"))) {
            SharedPreUtils.putData(context, getValidateKey(), startParam.toJSONString());
        } else {
            SharedPreUtils.putData(context, getValidateKey(), "");
        }
    }

    private String getValidateKey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("98f228a6", new Object[]{this});
        }
        // A new formatter is made on each call and uses the default time zone, so the key moves to
        // a new value at local midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        return df.format(new Date(System.currentTimeMillis())) + "_validate_params";
    }
}
