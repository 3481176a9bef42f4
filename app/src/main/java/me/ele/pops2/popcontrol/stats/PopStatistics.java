/*
 * Records pop-up display and feedback outcomes as metrics through APFAnswers. Both public report
 * methods build a tag map holding the pop code and pass it to report. report adds a numeric
 * success flag and the duration, writes the same flag and the action name into the tags, and sends
 * copies of tags and extra tagged "epops" at Info level.
 */
package me.ele.pops2.popcontrol.stats;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PopStatistics {
    public static final String bizTag = "epops";
    public static final String popControlModule = "PopControl";
    public static final String popFeedbackModule = "PopFeedback";

    /**
     * Caller tags are merged after errCode and popCode, so they replace those keys, while success
     * and subBiz are overwritten later in report. extra must be non-null, because report copies it
     * with the HashMap copy constructor.
     */
    public static void reportShowPop(boolean success, long consume, String popCode, String from, Map<String, Object> extra, Map<String, String> tags) {
        Map<String, String> filedTags = new HashMap<>();
        filedTags.put("errCode", from);
        filedTags.put("popCode",popCode);
        if (tags != null && !tags.isEmpty()) {
            filedTags.putAll(tags);
        }

        report(popControlModule, success, consume, ActionConstants.actionShowPop, filedTags, extra);
    }

    public static void reportFeedback(boolean success, long consume, String popCode, Map<String, Object> extra) {
        Map<String, String> filedTags = new HashMap<>();
        filedTags.put("popCode",popCode);
        report(popFeedbackModule, success, consume, ActionConstants.actionFeedback, filedTags, extra);
    }

    /**
     * tags is changed in place, so it must be mutable. success goes out twice: as the number 1 or
     * 0 and as the string "1" or "0".
     */
    private static void report(String module, boolean success, long consume, String subBiz, Map<String, String> tags, Map<String, Object> extra) {
        Map<String, Number> numberFields = new HashMap<>();
        numberFields.put(ResultKeys.keyResultSuccess, success ? 1 : 0);
        numberFields.put(ResultKeys.keyConsume, consume);

        tags.put(ExtraKeys.keySuccess, String.valueOf(success ? 1 : 0));
        if (!TextUtils.isEmpty(subBiz)) {
            tags.put(ExtraKeys.keySubBiz, subBiz);
        }

        APFAnswers.getInstance().recordMetricWithModifier(popControlModule,
                numberFields,
                new HashMap<String, String>(tags),
                new HashMap<String, Object>(extra),
                bizTag,
                LogLevel2.Info
        );
    }

    /**
     * These action names become the subBiz tag, which report leaves out when the name is empty.
     */
    public interface ActionConstants {
        String actionShowPop = "showPop";
        String actionFeedback = "feedback";
    }

    private interface ResultKeys {
        String keyResultSuccess = "success";
        String keyConsume = "consume";
    }

    private interface ExtraKeys {
        String keySuccess = "success";
        String keySubBiz = "subBiz";
    }
}
