/*
 * Reports render and error events from the Muise popup and suggest pages to the APFAnswers
 * tracker. Each public report method builds a data map and passes it to sendEvent. sendEvent adds
 * the application id, network state and app version as string fields, and copies in the exception
 * details when there is one. It then hands everything to trackTimingWithType under the Eleme_Muise
 * tag.
 */
package me.ele.muise.bridge;

import android.text.TextUtils;

import com.taobao.android.alimuise.NetworkUtil;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MuiseMonitor {

    private static final String TAG = "Eleme_Muise";

    private static final int INFO_LEVEL = 1;
    private static final int WARNING_LEVEL = 3;

    private static final String POPUP_RENDER_EVENT = "muise_popup_render";
    private static final String SUGGEST_RENDER_EVENT = "weex_suggest_render";

    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully
     * constructed object.
     */
    private volatile static MuiseMonitor instance;

    private final APFAnswers answers;

    /**
     * Checks without locking for the common case, then checks again inside the class lock so that
     * two racing threads create only one instance.
     */
    public static MuiseMonitor getInstance() {
        if (instance == null) {
            synchronized (MuiseMonitor.class) {
                if (instance == null) {
                    instance = new MuiseMonitor();
                }
            }
        }
        return instance;
    }

    private MuiseMonitor() {
        answers = APFAnswers.getInstance();
    }

    /**
     * Returns without reporting when pageName is null or empty, so every popup render event
     * carries a page name.
     */
    public void reportPopupRender(String pageName) {
        if (StringUtils2.isEmpty(pageName)) return;
        HashMap<String, Object> data = new HashMap<>();
        data.put("pageName", pageName);
        sendEvent(POPUP_RENDER_EVENT, INFO_LEVEL, data, null, null);
    }

    /**
     * The error text is wrapped in a new Exception so that sendEvent can copy its message and
     * stack trace into the data map; the bundle URL goes under methodName.
     */
    public void reportPopupError(String pageName, int errorCode, String errorMsg, String bundleUrl) {
        if (StringUtils2.isEmpty(pageName)) return;
        HashMap<String, Object> data = new HashMap<>();
        data.put("pageName", pageName);
        data.put("methodName", bundleUrl);
        HashMap<String, String> extras = new HashMap<>();
        data.put("errorCode", String.valueOf(errorCode));
        sendEvent(POPUP_RENDER_EVENT, WARNING_LEVEL, data, extras, new Exception(errorMsg));
    }

    public void reportSuggestError(int errorCode, String errorMsg, String bundleUrl) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("methodName", bundleUrl);
        HashMap<String, String> extras = new HashMap<>();
        data.put("errorCode", String.valueOf(errorCode));
        sendEvent(SUGGEST_RENDER_EVENT, WARNING_LEVEL, data, extras, new Exception(errorMsg));
    }

    /**
     * An empty eventName drops the event. A null map is replaced by a new one, so callers may pass
     * null; a map that is passed in is changed in place.
     */
    private void sendEvent(String eventName, long eventCategory, HashMap<String, Object> extraPairs,
                           HashMap<String, String> extChainedStringFields, Exception exception) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (extChainedStringFields == null) {
            extChainedStringFields = new HashMap<>();
        }
        extChainedStringFields.put("applicationId", "me.ele.muise");
        extChainedStringFields.put("access", NetworkUtil.getNetworkState(BaseApplication.get()));
        extChainedStringFields.put("appVersion", AppUtils2.getVersionName(AppUtils2.getApplication()));

        if (exception != null) {
            if (extraPairs == null) {
                extraPairs = new HashMap<>();
            }
            extraPairs.put("errorMessage", exception.getMessage());
            // This stack trace is where the Exception was created inside the report method, not
            // where the reported error happened.
            extraPairs.put("errorStacktrace", exception.getStackTrace());
        }

        LogLevel2 levelType = eventCategory >= 1L ? LogLevel2.Info : LogLevel2.Warning;
        answers.trackTimingWithType(eventName, eventCategory, extraPairs, extChainedStringFields,
                TAG, levelType);
    }
}
