/*
 * Starts and restores a validation session that forwards tracked events to an upload address.
 * startValidate needs a validateId, an uploadUrl and the ltracker_switch_validate switch on; it
 * then swaps any running ValidateTask listener for a new one and saves or clears the params in
 * shared preferences. init must run first, since saving needs its Context. It restarts a session
 * from params saved under today's key, so a persisted session outlives an app restart only on the
 * same day.
 */
package com.ralrolia.android.ltracker.logtools.validate;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.SharedPreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UT校验启动工具<br/>
 */

public class ValidateManager {

    private ValidateManager() {}

    /**
     * Created eagerly when the class loads, so instance() always returns this one object and every
     * caller shares its context and validateTask.
     */
    private static ValidateManager validateHolder = new ValidateManager();

    public static ValidateManager instance() {
        return validateHolder;
    }

    private Context context;
    /**
     * The task this manager has registered, or null; it is replaced rather than added to, so this
     * manager keeps at most one registered.
     */
    private ValidateTask validateTask;

    public void init(Context context) {
        this.context = context;
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_validate")) {
            String validateParams = SharedPreUtils.getStringData(this.context, getValidateKey());
            if (StringUtils.isNotBlank(validateParams)) {
                JSONObject jsonParams = JSON.parseObject(validateParams);
                startValidate(jsonParams);
            }
        }
    }

    public boolean startValidate(final JSONObject params) {
        if (params == null || params.isEmpty()) return false;
        String validateId = params.getString("validateId");
        String uploadUrl = params.getString("uploadUrl");
        if (StringUtils.isNotBlank(validateId)
                && StringUtils.isNotBlank(uploadUrl)
                && UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_validate")) {
            // Unregistering the old task first stops two tasks from uploading the same events
            // under different validateIds.
            stopValidateTask();
            validateTask = new ValidateTask(validateId, uploadUrl);
            LTrackerListenerMgr.instance.registerLTrackerListener(validateTask);
            Map<String, String> parames = new HashMap<>();
            parames.put("_key_ut_pagename", "LogValidate");
            LTracker.trackEvent("startLogValidate", 0L, null);
            saveValidateOptions(params);
            return true;
        }
        return false;
    }

    private void stopValidateTask() {
        if (validateTask != null) {
            LTrackerListenerMgr.instance.unregisterLTrackerListener(validateTask.listenerName());
            validateTask = null;
        }
    }

    private void saveValidateOptions(JSONObject options) {
        if (options == null || options.isEmpty() || !"YES".equals(options.getString("persistence"))) {
            // Writing an empty string clears params saved earlier today, so a start without
            // persistence set to YES is not replayed by init.
            SharedPreUtils.putData(context, getValidateKey(), "");
        } else {
            SharedPreUtils.putData(context, getValidateKey(), options.toJSONString());
        }
    }

    private String getValidateKey() {
        // The key is prefixed with the current yyyyMMdd date, so params saved on one day are not
        // found by init on a later day.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())) + "_validate_params";
    }

}
