/*
 * Base for event trackers that send phase, sub-business, success and free-form details to
 * APFAnswers under the event name and group given to the constructor. Every fields and extras
 * overload fills in empty maps for whatever the caller leaves out and ends in the five-argument
 * all, which writes phase and subBiz into the key map and makes the reporting call. Subclasses
 * choose through isExtended and getExtraKeys which APFAnswers call is used and which extra keys go
 * with it. The overloads write into the maps they are given, so a caller's map comes back holding
 * the added entries.
 */
package me.ele.android.lwalle.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public abstract class BaseTracker {

    private final String eventName;
    private final String eventGroup;

    /**
     * eventName and eventGroup are passed unchanged to every APFAnswers call made by all.
     */
    protected BaseTracker(String eventName, String eventGroup) {
        this.eventName = eventName;
        this.eventGroup = eventGroup;
    }

    public interface EnvKeys {

        String walleEnv = "env_walle";
        String brEnv = "env_br";
        String jarvisEnv = "env_jarvis";

        String highDevice = "device_high";
        String middleDevice = "device_middle";
        String lowDevice = "device_low";

        String utName = "UT";
        String modelName = "MODEL";
    }

    public interface TriggerKeys {

        String extrasKind = "extras";
        String deviceKind = "device";
        String environmentKind = "environment";

        String jsApiKind = "js_api";

        String modelGetKind = "model_get";
        String modelParseKind = "model_parse";
        String modelInvokeKind = "model_invoke";
        String modelRunKind = "model_run";


        String jarvisTriggerKind = "jarvisTrigger";
        String lTriggerKind = "lTrigger";
        String utTriggerKind = "UTTrigger";

        String pageStayKind = "pageStay";
        String pageStayModelKind = "pageStayModel";

    }

    public interface ArgKeys {

        String phaseKey = "phase";
        String subBizKey = "subBiz";
        String successKey = "success";
        String tagKey = "tag";

        String arg1Key = "arg1";
        String arg2Key = "arg2";
    }

    public interface ResultKeys {
        String resultSuccess = "success";
        String resultConsume = "consume";
    }


    /**
     * Queried on each report rather than cached, so a subclass may give a different answer from
     * one call to the next.
     */
    protected abstract boolean isExtended();
    protected abstract Set<String> getExtraKeys();
    public void fields(String phase, String subBiz, boolean success) {
        fields(phase, subBiz, success, new HashMap<String, Number>());
    }

    public void fields(String phase, String subBiz, boolean success, HashMap<String, Number> mValues) {
        fields(phase, subBiz, success, mValues, new HashMap<String, String>());
    }

    public void fields(String phase, String subBiz, boolean success, HashMap<String, Number> mValues, HashMap<String, String> mKeys) {
        fields(phase, subBiz, success, mValues, mKeys, new HashMap<String, Object>());
    }

    public void fields(String phase, String subBiz, boolean success, HashMap<String, Number> mValues, HashMap<String, String> mKeys, HashMap<String, Object> mExtras) {
        all(phase, subBiz, success, mValues, mKeys, mExtras);

    }

    /**
     * The message is built with String.format before anything is recorded, so a format string that
     * does not match args throws here and nothing is sent.
     */
    public void extras(String phase, String tag, String format, Object... args) {
        extras(phase, tag, String.format(format, args));
    }

    /**
     * A plain message becomes the single extra, stored under the key message.
     */
    public void extras(String phase, String tag, String message) {
        Map<String, Object> mExtras = new HashMap<String, Object>();
        mExtras.put("message", message);
        extras(phase, tag, new HashMap<String, String>(), mExtras);
    }

    public void extras(String phase, String tag, Map<String, Object> mExtras) {
        extras(phase, tag, new HashMap<String, String>(), mExtras);

    }

    /**
     * The report goes out with phase set to the extrasKind constant and subBiz set to the caller's
     * phase, while tag goes into the key map. No success entry is added, because this calls the
     * five-argument all. The extras map is copied, so the caller's map stays as it was, but mKeys
     * is written into.
     */
    public void extras(String phase, String tag, HashMap<String, String> mKeys, Map<String, Object> mExtras) {
        mKeys.put(ArgKeys.tagKey, tag);
        all(TriggerKeys.extrasKind, phase, new HashMap<String, Number>(), mKeys, new HashMap<String, Object>(mExtras));
    }

    public void all(String phase, String subBiz, boolean success, HashMap<String, Number> mValues, HashMap<String, String> mKeys, HashMap<String, Object> mExtras) {
        // success is stored twice: as the number 1 or 0 in the value map and as the string 1 or 0
        // in the key map.
        mValues.put(ArgKeys.successKey, success ? 1 : 0);
        mKeys.put(ArgKeys.successKey, String.valueOf(success ? 1 : 0));
        all(phase, subBiz, mValues, mKeys, mExtras);
    }

    public void all(String phase, String subBiz, HashMap<String, Number> mValues, HashMap<String, String> mKeys, HashMap<String, Object> mExtras) {
        // A null or empty phase or subBiz is skipped, which leaves any value the caller already
        // put under those keys.
        if (!TextUtils.isEmpty(phase)) {
            mKeys.put(ArgKeys.phaseKey, phase);
        }
        if (!TextUtils.isEmpty(subBiz)) {
            mKeys.put(ArgKeys.subBizKey, subBiz);
        }

        // Extended trackers also pass their extra keys to the filtered variant
        if (isExtended()){
            APFAnswers.getInstance().trackWebImageWithFilters("", "", eventName, mValues, mKeys, mExtras, eventGroup, LogLevel2.Info, getExtraKeys(), new HashSet<String>());
        } else {
            APFAnswers.getInstance().trackWebImageWithBuilder(eventName, mValues, mKeys, mExtras, eventGroup, LogLevel2.Info);

        }

    }

}
