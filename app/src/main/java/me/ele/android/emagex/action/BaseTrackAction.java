/*
 * Validates a map-shaped tracking payload, pulls out module, point, tags, extras and a log level,
 * and passes them to the subclass's report method before signalling success. Null data or an empty
 * module fails through the callback without reporting. invoke always returns null.
 */
package me.ele.android.emagex.action;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.wp.apfanswers.event.LogLevel2;

public abstract class BaseTrackAction implements ActionHandler<Object> {
    @Override
    public Object invoke(PageContext2 pageHost, Object data, Map<String, Object> property, final ActionCallback callback) {
        if (data == null) {
            callback.onFail(pageHost, "PARSE_ERROR", null);
            return null;
        }
        // Data must be a Map, and the values read below must be Strings or HashMaps; any other
        // type throws ClassCastException instead of failing through the callback.
        Map<String, Object> params = (Map<String, Object>) data;

        String module = (String) params.get("module");
        String point = (String) params.get("point");

        // Only module is required; point may be null when handed to report.
        if (TextUtils.isEmpty(module)) {
            callback.onFail(pageHost, "module is empty", null);
            return null;
        }

        String levelStr = (String) params.get("level");
        HashMap<String, String> tag = (HashMap<String, String>) params.get("tags");
        // "tags" wins, and "tag" is read only when "tags" is absent or null.
        if (tag == null) {
            tag = (HashMap<String, String>) params.get("tag");
        }

        HashMap<String, Object> extras = (HashMap<String, Object>) params.get("extras");
        LogLevel2 level = parseLevel(levelStr);
        report(params, point, tag, extras, module, level);

        // Success is signalled only after report returns, so an exception thrown by report skips
        // the callback.
        callback.onSuccess(pageHost, null, null);
        return null;
    }

    /**
     * Null or empty input gives Info, and "warn" and "warning" both give Warning. Matching is
     * case-sensitive, so "ERROR" falls to the default and yields Info.
     */
    private static LogLevel2 parseLevel(String levelStr) {
        LogLevel2 level = null;
        if (TextUtils.isEmpty(levelStr)) {
            level = LogLevel2.Info;
        } else {
            switch (levelStr) {
                case "info": {
                    level = LogLevel2.Info;
                    break;
                }
                case "warning":
                case "warn": {
                    level = LogLevel2.Warning;
                    break;
                }
                case "error": {
                    level = LogLevel2.Error;
                    break;
                }
                default: {
                    level = LogLevel2.Info;
                }
            }
        }
        return level;
    }

    /**
     * Also receives the raw params map, which gives access to keys beyond those extracted here.
     */
    protected abstract void report(Map<String, Object> params, String point, HashMap<String, String> tag,
                                   HashMap<String, Object> extras, String module, LogLevel2 level);
}
