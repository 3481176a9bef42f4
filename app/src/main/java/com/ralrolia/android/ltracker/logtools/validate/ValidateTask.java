/*
 * Receives each tracked event as a listener and uploads it to the validation session.
 * onEventDispatch wraps the event fields in a Log and hands its content to commitLog. commitLog
 * posts it with the validateId and a fixed logType of UT to the address built from uploadUrl. The
 * fixed listenerName is what ValidateManager passes when it unregisters a task.
 */
package com.ralrolia.android.ltracker.logtools.validate;

import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.logtools.net.HttpRequest;
import com.ralrolia.android.ltracker.logtools.validate.logbuilder.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * UT校验任务<br/>
 */

public class ValidateTask extends LTrackerListener {

    /**
     * The %s slot receives uploadUrl exactly as given, directly after https:.
     */
    private final String UPLOADURL_FORMAT  = "https:%s/bdi.omni/api/v1/check/insertRtLog";
    private String validateId;
    private String uploadUrl;

    public ValidateTask(String id, String uploadUrl) {
        validateId = id;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void onEventDispatch(String utKey, String pageName, String networkType,
                                String ip, String utDid, Map<String, String> utArgs) {
        Log log = new Log(utKey, pageName, networkType, ip, utDid, utArgs);
        commitLog(log.getContent());
    }

    private void commitLog(String logContent) {
        Map<String, String> params = new HashMap<>();
        params.put("validateId", validateId);
        params.put("logText", logContent);
        params.put("logType", "UT");
        HttpRequest.instance.request(String.format(UPLOADURL_FORMAT, uploadUrl), params, null);
    }

    @Override
    public String listenerName() {
        return "ltracker_validate";
    }
}
