package me.ele.flutter.utils;

import android.util.Log;

import java.util.HashMap;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Sends error events through APFAnswers and mirrors each one to LogUtil2 at INFO.
 */
public class AnswersReporter {

    private static final String BIZ_TYPE = "waimai";
    private static final String TAG = "f";

    /**
     * 错误埋点
     *
     * @param eventName 事件名称
     * @param fields 普通字段字段
     * @param tags tags字段
     * @param extras extra字段
     * @param level 埋点级别
     */
    public static void reportWaimaiError(String eventName, HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extras, LogLevel2 level) {
        reportError(BIZ_TYPE, eventName, fields, tags, extras, level);
    }

    /**
     * 错误埋点
     *
     * @param eventName 事件名称
     * @param fields 普通字段字段
     * @param tags tags字段
     * @param extras extra字段
     * @param level 埋点级别
     * @param bizType 业务类型
     */
    public static void reportError(String bizType, String eventName, HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extras, LogLevel2 level) {
        // Null maps become empty ones, so the tracker and the toString calls below always get
        // non-null values.
        try {
            if (fields == null) {
                fields = new HashMap<>();
            }
            if (tags == null) {
                tags = new HashMap<>();
            }
            if (extras == null) {
                extras = new HashMap<>();
            }
            APFAnswers.getInstance().trackWebImageWithBuilder(eventName, fields, tags, extras, bizType, LogLevel2.Error);
            LogUtil2.log(bizType, eventName, Log.INFO, String.format("count: fields=%s extra=%s, tags=%s", fields.toString(), extras.toString(), tags.toString()));
        } catch (Exception e) {
            // Any exception from tracking or logging is printed and swallowed, so callers never
            // see it.
            e.printStackTrace();
        }
    }
}
