/*
 * Base for log-reporting actions: invoke parses a shared argument map and hands the pieces to the
 * subclass's report, so subclasses only implement the upload. Required input is non-null data with
 * a non-empty "module". The keys "point", "level", "tags" (or "tag" when "tags" is absent) and
 * "extras" are optional and passed on as found, possibly null. The callback gets onError for the
 * two missing-input cases and onComplete once report returns.
 */
package me.ele.android.emagex.action;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 日志上报基础Action
 * Desc 参数解析都一样，子类只需实现具体的上报方法
 */
public abstract class BaseAction2 implements Action3<Object> {
    @Override
    public Object invoke(PageContext2 context, Object data, Map<String, Object> params, ActionCallback callback) {
        if (data == null) {
            callback.onError(context, "PARSE_ERROR", null);
            return null;
        }
        Map<String, Object> arguments = (Map<String, Object>) data;
        String changeCode = (String) arguments.get("module");
        String eventId = (String) arguments.get("point");
        if (TextUtils.isEmpty(changeCode)){
            callback.onError(context, "module is empty", null);
            return null;
        }

        String landingPageId = (String) arguments.get("level");
        @SuppressWarnings("unchecked")
        HashMap<String, String> tags = (HashMap<String, String>) arguments.get("tags");
        if (tags == null) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> tag = (HashMap<String, String>) arguments.get("tag");
            tags = tag;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Object> details = (HashMap<String, Object>) arguments.get("extras");

        report(arguments, eventId, tags, details, changeCode, parseLevel(landingPageId));

        callback.onComplete(context, null, null);

        return null;
    }

    /**
     * Receives the full argument map alongside the parsed point, tags, extras, module and level;
     * tags and details may be null.
     */
    protected abstract void report(final Map<String, Object> arguments, String point,
                                   HashMap<String, String> tags,
                                   HashMap<String, Object> details, String changeCode, LogLevel2 logLevel);

    /**
     * 解析日志级别，为空或无法识别时返回 Info
     *
     * @param logLevel
     * @return
     */
    private static LogLevel2 parseLevel(String logLevel) {
        // Matching is case-sensitive: "warn" and "warning" map to Warning and "error" to Error,
        // while "ERROR" or "debug" fall to the default Info.
        if (TextUtils.isEmpty(logLevel)) {
            return LogLevel2.Info;
        }

        switch (logLevel) {
            case "info":
                return LogLevel2.Info;
            case "warning":
            case "warn":
                return LogLevel2.Warning;
            case "error":
                return LogLevel2.Error;
            default:
                return LogLevel2.Info;
        }
    }
}
